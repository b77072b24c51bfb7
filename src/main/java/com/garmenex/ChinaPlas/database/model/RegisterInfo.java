/*
 * Holds three public strings named sc, tc and en, with no behaviour.
 */
package com.garmenex.ChinaPlas.database.model;

public class RegisterInfo {

	public String sc;
	public String tc;
	public String en;

}

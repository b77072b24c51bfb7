/*
 * Single-method callback that passes a boolean result to the implementer.
 */
package com.garmenex.ChinaPlas.database.model;

public interface DownListener {

	public void getDownResult(boolean result);
	
}

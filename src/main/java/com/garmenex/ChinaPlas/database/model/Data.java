/*
 * Public-field record of booth, hall, seminalRoom, time and date strings, with no behaviour.
 */
package com.garmenex.ChinaPlas.database.model;

public class Data {

	public String booth;
	public String hall;
	public String seminalRoom;
	public String time;
	public String date;
	
}

package com.garmenex.ChinaPlas.database.model;

/**
 * Shared ad settings: time is "from-to" as two yyyyMMdd dates, phone and tablet are the device
 * folders under baseUrl.
 */
public class Common {

	public String time;
	public String baseUrl;
	public String phone;
	public String tablet;
}

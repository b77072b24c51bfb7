package com.garmenex.ChinaPlas.database.model;

/**
 * The zip names of the menu background for phone and tablet.
 */
public class MenuBgFile {

	private String phone;
	private String tablet;

	public String getPhone() {
		return phone;
	}

	public String getTablet() {
		return tablet;
	}
}

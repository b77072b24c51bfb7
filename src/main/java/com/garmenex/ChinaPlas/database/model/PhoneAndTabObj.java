package com.garmenex.ChinaPlas.database.model;

/**
 * One menu button: its action name and its area on the menu image as "x,y,w,h".
 */
public class PhoneAndTabObj {

	private String action;
	private String location;

	public String getAction() {
		return action;
	}

	public String getLocation() {
		return location;
	}
}

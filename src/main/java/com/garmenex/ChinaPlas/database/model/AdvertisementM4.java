package com.garmenex.ChinaPlas.database.model;

/**
 * The floor map ad: one entry per floor, version "0" means none.
 */
public class AdvertisementM4 {

	public String[] version;
	public String[] floor;
	public String[] action_companyID;
	public String filepath;
	public String format;
	public String function;
	public String action_eventID;
	public String action_seminarID;
	public String action_newsID;
}

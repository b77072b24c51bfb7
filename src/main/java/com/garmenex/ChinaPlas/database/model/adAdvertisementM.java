package com.garmenex.ChinaPlas.database.model;

/**
 * The M2 (main menu) and M3 (list screens) ads; version "0" means not shown. M3's seminar id is
 * named action_seminariD.
 */
public class adAdvertisementM {

	public String version;
	public String filepath;
	public String format;
	public String function;
	public String action_companyID;
	public String action_companyID_en;
	public String action_companyID_sc;
	public String action_companyID_tc;
	public String action_eventID;
	public String action_seminarID;
	public String action_seminariD;
	public String action_newsID;
}

package com.garmenex.ChinaPlas.database.model;

import java.util.List;

/**
 * The start-up ad: isChange pictures, action_companyID holds the company ids per language (en, tc,
 * sc in that order).
 */
public class AdvertisementM1 {

	public int isChange;
	public List<String[]> action_companyID;
	public String[] action_eventID;
	public String[] action_seminarID;
	public String[] action_newsID;
	public String[] version;
	public String filepath;
	public String format;
	public String function;

	public String getFunction() {
		return function;
	}
}

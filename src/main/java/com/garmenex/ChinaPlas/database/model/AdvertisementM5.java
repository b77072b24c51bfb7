package com.garmenex.ChinaPlas.database.model;

import java.util.List;

/**
 * The exhibitor page ad: one entry per company, version "0" means none; product holds the three
 * product picture names.
 */
public class AdvertisementM5 {

	public String[] companyID;
	public String[] version;
	public String[] website;
	public String[] product;
	public List<Description> description;
	public String filepath;
	public String format;
	public String logo;
}

/*
 * Plain data holder with only public fields and no methods or constructor logic: per-language
 * identifier arrays, lists of Data and Description entries, and file, format, header, logo, banner
 * and website values, all read and written directly.
 */
package com.garmenex.ChinaPlas.database.model;

import java.util.List;

public class AdvertisementM6 {

	public List<Data> data;
	public List<Description> description;
	public String[] advertisementEventID_EN;
	public String[] advertisementEventID_SC;
	public String[] advertisementEventID_TC;
	public String[] companyID;
	public String[] version;
	public String[] advertisementEventID;
	
	public String filepath;
	public String format;
	public String[] function;
	public String header;
	public String logo;
	public String banner;
	public String[] website;
	
	

}

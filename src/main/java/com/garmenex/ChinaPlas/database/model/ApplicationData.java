/*
 * Holds one application entry: an industryID, English, traditional and simplified Chinese names,
 * and tcStroke and scpy values, all set by the constructor but left public and writable.
 */
package com.garmenex.ChinaPlas.database.model;

public class ApplicationData{
	public String industryID;
	public String applicationEng;
	public String applicationTC;
	public String applicationSC;
	public String tcStroke;
	public String scpy;

	public ApplicationData(String industryID, String applicationEng,
			String applicationTC, String applicationSC, String tcStroke, String scpy) {
		super();
		this.industryID = industryID;
		this.applicationEng = applicationEng;
		this.applicationTC = applicationTC;
		this.applicationSC = applicationSC;
		this.tcStroke = tcStroke;
		this.scpy = scpy;
	}


}

package com.garmenex.ChinaPlas.database.model;

/**
 * An application field. parser reads an Application.csv row (IndustryID, ApplicationEng,
 * ApplicationTC, ApplicationSC, SCPY, TCStroke), parserID a company row (CompanyID, IndustryID).
 */
public class ftpApplication {

	public int IndustryID;
	public String CompanyID;
	public String ApplicationName;
	public String ApplicationEng;
	public String ApplicationTC;
	public String ApplicationSC;
	public String SCPY;
	public String TCStroke;

	public void parser(String[] line) {
		IndustryID = Integer.parseInt(line[0].trim());
		ApplicationEng = line[1];
		ApplicationTC = line[2];
		ApplicationSC = line[3];
		SCPY = line[4];
		TCStroke = line[5];
	}

	public void parserID(String[] line) {
		CompanyID = line[0];
		IndustryID = Integer.parseInt(line[1].trim());
	}
}

/*
 * Carries one log record as public fields, with no behaviour of its own; the four int fields start
 * at 0 and the String fields start at null until they are assigned.
 */
package com.garmenex.ChinaPlas.database.model;

public class LogJson {
	//DeviceID, ActionID, ActionGroup, CreateDate, Year, VisitorID, PreregID, LangID, CountryCode

	public String Type;
	public String DeviceID, CreateDate, VisitorID, PreregID;
	public int ActionID, ActionGroup, Year, LangID;
	public String SubType;
	public String Location;
	public String AppName;
	public String Platform;
	public String CountryCode;
	public String SystemLanguage;
	public String TrackingOS;
	public String TrackingName;
	public String TimeZone;
	public String IsTest;
	
}

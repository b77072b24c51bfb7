package com.garmenex.ChinaPlas.database.model;

/**
 * One floor in the My exhibitors / interested exhibitors lists, with its count and dot icon
 * (0 for none).
 */
public class InterestedExhibitor {

	public String floorID;
	public String floorName;
	public int count;
	public int resDrawbale;
}

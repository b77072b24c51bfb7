/*
 * Carries ten public version strings, one for each named content area such as events, menu or
 * travel, with no methods; each starts null until it is assigned.
 */
package com.garmenex.ChinaPlas.database.model;

public class UpdateInfo {

	public String otherVersion;
	public String notificationVersion;
	public String eventVersion;
	public String floorPlanVersion;
	public String mapFloorVersion;
	public String technicalSeminarVersion;
	public String advertisementVersion;
	public String freeRegestrationVersion;
	public String travelVersion;
	public String menuVersion;
}

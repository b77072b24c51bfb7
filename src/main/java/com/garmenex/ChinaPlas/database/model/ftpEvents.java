package com.garmenex.ChinaPlas.database.model;

import java.util.ArrayList;

/**
 * The events file: the host paths of the images and pages, and the events.
 */
public class ftpEvents {

	private String imagePath;
	private String htmlFilePath;
	private ArrayList<Events> events;

	public String getImagePath() {
		return imagePath;
	}

	public String getHtmlFilePath() {
		return htmlFilePath;
	}

	public ArrayList<Events> getEvents() {
		return events;
	}
}

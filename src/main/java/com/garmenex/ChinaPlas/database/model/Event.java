/*
 * Groups an event's name and logo string with parallel lists of topics and descriptions, and
 * nested lists of images, image links and image descriptions, all supplied by the constructor.
 */
package com.garmenex.ChinaPlas.database.model;

import java.util.ArrayList;

public class Event {

	public String eventName;
	public String eventLogo;
	
	public ArrayList<String> eventTopic;
	public ArrayList<String> eventDescription;
	public ArrayList<ArrayList<String>> eventImg;
	public ArrayList<ArrayList<String>> eventImgLink;
	
	public ArrayList<ArrayList<String>> eventImgDescription;
	
	/**
	 * The pimgLinkDescription argument is stored in eventImgDescription; the lists are kept by
	 * reference.
	 */
	public Event(String eventName, ArrayList<String> eventTopic, ArrayList<String> eventDescription,
			ArrayList<ArrayList<String>> eventImg, ArrayList<ArrayList<String>> eventImgLink,ArrayList<ArrayList<String>> pimgLinkDescription, String eventLogo) {
		
		this.eventName = eventName;
		this.eventTopic = eventTopic;
		this.eventDescription = eventDescription;
		this.eventImg = eventImg;
		this.eventImgLink = eventImgLink;
		this.eventImgDescription = pimgLinkDescription;
		this.eventLogo = eventLogo;
	}
	
	/**
	 * Returns null when eventLogo is null or empty, and otherwise the text before the first '|'.
	 * For example, "a.png|b.png" gives "a.png" and "|x" gives "". A bare "|" splits to an empty
	 * array, so the whole "|" is returned.
	 */
	public String GetAndroidLogo()
	{
		String eventLogo=null;
		if(this.eventLogo!=null && !(this.eventLogo.equals("")))
		{
			String[] pLogo=this.eventLogo.split("\\|");
			if(pLogo.length>0)
			{
				eventLogo=this.eventLogo.split("\\|")[0];
			}
			else
			{
				eventLogo=this.eventLogo;
			}
		}
		return eventLogo;
	}
	

	
	

}

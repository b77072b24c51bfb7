/*
 * Describes one seminar slot. Most values come in through the fourteen-argument constructor, which
 * then calls setTime to split the time field into start and end text and an AM or PM group.
 * Instances sort by orderMob through compareTo, and colorCode, zone and timeEndStatus are filled
 * only by their setters. The no-argument constructor skips the parsing, so startTime, endTime and
 * both status fields stay null until they are set.
 */
package com.garmenex.ChinaPlas.database.model;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SeminarInfo implements Comparable<SeminarInfo> {
	
	
	public String id;
	public String eventID;
	public String companyID;
	public String booth;
	public String date;
	public String time;
	public String hall;
	public String roomNo;
	public String presentCompany;
	public String topic;
	public String speaker;
	public String langID, orderFull, orderMob;
	
	public String startTime,endTime;
	public String timeStatus,timeStartStatus,timeEndStatus;
	public int colorCode;
	
	public String zone;

	public SeminarInfo() {

	}
	

	public SeminarInfo(String id, String eventID, String companyID,
			String booth, String date, String time, String hall,
			String roomNo, String presentCompany, String topic,
			String speaker, String langID, String orderFull, String orderMob) {
		super();
		this.id = id;
		this.eventID = eventID;
		this.companyID = companyID;
		this.booth = booth;
		this.date = date;
		this.time = time;
		this.hall = hall;
		this.roomNo = roomNo;
		this.presentCompany = presentCompany;
		this.topic = topic;
		this.speaker = speaker;
		this.langID = langID;
		this.orderFull = orderFull;
		this.orderMob = orderMob;
		
		
		
		// time must already be assigned here, because setTime splits it and would throw on null.
		setTime();
		setTimeStatus();
	}




	/**
	 * Compares orderMob as text, so "10" sorts before "9" unless the values are zero-padded.
	 */
	@Override
	public int compareTo(SeminarInfo another) {
		return orderMob.compareTo(another.orderMob);
	}
	
	@SuppressLint("SimpleDateFormat")
	public void setTime(){
	
		
		// Splits on each hyphen, so "09:00-10:00-11:00" yields three tokens and only the first two
		// are used.
		final String[] timeToken  = time.split("\\-");
		// A value with no hyphen gives one token and leaves startTime, endTime and both status
		// fields untouched.
		if(timeToken.length >1){
			final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			
	        try {
	            
	        	final Date startDate = sdf.parse(timeToken[0]);
	        	final Date endDate = sdf.parse(timeToken[1]);
	        	
	        	// Reformatting the parsed dates normalises the text, so "9:05-10:30" comes out as
	        	// startTime "09:05" and endTime "10:30".
	        	final SimpleDateFormat newFormat = new SimpleDateFormat("HH:mm");
	        	startTime = newFormat.format(startDate);
	        	endTime = newFormat.format(endDate);
	        	
	        	
	        	final Calendar startCal = Calendar.getInstance();
	        	startCal.setTime(startDate);
	        	final Calendar endCal = Calendar.getInstance();
	        	endCal.setTime(endDate);
	        	
	        	
	        	// Example: 14:00-15:30 or 12:00-13:00 gives PM. Any slot starting before 12, such
	        	// as 09:30-11:00 or 10:00-13:00, gives AM, so every parsed slot falls in one group.
	        	if(startCal.get(Calendar.HOUR_OF_DAY)>=12){
	        		timeStartStatus = "PM";
	        		timeStatus = "下午时段";
	        	}
	        	else{
	        		if(startCal.get(Calendar.HOUR_OF_DAY) < 12){
	        			timeStartStatus = "AM";
	        			timeStatus = "上午时段";
	        		}
	        		
	        	}

	        } catch (ParseException e) {
	            // On a parse failure the fields keep whatever values they had, and the error is
	            // only printed.
	            e.printStackTrace();
	        }
			
			
		}
	}
	
	public void setTimeStatus(){

	}

	public String getStartTime() {
		return startTime;
	}


	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}


	public String getEndTime() {
		return endTime;
	}


	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}


	public String getTimeStartStatus() {
		return timeStartStatus;
	}


	public void setTimeStartStatus(String timeStartStatus) {
		this.timeStartStatus = timeStartStatus;
	}


	public String getTimeEndStatus() {
		return timeEndStatus;
	}


	public void setTimeEndStatus(String timeEndStatus) {
		this.timeEndStatus = timeEndStatus;
	}


	public int getColorCode() {
		return colorCode;
	}


	public void setColorCode(int colorCode) {
		this.colorCode = colorCode;
	}


	public String getZone() {
		return zone;
	}


	public void setZone(String zone) {
		this.zone = zone;
	}

	


	/**
	 * Leaves out orderFull, orderMob and every derived field, such as startTime and colorCode.
	 */
	@Override
	public String toString() {
		return "SeminarInfo [id=" + id + ", eventID=" + eventID
				+ ", companyID=" + companyID + ", booth=" + booth + ", date="
				+ date + ", time=" + time + ", hall=" + hall + ", roomNo="
				+ roomNo + ", presentCompany=" + presentCompany + ", topic="
				+ topic + ", speaker=" + speaker + ", langID=" + langID
				+ ", zone=" + zone + "]";
	}


	
	
}

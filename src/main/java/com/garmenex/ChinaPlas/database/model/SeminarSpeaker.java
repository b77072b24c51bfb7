/*
 * Holds one seminar speaker record as fourteen public strings, all filled at once by the only
 * constructor and printed in full by toString.
 */
package com.garmenex.ChinaPlas.database.model;

public class SeminarSpeaker {
	
	public String eventID;
	public String companyID;
	public String seminarSummary;
	public String speakerPhoto;
	public String speakerName;
	public String speakerPosition;
	public String speakerInfo;
	public String language;
	public String freeParticipation;
	public String contactPerson;
	public String email;
	public String tel;
	public String langID;
	public String id;
	
	/**
	 * Takes every value by position, with id last after langID; since all are strings, passing two
	 * in the wrong order compiles and silently swaps them. There is no no-argument constructor, so
	 * every instance must supply all fourteen values, though null is accepted.
	 */
	public SeminarSpeaker(String eventID, String companyID, String seminarSummary, String speakerPhoto
			, String speakerName, String speakerPosition, String speakerInfo, String language
			,String freeParticipation, String contactPerson, String email, String tel
			, String langID, String id) {
		this.eventID = eventID;
		this.companyID = companyID;
		this.seminarSummary = seminarSummary;
		this.speakerPhoto = speakerPhoto;
		this.speakerName = speakerName;
		this.speakerPosition = speakerPosition;
		this.speakerInfo = speakerInfo;
		this.language = language;
		this.freeParticipation = freeParticipation;
		this.contactPerson = contactPerson;
		this.email = email;
		this.tel = tel;
		this.langID = langID;
		this.id = id;
	}

	

	/**
	 * Prints all fourteen fields in the same order the constructor takes them.
	 */
	@Override
	public String toString() {
		return "SeminarSpeaker [eventID=" + eventID + ", companyID="
				+ companyID + ", seminarSummary=" + seminarSummary
				+ ", speakerPhoto=" + speakerPhoto + ", speakerName="
				+ speakerName + ", speakerPosition=" + speakerPosition
				+ ", speakerInfo=" + speakerInfo + ", language=" + language
				+ ", freeParticipation=" + freeParticipation
				+ ", contactPerson=" + contactPerson + ", email=" + email
				+ ", tel=" + tel + ", langID=" + langID + ", id=" + id + "]";
	}

	
}

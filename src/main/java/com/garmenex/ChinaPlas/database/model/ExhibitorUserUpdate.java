/*
 * Carries a user's change for one exhibitor, keyed by companyID: a favourite marker and a note,
 * each with a plain getter and setter.
 */
package com.garmenex.ChinaPlas.database.model;

public class ExhibitorUserUpdate {

	private String companyID;
	/**
	 * Kept as a String; this class does not check or convert its value.
	 */
	private String isFavourite;
	private String note;
	
	public String getCompanyID() {
		return companyID;
	}
	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}
	public String getIsFavourite() {
		return isFavourite;
	}
	public void setIsFavourite(String isFavourite) {
		this.isFavourite = isFavourite;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	/**
	 * Prints all three fields.
	 */
	@Override
	public String toString() {
		return "ExhibitorUserUpdate [companyID=" + companyID + ", isFavourite=" + isFavourite + ", note=" + note + "]";
	}
	
	
	
}

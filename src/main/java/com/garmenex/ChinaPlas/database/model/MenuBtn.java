/*
 * Groups six lists of PhoneAndTabObj, one for each pairing of a phone or tablet prefix with an en,
 * sc or tc suffix, and exposes them through getters and setters.
 */
package com.garmenex.ChinaPlas.database.model;

import java.util.ArrayList;

public class MenuBtn {
	
	private ArrayList<PhoneAndTabObj> phoneen;
	private ArrayList<PhoneAndTabObj> phonesc;
	private ArrayList<PhoneAndTabObj> phonetc;
	private ArrayList<PhoneAndTabObj> tableten;
	private ArrayList<PhoneAndTabObj> tabletsc;
	private ArrayList<PhoneAndTabObj> tablettc;
	
	/**
	 * Leaves every list null rather than empty, so a caller reading a getter must handle null
	 * until a setter or the six-argument constructor has run.
	 */
	public MenuBtn(){
		
	}
	
	/**
	 * Stores the given list references as they are, so later changes made through the caller's
	 * lists, or through a getter's result, show up in this object.
	 */
	public MenuBtn( ArrayList<PhoneAndTabObj> phoneen, ArrayList<PhoneAndTabObj> phonesc, ArrayList<PhoneAndTabObj> phonetc,
					ArrayList<PhoneAndTabObj> tableten, ArrayList<PhoneAndTabObj> tabletsc, ArrayList<PhoneAndTabObj> tablettc ){
		this.phoneen = phoneen;
		this.phonesc = phonesc;
		this.phonetc = phonetc;
		this.tableten = tableten;
		this.tabletsc = tabletsc;
		this.tablettc = tablettc;
	}

	public ArrayList<PhoneAndTabObj> getPhoneen() {
		return phoneen;
	}

	public void setPhoneen(ArrayList<PhoneAndTabObj> phoneen) {
		this.phoneen = phoneen;
	}

	public ArrayList<PhoneAndTabObj> getPhonesc() {
		return phonesc;
	}

	public void setPhonesc(ArrayList<PhoneAndTabObj> phonesc) {
		this.phonesc = phonesc;
	}

	public ArrayList<PhoneAndTabObj> getPhonetc() {
		return phonetc;
	}

	public void setPhonetc(ArrayList<PhoneAndTabObj> phonetc) {
		this.phonetc = phonetc;
	}

	public ArrayList<PhoneAndTabObj> getTableten() {
		return tableten;
	}

	public void setTableten(ArrayList<PhoneAndTabObj> tableten) {
		this.tableten = tableten;
	}

	public ArrayList<PhoneAndTabObj> getTabletsc() {
		return tabletsc;
	}

	public void setTabletsc(ArrayList<PhoneAndTabObj> tabletsc) {
		this.tabletsc = tabletsc;
	}

	public ArrayList<PhoneAndTabObj> getTablettc() {
		return tablettc;
	}

	public void setTablettc(ArrayList<PhoneAndTabObj> tablettc) {
		this.tablettc = tablettc;
	}
	
	

}

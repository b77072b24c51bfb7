/*
 * Aggregates one configuration: advertisement, event, floor plan, floor plan image, menu, name,
 * notification and seminar sections, together with date, days, functionpath, registration and
 * version strings. Most parts are private, each with a getter and setter pair. The three
 * RegisterInfo fields and showClosedDate are public and are assigned directly. One constructor
 * leaves everything null, and the other sets all the private parts at once.
 */
package com.garmenex.ChinaPlas.database.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CpsInformation implements Parcelable {

	/**
	 * The public RegisterInfo fields and showClosedDate have no accessors and are not set by
	 * either constructor, so they stay null until assigned directly.
	 */
	public RegisterInfo regEndMessage;
	public RegisterInfo regiterLink;
	private CpsAdvertisement advertisement;
	public RegisterInfo showClosedLink;
	private String date;
	public String showClosedDate;
	public RegisterInfo showClosedMessage;
	private String days;
	private CpsEvent event;
	private CpsFloorPlan floorplan;
	private CpsFloorPlanImages floorplanimages;
	private String functionpath;
	private CpsMenu menu;
	private CpsName name;
	private CpsNotification notification;
	private String registration;
	private CpsSeminar seminar;
	private String version;
	/**
	 * Leaves every field null, for code that fills the object through the setters.
	 */
	public CpsInformation() {
	}
	/**
	 * Sets all thirteen private parts positionally; the public RegisterInfo fields and
	 * showClosedDate are not touched.
	 */
	public CpsInformation(CpsAdvertisement advertisement, String date, String days, CpsEvent event,
			CpsFloorPlan floorplan, CpsFloorPlanImages floorplanimages, String functionpath, CpsMenu menu,
			CpsName name, CpsNotification notification, String registration, CpsSeminar seminar, String version) {
		super();
		this.advertisement = advertisement;
		this.date = date;
		this.days = days;
		this.event = event;
		this.floorplan = floorplan;
		this.floorplanimages = floorplanimages;
		this.functionpath = functionpath;
		this.menu = menu;
		this.name = name;
		this.notification = notification;
		this.registration = registration;
		this.seminar = seminar;
		this.version = version;
	}

	/**
	 * The accessors store and return the referenced objects as given, so changes made through a
	 * returned section object show up in this one.
	 */
	public CpsAdvertisement getAdvertisement() {
		return advertisement;
	}

	public void setAdvertisement(CpsAdvertisement advertisement) {
		this.advertisement = advertisement;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public CpsEvent getEvent() {
		return event;
	}

	public void setEvent(CpsEvent event) {
		this.event = event;
	}

	public CpsFloorPlan getFloorplan() {
		return floorplan;
	}

	public void setFloorplan(CpsFloorPlan floorplan) {
		this.floorplan = floorplan;
	}

	public CpsFloorPlanImages getFloorplanimages() {
		return floorplanimages;
	}

	public void setFloorplanimages(CpsFloorPlanImages floorplanimages) {
		this.floorplanimages = floorplanimages;
	}

	public String getFunctionpath() {
		return functionpath;
	}

	public void setFunctionpath(String functionpath) {
		this.functionpath = functionpath;
	}

	public CpsMenu getMenu() {
		return menu;
	}

	public void setMenu(CpsMenu menu) {
		this.menu = menu;
	}

	public CpsName getName() {
		return name;
	}

	public void setName(CpsName name) {
		this.name = name;
	}

	public CpsNotification getNotification() {
		return notification;
	}

	public void setNotification(CpsNotification notification) {
		this.notification = notification;
	}

	public String getRegistration() {
		return registration;
	}

	public void setRegistration(String registration) {
		this.registration = registration;
	}

	public CpsSeminar getSeminar() {
		return seminar;
	}

	public void setSeminar(CpsSeminar seminar) {
		this.seminar = seminar;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Returns 0, meaning no file descriptors are reported among the contents.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	/**
	 * Prints the private parts plus regEndMessage and regiterLink; showClosedLink, showClosedDate
	 * and showClosedMessage do not appear in the text.
	 */
	@Override
	public String toString() {
		return "CpsInformation [advertisement=" + advertisement + ", date=" + date + ", days=" + days + ", event="
				+ event + ", floorplan=" + floorplan + ", floorplanimages=" + floorplanimages + ", functionpath="
				+ functionpath + ", menu=" + menu + ", name=" + name + ", notification=" + notification + ", regEndMessage=" + regEndMessage + ", registration="
				+ registration + ", regiterLink=" + regiterLink + ", seminar=" + seminar + ", version=" + version + "]";
	}
	
	
}

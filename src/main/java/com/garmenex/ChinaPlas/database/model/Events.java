/*
 * Describes one event in a form Android can pass through a Parcel: a version, an ID, titles and
 * image names in three languages for two screen variants, two htm file names and an image version,
 * all as strings. Three lookup methods pick a title or image name by an integer language code: 0
 * selects the tc field, 1 the en field, and any other value the cn field. The only constructor
 * reads from a Parcel, in the same fixed order in which writeToParcel writes the fourteen fields.
 */
package com.garmenex.ChinaPlas.database.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Events implements Parcelable {

	private String version;
	private String eventID;
	private String title_en;
	private String title_cn;
	private String title_tc;
	private String image_pad_en;
	private String image_pad_cn;
	private String image_pad_tc;
	private String image_iphone_en;
	private String image_iphone_cn;
	private String image_iphone_tc;
	private String htmFile_ipad;
	private String htmFile_iphone;
	private String imgVersion;
	
	/**
	 * Example: getEventName(1) returns title_en, while 5 or -1 fall into the else branch and
	 * return title_cn. The codes are compared with literals, not with Settings constants.
	 */
	public String getEventName(int pLanguage)
	{
		String eventName;
		if (pLanguage == 0) {
			eventName=this.title_tc;
		} else if (pLanguage == 1) {
			eventName=this.title_en;
		} else {
			eventName=this.title_cn;
		}
		return eventName;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getEventID() {
		return eventID;
	}
	public void setEventID(String eventID) {
		this.eventID = eventID;
	}
	public String getTitle_en() {
		return title_en;
	}
	public void setTitle_en(String title_en) {
		this.title_en = title_en;
	}
	public String getTitle_cn() {
		return title_cn;
	}
	public void setTitle_cn(String title_cn) {
		this.title_cn = title_cn;
	}
	public String getTitle_tc() {
		return title_tc;
	}
	public void setTitle_tc(String title_tc) {
		this.title_tc = title_tc;
	}

	
	public String getImage_pad_en() {
		return image_pad_en;
	}
	public void setImage_pad_en(String image_pad_en) {
		this.image_pad_en = image_pad_en;
	}
	public String getImage_pad_cn() {
		return image_pad_cn;
	}
	public void setImage_pad_cn(String image_pad_cn) {
		this.image_pad_cn = image_pad_cn;
	}
	public String getImage_pad_tc() {
		return image_pad_tc;
	}
	public void setImage_pad_tc(String image_pad_tc) {
		this.image_pad_tc = image_pad_tc;
	}
	public String getImage_iphone_en() {
		return image_iphone_en;
	}
	public void setImage_iphone_en(String image_iphone_en) {
		this.image_iphone_en = image_iphone_en;
	}
	public String getImage_iphone_cn() {
		return image_iphone_cn;
	}
	public void setImage_iphone_cn(String image_iphone_cn) {
		this.image_iphone_cn = image_iphone_cn;
	}
	public String getImage_iphone_tc() {
		return image_iphone_tc;
	}
	public void setImage_iphone_tc(String image_iphone_tc) {
		this.image_iphone_tc = image_iphone_tc;
	}
	public String getHtmFile_ipad() {
		return htmFile_ipad;
	}
	public void setHtmFile_ipad(String htmFile_ipad) {
		this.htmFile_ipad = htmFile_ipad;
	}
	public String getHtmFile_iphone() {
		return htmFile_iphone;
	}
	public void setHtmFile_iphone(String htmFile_iphone) {
		this.htmFile_iphone = htmFile_iphone;
	}
	public String getImgVersion() {
		return imgVersion;
	}
	public void setImgVersion(String imgVersion) {
		this.imgVersion = imgVersion;
	}
	/**
	 * Same language mapping as getEventName, applied to the image_iphone fields.
	 */
	public String getImgPhoneName(int pLanguage)
	{
		String eventName;
		if (pLanguage == 0) {
			eventName=this.image_iphone_tc;
		} else if (pLanguage == 1) {
			eventName=this.image_iphone_en;
		} else {
			eventName=this.image_iphone_cn;
		}
		return eventName;
	}
	
	/**
	 * Same language mapping as getEventName, applied to the image_pad fields.
	 */
	public String getImgTabletName(int pLanguage)
	{
		String eventName;
		if (pLanguage == 0) {
			eventName=this.image_pad_tc;
		} else if (pLanguage == 1) {
			eventName=this.image_pad_en;
		} else {
			eventName=this.image_pad_cn;
		}
		return eventName;
	}
	/**
	 * Prints all fourteen fields in declaration order.
	 */
	@Override
	public String toString() {
		return "Events [version=" + version + ", eventID=" + eventID + ", title_en=" + title_en + ", title_cn="
				+ title_cn + ", title_tc=" + title_tc + ", image_pad_en=" + image_pad_en + ", image_pad_cn="
				+ image_pad_cn + ", image_pad_tc=" + image_pad_tc + ", image_iphone_en=" + image_iphone_en
				+ ", image_iphone_cn=" + image_iphone_cn + ", image_iphone_tc=" + image_iphone_tc + ", htmFile_ipad="
				+ htmFile_ipad + ", htmFile_iphone=" + htmFile_iphone + ", imgVersion=" + imgVersion + "]";
	}
	/**
	 * Returns 0 because no file descriptors are among the parcelled fields.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * The write order must stay identical to the read order in Events(Parcel); a Parcel carries no
	 * field names, so reordering or adding a field on one side shifts every later value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(version);
		dest.writeString(eventID);
		dest.writeString(title_en);
		dest.writeString(title_cn);
		dest.writeString(title_tc);
		dest.writeString(image_pad_en);
		dest.writeString(image_pad_cn);
		dest.writeString(image_pad_tc);
		dest.writeString(image_iphone_en);
		dest.writeString(image_iphone_cn);
		dest.writeString(image_iphone_tc);
		dest.writeString(htmFile_ipad);
		dest.writeString(htmFile_iphone);
		dest.writeString(imgVersion);
	}
	
	/**
	 * Reads the fourteen strings back in write order; writeString accepts null, so null fields
	 * survive the round trip.
	 */
	public Events(Parcel in) {
		version=in.readString();
		eventID=in.readString();
		title_en=in.readString();
		title_cn=in.readString();
		title_tc=in.readString();
		image_pad_en=in.readString();
		image_pad_cn=in.readString();
		image_pad_tc=in.readString();
		image_iphone_en=in.readString();
		image_iphone_cn=in.readString();
		image_iphone_tc=in.readString();
		htmFile_ipad=in.readString();
		htmFile_iphone=in.readString();
		imgVersion=in.readString();
	}
	/**
	 * Static CREATOR that Android uses to rebuild Events from a Parcel and to allocate typed
	 * arrays of them.
	 */
	public static final Parcelable.Creator<Events> CREATOR = new Parcelable.Creator<Events>() {
		@Override
		public Events createFromParcel(Parcel in) {
			return new Events(in);
		}
		@Override
		public Events[] newArray(int size) {
			return new Events[size];
		}
	};
	
	
	
}

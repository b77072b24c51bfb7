/*
 * Holds one schedule entry, filled from a cursor row or rebuilt from a parcel when a screen
 * receives it as an extra. The Cursor constructor and the Parcelable pair read and write the same
 * seven fields, so an entry survives the trip whole.
 */
package com.garmenex.ChinaPlas.database.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An entry of my schedule: StartTime as "yyyy-MM-dd HH:mm", Length in minutes, Allday 1 for a
 * whole day. ScheduleID is also the id of its reminder alarm. Passed as the "ScheduleInfo" extra.
 */
public class clsScheduleInfo implements Parcelable {

	/**
	 * Comes from ScheduleID, or is 0 when the cursor lacks that column.
	 */
	private int mScheduleID;
	private String mCompanyID;
	private String mTitle;
	private String mLocation;
	private String mStartTime;
	/**
	 * In minutes, so 90 is an hour and a half; 0 when the column is missing.
	 */
	private int mLength;
	/**
	 * An int flag, not a boolean: 1 marks a whole-day entry, and it passes through the parcel as
	 * the same int.
	 */
	private int mAllday;

	public clsScheduleInfo() {
	}

	public clsScheduleInfo(Cursor cursor) {
		mScheduleID = clsExhibitor.number(cursor, "ScheduleID");
		mCompanyID = clsExhibitor.text(cursor, "CompanyID");
		mTitle = clsExhibitor.text(cursor, "Title");
		mLocation = clsExhibitor.text(cursor, "Location");
		mStartTime = clsExhibitor.text(cursor, "StartTime");
		mLength = clsExhibitor.number(cursor, "Length");
		mAllday = clsExhibitor.number(cursor, "Allday");
	}

	/**
	 * Must read in the order writeToParcel writes: id, company, title, location, start, length,
	 * allday. Swapping two strings would put, for example, the title into the location without any
	 * error.
	 */
	private clsScheduleInfo(Parcel in) {
		mScheduleID = in.readInt();
		mCompanyID = in.readString();
		mTitle = in.readString();
		mLocation = in.readString();
		mStartTime = in.readString();
		mLength = in.readInt();
		mAllday = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mScheduleID);
		dest.writeString(mCompanyID);
		dest.writeString(mTitle);
		dest.writeString(mLocation);
		dest.writeString(mStartTime);
		dest.writeInt(mLength);
		dest.writeInt(mAllday);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<clsScheduleInfo> CREATOR = new Parcelable.Creator<clsScheduleInfo>() {
		@Override
		public clsScheduleInfo createFromParcel(Parcel in) {
			return new clsScheduleInfo(in);
		}

		@Override
		public clsScheduleInfo[] newArray(int size) {
			return new clsScheduleInfo[size];
		}
	};

	public int getScheduleID() {
		return mScheduleID;
	}

	public void setScheduleID(int pScheduleID) {
		mScheduleID = pScheduleID;
	}

	public String getCompanyID() {
		return mCompanyID;
	}

	public void setCompanyID(String pCompanyID) {
		mCompanyID = pCompanyID;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String pTitle) {
		mTitle = pTitle;
	}

	public String getLocation() {
		return mLocation;
	}

	public void setLocation(String pLocation) {
		mLocation = pLocation;
	}

	public String getStartTime() {
		return mStartTime;
	}

	/**
	 * Stored as given; the yyyy-MM-dd HH:mm form is not checked here.
	 */
	public void setStartTime(String pStartTime) {
		mStartTime = pStartTime;
	}

	public int getLength() {
		return mLength;
	}

	public void setLength(int pLength) {
		mLength = pLength;
	}

	public int getAllday() {
		return mAllday;
	}

	public void setAllday(int pAllday) {
		mAllday = pAllday;
	}
}

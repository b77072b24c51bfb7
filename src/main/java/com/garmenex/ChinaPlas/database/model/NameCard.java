/*
 * Represents one name card record, which can be built four ways: from explicit values, from an
 * Android Parcel, from a database Cursor row, or as a blank default. writeToParcel and the Parcel
 * constructor must handle the twelve fields in exactly the same order. Android uses CREATOR to
 * rebuild a card from a Parcel, and toString lists every field.
 */
package com.garmenex.ChinaPlas.database.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class NameCard implements Parcelable {

	/**
	 * Stays at the int default of 0 when the eleven-argument constructor is used, and is -1 after
	 * the no-argument constructor.
	 */
	public int mNameCardID;

	public String mCompany;

	public String mName;

	/**
	 * Example: CEO
	 */
	public String mTitle;

	public String mPhone;

	public String mEmail;

	/**
	 * Example: xxxxxxxx
	 */
	public String mQQ;

	public String mCreateDateTime;

	public String mUpdateDateTime;

	public String mRecordTimeStamp;

	public String mInsertTime;
	
	public String mDeviceId;

	/**
	 * DeviceId comes before InsertTime in this argument list, while the Parcel methods handle
	 * mInsertTime first.
	 */
	public NameCard(String company, String name, String title, String phone,
			String email, String qq,
			String CreateDateTime, String updateDateTime, String RecordTimeStamp, String DeviceId, String InsertTime) {
		this.mCompany = company;
		this.mName = name;
		this.mTitle = title;
		this.mPhone = phone;
		this.mEmail = email;
		this.mQQ = qq;

		this.mCreateDateTime = CreateDateTime;
		this.mUpdateDateTime = updateDateTime;
		this.mRecordTimeStamp = RecordTimeStamp;
		this.mInsertTime = InsertTime;
		
		this.mDeviceId = DeviceId;
	}
	
	/**
	 * Reads values in the order writeToParcel wrote them; adding or moving a field in one method
	 * without the other shifts every later value.
	 */
	public NameCard(Parcel in){
		 
		this.mNameCardID = in.readInt();
		this.mCompany = in.readString();
		this.mName = in.readString();
		this.mTitle = in.readString();
		this.mPhone = in.readString();
		this.mEmail = in.readString();
		this.mQQ = in.readString();

		this.mCreateDateTime = in.readString();
		this.mUpdateDateTime = in.readString();
		this.mRecordTimeStamp = in.readString();
		this.mInsertTime = in.readString();
		
		this.mDeviceId = in.readString();
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeInt(mNameCardID);
		dest.writeString(mCompany);
		dest.writeString(mName);
		dest.writeString(mTitle);
		dest.writeString(mPhone);
		dest.writeString(mEmail);
		dest.writeString(mQQ);
		
		dest.writeString(mCreateDateTime);
		dest.writeString(mUpdateDateTime);
		dest.writeString(mRecordTimeStamp);
		dest.writeString(mInsertTime);
		
		dest.writeString(mDeviceId);
	}
	
	/**
	 * Android finds this static field by name to recreate cards, so it must stay public, static
	 * and named CREATOR.
	 */
	public static final Parcelable.Creator<NameCard> CREATOR = new Parcelable.Creator<NameCard>() {
		@Override
		public NameCard createFromParcel(Parcel in) {
			return new NameCard(in);
		}

		@Override
		public NameCard[] newArray(int size) {
			return new NameCard[size];
		}
	};

	public NameCard() {
		// Uses -1 for the ID and empty strings for everything else, so a default card has no null
		// fields.
		mNameCardID = -1;
		mCompany = "";
		mName = "";
		mTitle = "";
		mPhone = "";
		mEmail = "";
		mQQ = "";

		mCreateDateTime = "";
		mUpdateDateTime = "";
		mRecordTimeStamp = "";
		mInsertTime = "";
		
		mDeviceId = "";
	}

	public NameCard(Cursor cursor) {
		// Reads the cursor's current row, so the caller must move the cursor onto a row first;
		// each column is found by its exact name.
		mNameCardID = cursor.getInt(cursor.getColumnIndex("NameCardID"));
		mCompany = cursor.getString(cursor.getColumnIndex("Company"));
		mName = cursor.getString(cursor.getColumnIndex("Name"));
		mTitle = cursor.getString(cursor.getColumnIndex("Title"));
		mPhone = cursor.getString(cursor.getColumnIndex("Phone"));
		mEmail = cursor.getString(cursor.getColumnIndex("Email"));
		mQQ = cursor.getString(cursor.getColumnIndex("QQ"));

		mCreateDateTime = cursor.getString(cursor.getColumnIndex("CreateDateTime"));
		mUpdateDateTime = cursor.getString(cursor.getColumnIndex("UpdateDateTime"));
		mRecordTimeStamp = cursor.getString(cursor.getColumnIndex("RecordTimeStamp"));
		// This column is looked up as lowercase insertTime, unlike the capitalised names around
		// it.
		mInsertTime = cursor.getString(cursor.getColumnIndex("insertTime"));
		
		mDeviceId = cursor.getString(cursor.getColumnIndex("DeviceId"));
	}
	
	
	public static Parcelable.Creator<NameCard> getCreator() {
		return CREATOR;
	}

	@Override
	public String toString() {
		return "NameCard [mNameCardID=" + mNameCardID + ", mCompany="
				+ mCompany + ", mName=" + mName + ", mTitle=" + mTitle
				+ ", mPhone=" + mPhone + ", mEmail=" + mEmail + ", mQQ=" + mQQ
				+ ", mCreateDateTime=" + mCreateDateTime
				+ ", mUpdateDateTime=" + mUpdateDateTime
				+ ", mRecordTimeStamp=" + mRecordTimeStamp
				+ ", mInsertTime=" + mInsertTime
				+ ", mDeviceId=" + mDeviceId + "]";
	}
	
	
	

}

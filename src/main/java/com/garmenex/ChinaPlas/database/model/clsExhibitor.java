package com.garmenex.ChinaPlas.database.model;

import android.database.Cursor;

/**
 * A row of the Exhibitor table. mCompanyName, mAddress and mSort hold the current language's value
 * where a query filled them; the TW/CN/EN fields hold each language. IsFavourite and Note are the
 * user's own columns, percent is worked out by the floor map.
 */
public class clsExhibitor {

	public String mCompanyID;
	public String mCompanyName;
	public String mAddress;
	public String mSort;
	public String mExhibitorNO;
	public String mFloor;
	public String mCountryID;
	public String mCompanyNameTW, mCompanyNameCN, mCompanyNameEN;
	public String mDescriptionTW, mDescriptionCN, mDescriptionEN;
	public String mAddressTW, mAddressCN, mAddressEN;
	public String mContactTW, mContactCN, mContactEN;
	public String mTitleTW, mTitleCN, mTitleEN;
	public String mSortTW, mSortCN, mSortEN;
	public String mLogo;
	public String mTel;
	public String mTel1;
	public String mFax;
	public String mEmail;
	public String mWebsite;
	public double mLongitude;
	public double mLatitude;
	public int mLocation_X, mLocation_Y, mLocation_W, mLocation_H;
	public int mSEQ;
	public String mCreateDateTime;
	public String mUpdateDateTime;
	public String mRecordTimeStamp;
	public int mIsFavourite;
	public String mNote;
	public int percent;
	public boolean isDelete;

	public clsExhibitor() {
	}

	/**
	 * Reads the columns of the current row that the cursor has; missing ones keep their defaults.
	 */
	public clsExhibitor(Cursor cursor) {
		mCompanyID = text(cursor, "CompanyID");
		mExhibitorNO = text(cursor, "ExhibitorNO");
		mFloor = text(cursor, "Floor");
		mCountryID = text(cursor, "CountryID");
		mCompanyNameTW = text(cursor, "CompanyNameTW");
		mCompanyNameCN = text(cursor, "CompanyNameCN");
		mCompanyNameEN = text(cursor, "CompanyNameEN");
		mDescriptionTW = text(cursor, "DescriptionTW");
		mDescriptionCN = text(cursor, "DescriptionCN");
		mDescriptionEN = text(cursor, "DescriptionEN");
		mAddressTW = text(cursor, "AddressTW");
		mAddressCN = text(cursor, "AddressCN");
		mAddressEN = text(cursor, "AddressEN");
		mContactTW = text(cursor, "ContactTW");
		mContactCN = text(cursor, "ContactCN");
		mContactEN = text(cursor, "ContactEN");
		mTitleTW = text(cursor, "TitleTW");
		mTitleCN = text(cursor, "TitleCN");
		mTitleEN = text(cursor, "TitleEN");
		mSortTW = text(cursor, "SortTW");
		mSortCN = text(cursor, "SortCN");
		mSortEN = text(cursor, "SortEN");
		mLogo = text(cursor, "Logo");
		mTel = text(cursor, "Tel");
		mTel1 = text(cursor, "Tel1");
		mFax = text(cursor, "Fax");
		mEmail = text(cursor, "Email");
		mWebsite = text(cursor, "Website");
		mNote = text(cursor, "Note");
		mCreateDateTime = text(cursor, "CreateDateTime");
		mUpdateDateTime = text(cursor, "UpdateDateTime");
		mRecordTimeStamp = text(cursor, "RecordTimeStamp");
		int i = cursor.getColumnIndex("Longitude");
		mLongitude = i < 0 ? 0 : cursor.getDouble(i);
		i = cursor.getColumnIndex("Latitude");
		mLatitude = i < 0 ? 0 : cursor.getDouble(i);
		mLocation_X = number(cursor, "Location_X");
		mLocation_Y = number(cursor, "Location_Y");
		mLocation_W = number(cursor, "Location_W");
		mLocation_H = number(cursor, "Location_H");
		mSEQ = number(cursor, "SEQ");
		mIsFavourite = number(cursor, "IsFavourite");
	}

	static String text(Cursor cursor, String column) {
		int i = cursor.getColumnIndex(column);
		return i < 0 ? null : cursor.getString(i);
	}

	static int number(Cursor cursor, String column) {
		int i = cursor.getColumnIndex(column);
		return i < 0 ? 0 : cursor.getInt(i);
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	/**
	 * The company name column of a language: 0 TW, 1 EN, 2 CN.
	 */
	public static String columnName_Company(int language) {
		return language == 1 ? "CompanyNameEN" : language == 2 ? "CompanyNameCN" : "CompanyNameTW";
	}

	/**
	 * The sort column of a language: 0 TW (strokes), 1 EN, 2 CN (pinyin initial).
	 */
	public static String columnName_Sort(int language) {
		return language == 1 ? "SortEN" : language == 2 ? "SortCN" : "SortTW";
	}
}

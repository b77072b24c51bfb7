/*
 * Wraps one floor row so the exhibitor lists can treat it as an ICategory: getCategoryID gives
 * FloorID, getCategoryName picks the name for a language and getSort turns SEQ into text. The
 * Cursor constructor fills the fields through clsExhibitor.text and clsExhibitor.number.
 */
package com.garmenex.ChinaPlas.database.model;

import android.database.Cursor;

/**
 * An exhibition floor (hall) as the exhibitor lists browse it; ordered by SEQ.
 */
public class clsFloor implements ICategory {

	private String mFloorID;
	private String mFloorNameTW;
	private String mFloorNameCN;
	private String mFloorNameEN;
	private int mSEQ;
	private String mCreateDateTime;
	private String mUpdateDateTime;
	private String mRecordTimeStamp;
	/**
	 * Private with only a setter, and the cursor constructor never sets it, so it starts false.
	 */
	private boolean isDelete;

	public clsFloor() {
	}

	/**
	 * A column the cursor lacks stays null, or 0 for SEQ, in which case getSort returns "0".
	 */
	public clsFloor(Cursor cursor) {
		mFloorID = clsExhibitor.text(cursor, "FloorID");
		mFloorNameTW = clsExhibitor.text(cursor, "FloorNameTW");
		mFloorNameCN = clsExhibitor.text(cursor, "FloorNameCN");
		mFloorNameEN = clsExhibitor.text(cursor, "FloorNameEN");
		mSEQ = clsExhibitor.number(cursor, "SEQ");
		mCreateDateTime = clsExhibitor.text(cursor, "CreateDateTime");
		mUpdateDateTime = clsExhibitor.text(cursor, "UpdateDateTime");
		mRecordTimeStamp = clsExhibitor.text(cursor, "RecordTimeStamp");
	}

	@Override
	public String getCategoryID() {
		return mFloorID;
	}

	@Override
	public String getCategoryName(int language) {
		// 1 gives EN, 2 gives CN and any other code gives TW, the same mapping as clsCountry.
		return language == 1 ? mFloorNameEN : language == 2 ? mFloorNameCN : mFloorNameTW;
	}

	/**
	 * Floors are ordered by SEQ in every language.
	 */
	@Override
	public String getSort(int language) {
		// The language is ignored: a floor with SEQ 3 returns "3" for TW, EN and CN alike, and a
		// negative SEQ keeps its minus sign.
		return String.valueOf(mSEQ);
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public String getFloorID() {
		return mFloorID;
	}

	public void setFloorID(String pFloorID) {
		mFloorID = pFloorID;
	}

	public String getFloorNameTW() {
		return mFloorNameTW;
	}

	public void setFloorNameTW(String pFloorNameTW) {
		mFloorNameTW = pFloorNameTW;
	}

	public String getFloorNameCN() {
		return mFloorNameCN;
	}

	public void setFloorNameCN(String pFloorNameCN) {
		mFloorNameCN = pFloorNameCN;
	}

	public String getFloorNameEN() {
		return mFloorNameEN;
	}

	public void setFloorNameEN(String pFloorNameEN) {
		mFloorNameEN = pFloorNameEN;
	}

	public int getSEQ() {
		return mSEQ;
	}

	/**
	 * Changing SEQ also changes what getSort returns.
	 */
	public void setSEQ(int pSEQ) {
		mSEQ = pSEQ;
	}

	public String getCreateDateTime() {
		return mCreateDateTime;
	}

	public void setCreateDateTime(String pCreateDateTime) {
		mCreateDateTime = pCreateDateTime;
	}

	public String getUpdateDateTime() {
		return mUpdateDateTime;
	}

	public void setUpdateDateTime(String pUpdateDateTime) {
		mUpdateDateTime = pUpdateDateTime;
	}

	public String getRecordTimeStamp() {
		return mRecordTimeStamp;
	}

	public void setRecordTimeStamp(String pRecordTimeStamp) {
		mRecordTimeStamp = pRecordTimeStamp;
	}
}

package com.garmenex.ChinaPlas.database.model;

import android.database.Cursor;

/**
 * A hall (Type 1) or a floor of it (Type 2, ParentID the hall). A floor's names are the file names
 * of its map image in each language (the floor map shows NameCN). Exhibitor.Floor holds a
 * MapFloorID.
 */
public class clsMapFloor {

	public String mMapFloorID;
	public int mSEQ;
	public int mType;
	public String mParentID;
	public String mNameTW;
	public String mNameCN;
	public String mNameEN;
	public String mCreateDateTime;
	public String mUpdateDateTime;
	public String mRecordTimeStamp;
	public boolean isDelete;

	public clsMapFloor() {
	}

	public clsMapFloor(Cursor cursor) {
		mMapFloorID = clsExhibitor.text(cursor, "MapFloorID");
		mSEQ = clsExhibitor.number(cursor, "SEQ");
		mType = clsExhibitor.number(cursor, "Type");
		mParentID = clsExhibitor.text(cursor, "ParentID");
		mNameTW = clsExhibitor.text(cursor, "NameTW");
		mNameCN = clsExhibitor.text(cursor, "NameCN");
		mNameEN = clsExhibitor.text(cursor, "NameEN");
	}

	public String getNameCN() {
		return mNameCN;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public void setMapFloorID(String pMapFloorID) {
		mMapFloorID = pMapFloorID;
	}

	public void setSEQ(int pSEQ) {
		mSEQ = pSEQ;
	}

	public void setType(int pType) {
		mType = pType;
	}

	public void setParentID(String pParentID) {
		mParentID = pParentID;
	}

	public void setNameTW(String pNameTW) {
		mNameTW = pNameTW;
	}

	public void setNameCN(String pNameCN) {
		mNameCN = pNameCN;
	}

	public void setNameEN(String pNameEN) {
		mNameEN = pNameEN;
	}

	public void setCreateDateTime(String pCreateDateTime) {
		mCreateDateTime = pCreateDateTime;
	}

	public void setUpdateDateTime(String pUpdateDateTime) {
		mUpdateDateTime = pUpdateDateTime;
	}

	public void setRecordTimeStamp(String pRecordTimeStamp) {
		mRecordTimeStamp = pRecordTimeStamp;
	}
}

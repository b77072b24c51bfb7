/*
 * Pairs a company with one industry, plus the sync timestamps of that row. It has only the default
 * constructor, so its fields are set through the setters or directly.
 */
package com.garmenex.ChinaPlas.database.model;

/**
 * Links a company to one of its industries.
 */
public class clsExhibitorIndustryDtl {

	public String mCompanyID;
	public String mIndustryID;
	public String mCreateDateTime;
	public String mUpdateDateTime;
	public String mRecordTimeStamp;
	/**
	 * Starts false, and only setDelete changes it in this class.
	 */
	public boolean isDelete;

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public void setCompanyID(String pCompanyID) {
		mCompanyID = pCompanyID;
	}

	public void setIndustryID(String pIndustryID) {
		mIndustryID = pIndustryID;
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

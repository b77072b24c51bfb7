/*
 * Holds one web content row read from a cursor: titles and page text in each language, plus the
 * zip file and the download flag that show whether the page's files are unpacked. getContent
 * chooses the text by language code.
 */
package com.garmenex.ChinaPlas.database.model;

import android.database.Cursor;

/**
 * A web content page. Its text is in Content TC/EN/SC; a page with a zip CFile is unpacked under
 * PageId once IsDown is 1.
 */
public class clsWebContent {

	public int mPageId;
	public int mCType;
	public String mTitleTW;
	public String mTitleCN;
	public String mTitleEN;
	public String mCFile;
	public String mZipDateTime;
	/**
	 * The content fields are named TC, SC and EN, while the title fields are TW, CN and EN.
	 */
	public String mContentTC;
	public String mContentSC;
	public String mContentEN;
	public String mCreateDateTime;
	public String mUpdateDateTime;
	public String mRecordTimeStamp;
	public int mIsDown;

	public clsWebContent() {
	}

	/**
	 * Missing columns leave strings null and leave PageId, CType and IsDown at 0. The three
	 * timestamps are never read here, even when the cursor has them.
	 */
	public clsWebContent(Cursor cursor) {
		mPageId = clsExhibitor.number(cursor, "PageId");
		mCType = clsExhibitor.number(cursor, "CType");
		mTitleTW = clsExhibitor.text(cursor, "TitleTW");
		mTitleCN = clsExhibitor.text(cursor, "TitleCN");
		mTitleEN = clsExhibitor.text(cursor, "TitleEN");
		mCFile = clsExhibitor.text(cursor, "CFile");
		mZipDateTime = clsExhibitor.text(cursor, "ZipDateTime");
		mContentTC = clsExhibitor.text(cursor, "ContentTC");
		mContentSC = clsExhibitor.text(cursor, "ContentSC");
		mContentEN = clsExhibitor.text(cursor, "ContentEN");
		mIsDown = clsExhibitor.number(cursor, "IsDown");
	}

	/**
	 * 0 TC, 1 EN, 2 SC.
	 */
	public String getContent(int language) {
		// Codes other than 1 and 2 give TC, so 0 and any out-of-range value such as 3 both show
		// the TC text. A null result means that language's column was absent or NULL.
		return language == 1 ? mContentEN : language == 2 ? mContentSC : mContentTC;
	}

	public int getPageId() {
		return mPageId;
	}

	public String getCFile() {
		return mCFile;
	}

	/**
	 * Any value other than 1, including the 0 from a missing column, means the zip has not been
	 * unpacked.
	 */
	public int getIsDown() {
		return mIsDown;
	}

	public void setPageId(int pPageId) {
		mPageId = pPageId;
	}

	public void setCType(int pCType) {
		mCType = pCType;
	}

	public void setTitleTW(String pTitleTW) {
		mTitleTW = pTitleTW;
	}

	public void setTitleCN(String pTitleCN) {
		mTitleCN = pTitleCN;
	}

	public void setTitleEN(String pTitleEN) {
		mTitleEN = pTitleEN;
	}

	public void setCFile(String pCFile) {
		mCFile = pCFile;
	}

	public void setZipDateTime(String pZipDateTime) {
		mZipDateTime = pZipDateTime;
	}

	public void setContentTC(String pContentTC) {
		mContentTC = pContentTC;
	}

	public void setContentSC(String pContentSC) {
		mContentSC = pContentSC;
	}

	public void setContentEN(String pContentEN) {
		mContentEN = pContentEN;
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

/*
 * Holds one picture or link row of a news item, tied to that item by NewsID. The Cursor
 * constructor fills it, and the getters expose its photo, link and title.
 */
package com.garmenex.ChinaPlas.database.model;

import android.database.Cursor;

/**
 * A picture (Photo) and/or web link of a news item.
 */
public class clsNewsLink {

	public String mLinkID;
	public String mNewsID;
	public String mPhoto;
	public String mLink;
	public String mTitle;
	public String mCreateDateTime;
	public String mUpdateDateTime;
	public String mRecordTimeStamp;
	public boolean isDelete;

	public clsNewsLink() {
	}

	/**
	 * Reads only five columns: the create, update and record timestamps stay null and isDelete
	 * stays false even when the cursor has those columns. A row with only a Photo has a null Link,
	 * and the other way round.
	 */
	public clsNewsLink(Cursor cursor) {
		mLinkID = clsExhibitor.text(cursor, "LinkID");
		mNewsID = clsExhibitor.text(cursor, "NewsID");
		mPhoto = clsExhibitor.text(cursor, "Photo");
		mLink = clsExhibitor.text(cursor, "Link");
		mTitle = clsExhibitor.text(cursor, "Title");
	}

	public String getPhoto() {
		return mPhoto;
	}

	public String getLink() {
		return mLink;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public void setLinkID(String pLinkID) {
		mLinkID = pLinkID;
	}

	public void setNewsID(String pNewsID) {
		mNewsID = pNewsID;
	}

	public void setPhoto(String pPhoto) {
		mPhoto = pPhoto;
	}

	public void setLink(String pLink) {
		mLink = pLink;
	}

	public void setTitle(String pTitle) {
		mTitle = pTitle;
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

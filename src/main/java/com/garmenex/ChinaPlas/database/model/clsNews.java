/*
 * Holds one news row read from a cursor and, on request, loads its links and pictures through
 * NewsLinkDBHelper using the item's NewsID. Title and description are single-language: LType
 * records which language they are in, and there are no separate TW, CN and EN columns.
 */
package com.garmenex.ChinaPlas.database.model;

import android.content.Context;
import android.database.Cursor;

import com.garmenex.ChinaPlas.database.NewsLinkDBHelper;

import java.util.ArrayList;

/**
 * A news item. LType is the language it is written in (0 TW, 1 EN, 2 CN); Logo is its picture
 * file on the news server.
 */
public class clsNews {

	public String mNewsID;
	public int mLType;
	public String mTitle;
	public String mDescription;
	public String mLogo;
	public String mShareLink;
	public String mPublishDate;
	public String mCreateDateTime;
	public String mUpdateDateTime;
	public String mRecordTimeStamp;
	public boolean isDelete;

	public clsNews() {
	}

	/**
	 * Reads ten columns. Missing ones stay null, and LType stays 0 when its column is absent,
	 * which reads as TW. isDelete is never set here.
	 */
	public clsNews(Cursor cursor) {
		mNewsID = clsExhibitor.text(cursor, "NewsID");
		mLType = clsExhibitor.number(cursor, "LType");
		mTitle = clsExhibitor.text(cursor, "Title");
		mDescription = clsExhibitor.text(cursor, "Description");
		mLogo = clsExhibitor.text(cursor, "Logo");
		mShareLink = clsExhibitor.text(cursor, "ShareLink");
		mPublishDate = clsExhibitor.text(cursor, "PublishDate");
		mCreateDateTime = clsExhibitor.text(cursor, "CreateDateTime");
		mUpdateDateTime = clsExhibitor.text(cursor, "UpdateDateTime");
		mRecordTimeStamp = clsExhibitor.text(cursor, "RecordTimeStamp");
	}

	/**
	 * The links and pictures of this news item.
	 */
	public ArrayList<clsNewsLink> getColNewsLinks(Context context) {
		// Builds a new helper on every call and passes mNewsID, so the id must be set first. The
		// result is not kept in this object, so each call builds another helper and asks again.
		return new NewsLinkDBHelper(context).getNewsImageList(mNewsID);
	}

	public String getNewsID() {
		return mNewsID;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getLogo() {
		return mLogo;
	}

	public String getShareLink() {
		return mShareLink;
	}

	public String getPublishDate() {
		return mPublishDate;
	}

	public String getUpdateDateTime() {
		return mUpdateDateTime;
	}

	/**
	 * Only setDelete or a direct write to the public field changes this flag; neither constructor
	 * sets it.
	 */
	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public void setNewsID(String pNewsID) {
		mNewsID = pNewsID;
	}

	/**
	 * No range check is done, so any int is stored, including values outside 0 to 2.
	 */
	public void setLType(int pLType) {
		mLType = pLType;
	}

	public void setTitle(String pTitle) {
		mTitle = pTitle;
	}

	public void setDescription(String pDescription) {
		mDescription = pDescription;
	}

	public void setLogo(String pLogo) {
		mLogo = pLogo;
	}

	public void setShareLink(String pShareLink) {
		mShareLink = pShareLink;
	}

	public void setPublishDate(String pPublishDate) {
		mPublishDate = pPublishDate;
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

package com.garmenex.ChinaPlas.database.model;

import android.database.Cursor;

/**
 * An industry (product category). mIndustryName and mSort hold one language's value where a query
 * filled them; isChecked, childPosition and parentPosition are the user's selection kept in
 * Industry's IsSelected/ChildPosition/ParentPosition; count is the checked children of a group.
 */
public class clsIndustry implements ICategory {

	public String mIndustryID;
	public String mIndustryIDParent;
	public String mIndustryName;
	public String mSort;
	public String mIndustryNameTW, mIndustryNameCN, mIndustryNameEN;
	public String mSortTW, mSortCN, mSortEN;
	public String mCreateDateTime;
	public String mUpdateDateTime;
	public String mRecordTimeStamp;
	public boolean isDelete;
	public boolean isChecked;
	public int childPosition;
	public int parentPosition;
	public int count;

	public clsIndustry() {
	}

	public clsIndustry(Cursor cursor) {
		mIndustryID = clsExhibitor.text(cursor, "IndustryID");
		mIndustryNameTW = clsExhibitor.text(cursor, "IndustryNameTW");
		mIndustryNameCN = clsExhibitor.text(cursor, "IndustryNameCN");
		mIndustryNameEN = clsExhibitor.text(cursor, "IndustryNameEN");
		mSortTW = clsExhibitor.text(cursor, "SortTW");
		mSortCN = clsExhibitor.text(cursor, "SortCN");
		mSortEN = clsExhibitor.text(cursor, "SortEN");
		mCreateDateTime = clsExhibitor.text(cursor, "CreateDateTime");
		mUpdateDateTime = clsExhibitor.text(cursor, "UpdateDateTime");
		mRecordTimeStamp = clsExhibitor.text(cursor, "RecordTimeStamp");
		isChecked = clsExhibitor.number(cursor, "IsSelected") != 0;
		childPosition = clsExhibitor.number(cursor, "ChildPosition");
		parentPosition = clsExhibitor.number(cursor, "ParentPosition");
	}

	/**
	 * Reads a product csv row: IndustryID, IndustryIDParent.
	 */
	public void parser(String[] line) {
		mIndustryID = line[0];
		mIndustryIDParent = line[1];
	}

	public String getIndustryName(int language) {
		return language == 1 ? mIndustryNameEN : language == 2 ? mIndustryNameCN : mIndustryNameTW;
	}

	@Override
	public String getCategoryID() {
		return mIndustryID;
	}

	@Override
	public String getCategoryName(int language) {
		return getIndustryName(language);
	}

	@Override
	public String getSort(int language) {
		return language == 1 ? mSortEN : language == 2 ? mSortCN : mSortTW;
	}
}

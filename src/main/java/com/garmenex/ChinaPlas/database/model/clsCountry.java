/*
 * Holds one country or region row with its names and index letters in three languages. The Cursor
 * constructor fills every field through clsExhibitor.text, and getCountryName and getSort pick the
 * field that matches a language code.
 */
package com.garmenex.ChinaPlas.database.model;

import android.database.Cursor;

/**
 * A country or region. Sort is its index letter per language: TW the stroke count of the first
 * character, EN the first letter, CN the pinyin initial.
 */
public class clsCountry {

	private String mCountryID;
	private String mCountryNameTW;
	private String mCountryNameCN;
	private String mCountryNameEN;
	private String mSortTW;
	private String mSortCN;
	private String mSortEN;

	public clsCountry() {
	}

	/**
	 * Reads seven columns of the cursor's current row. A column the cursor lacks leaves its field
	 * null, so a query that selects only CountryID and CountryNameEN gives null TW and CN names
	 * and null sorts.
	 */
	public clsCountry(Cursor cursor) {
		mCountryID = clsExhibitor.text(cursor, "CountryID");
		mCountryNameTW = clsExhibitor.text(cursor, "CountryNameTW");
		mCountryNameCN = clsExhibitor.text(cursor, "CountryNameCN");
		mCountryNameEN = clsExhibitor.text(cursor, "CountryNameEN");
		mSortTW = clsExhibitor.text(cursor, "SortTW");
		mSortCN = clsExhibitor.text(cursor, "SortCN");
		mSortEN = clsExhibitor.text(cursor, "SortEN");
	}

	/**
	 * 0 TW, 1 EN, 2 CN.
	 */
	public String getCountryName(int language) {
		// Any code other than 1 or 2 falls back to TW, so 0, -1 and 5 all give the TW name.
		return language == 1 ? mCountryNameEN : language == 2 ? mCountryNameCN : mCountryNameTW;
	}

	public String getSort(int language) {
		// Uses the same mapping as getCountryName: 1 is EN, 2 is CN and every other code is TW.
		// There is no separate getter for each of the three sort fields.
		return language == 1 ? mSortEN : language == 2 ? mSortCN : mSortTW;
	}

	public String getCountryID() {
		return mCountryID;
	}

	public void setCountryID(String pCountryID) {
		mCountryID = pCountryID;
	}

	public String getCountryNameTW() {
		return mCountryNameTW;
	}

	public void setCountryNameTW(String pCountryNameTW) {
		mCountryNameTW = pCountryNameTW;
	}

	public String getCountryNameCN() {
		return mCountryNameCN;
	}

	public void setCountryNameCN(String pCountryNameCN) {
		mCountryNameCN = pCountryNameCN;
	}

	public String getCountryNameEN() {
		return mCountryNameEN;
	}

	public void setCountryNameEN(String pCountryNameEN) {
		mCountryNameEN = pCountryNameEN;
	}

	public void setSortTW(String pSortTW) {
		mSortTW = pSortTW;
	}

	public void setSortCN(String pSortCN) {
		mSortCN = pSortCN;
	}

	public void setSortEN(String pSortEN) {
		mSortEN = pSortEN;
	}
}

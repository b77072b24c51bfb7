/*
 * Stores selection state per IndustryID in the Industry table: the IsSelected flag plus child and
 * parent list positions taken from clsIndustry. insertLang adds a row, and updateLang overwrites
 * the row with the same IndustryID. clearData resets every row, and delect removes them all.
 * onUpgrade is overridden to do nothing, so a version change leaves this table as it is.
 */
package com.garmenex.ChinaPlas.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.ChinaPlas.database.model.clsIndustry;

import sanvio.libs.dbhelper.DatabaseHelper;

public class InterestedProductLangDBHelper extends DatabaseHelper {
	private static final int VERSION = 1;

	public static final String DBTableBame = "Industry";
	private SQLiteDatabase db;
	private static final String TABLE_NAME = "Industry";

	public InterestedProductLangDBHelper(Context context) {
		super(context);

	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Does not check for an existing IndustryID; use updateLang for rows already present.
	 */
	public void insertLang(clsIndustry iProduct) {
		db = this.getWritableDatabase();
		db.execSQL(
				"insert into " + TABLE_NAME + "( IndustryID,IsSelected,ChildPosition,ParentPosition) values (?,?,?,?)",
				new Object[] { iProduct.mIndustryID, iProduct.isChecked, iProduct.childPosition, iProduct.parentPosition });
	}
	
	/**
	 * Matches on IndustryID; if no row matches, nothing is written.
	 */
	public void updateLang(clsIndustry iProduct) {
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("IsSelected", iProduct.isChecked);
		values.put("ChildPosition", iProduct.childPosition);
		values.put("ParentPosition", iProduct.parentPosition);
		db.update(TABLE_NAME, values, "IndustryID=?", new String[] { iProduct.mIndustryID });

	}

	public void delect() {

		db = this.getWritableDatabase();
		db.delete(TABLE_NAME, null, null);
	}
	
	/**
	 * Resets every row: IsSelected becomes false and both positions become "" rather than NULL.
	 */
	public void clearData(){
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("IsSelected", false);
		values.put("ChildPosition", "");
		values.put("ParentPosition", "");
		db.update(TABLE_NAME, values, null, null);
	}

}

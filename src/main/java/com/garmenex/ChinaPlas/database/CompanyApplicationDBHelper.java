/*
 * Manages the local "CompanyApplication" table, which links company IDs to IndustryIDs: adds one
 * row per insertAll call, clears it with deleteAll, and reports whether it has any rows.
 */
package com.garmenex.ChinaPlas.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.ChinaPlas.util.LogUtil;

import sanvio.libs.dbhelper.DatabaseHelper;

public class CompanyApplicationDBHelper extends DatabaseHelper {

	public static final String TAG = "CompanyApplicationDBHelper";
	
	public static final String DBTableBame = "CompanyApplication";

	public CompanyApplicationDBHelper(Context context) {
		super(context);
	}
	
	/**
	 * insertAll closes this connection after inserting, while deleteAll leaves it open.
	 */
	private SQLiteDatabase db;
	
	public void insertAll(ContentValues values ) {
		db = this.getWritableDatabase();
		db.insert(DBTableBame, null, values);
		db.close();
	}
	
	public void deleteAll() {
		db = this.getWritableDatabase();
		db.delete(DBTableBame, null, null);
	}
	
	public boolean isTableNull() {
		SQLiteDatabase db = this.getReadableDatabase();
		boolean result = true;
		Cursor cursor = db.query(DBTableBame, null, null, null, null, null, null);
		if (cursor != null) {
			int count = cursor.getCount();
			LogUtil.i(TAG, "cursor.getCount()=" + count);
			// Returns true only when the query finds no rows.
			result = count > 0 ? false : true;

			cursor.close();
			db.close();
		}
		return result;
	}

}

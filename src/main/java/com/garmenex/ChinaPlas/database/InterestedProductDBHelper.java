/*
 * Works on the ProductID table through the shared DatabaseHelper: delect empties it and
 * isTableNull reports whether it has any rows. Neither method creates the table, so it must
 * already exist before either is called.
 */
package com.garmenex.ChinaPlas.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.ChinaPlas.util.LogUtil;

import sanvio.libs.dbhelper.DatabaseHelper;

public class InterestedProductDBHelper extends DatabaseHelper {

	public static final String TAG = "InterestedProductDBHelper";
	private static final int VERSION = 1;

	public static final String DBTableBame = "ProductID";
	public static final String strBaseSQL = "SELECT * FROM " + "NameCard"
			+ " WHERE 1=1";
	private SQLiteDatabase db;
	private static final String TABLE_NAME = "ProductID";
	private static final String CREATE_TABLE = "create table ProductID("
			+ " CatalogProductSubID integer primary key autoincrement, CatalogProductSubIDParent text);";

	public InterestedProductDBHelper(Context context) {
		super(context);

	}
	
	/**
	 * Removes every row and leaves the writable handle open in the db field.
	 */
	public void delect() {

		db = this.getWritableDatabase();
		db.delete(TABLE_NAME, null, null);
	}
	

	/**
	 * Returns true when the table has no rows, and also when the query gives a null cursor; it
	 * closes the database after counting.
	 */
	public boolean isTableNull() {
		boolean flag = true;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		if (cursor != null) {
			int count = cursor.getCount();
			LogUtil.i(TAG, "cursor.getCount()="+count);
			cursor.close();
			db.close();
			if (count > 0) {
				flag = false;
			} else {
				flag = true;
			}
		}
		return flag;

	}

}

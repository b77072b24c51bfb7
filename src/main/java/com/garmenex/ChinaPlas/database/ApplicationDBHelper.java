/*
 * Manages the local "Application" table: adds one row per insertAll call, clears it with
 * deleteAll, reports whether it has any rows, and joins it with CompanyApplication on IndustryID
 * to list one company's apps with names in the requested language.
 */
package com.garmenex.ChinaPlas.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.ChinaPlas.database.model.ftpApplication;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.util.ArrayList;

import sanvio.libs.dbhelper.DatabaseHelper;

public class ApplicationDBHelper extends DatabaseHelper {

	public static final String TAG = "ApplicationDBHelper";

	public static final String DBTableBame = "Application";

	public ApplicationDBHelper(Context context) {
		super(context);
	}

	/**
	 * Shared by insertAll and deleteAll; insertAll closes the connection after its insert, while
	 * deleteAll leaves it open.
	 */
	private SQLiteDatabase db;

	public void insertAll(ContentValues values) {
		db = this.getWritableDatabase();
		db.insert(DBTableBame, null, values);
		db.close();
	}

	public void deleteAll() {
		db = this.getWritableDatabase();
		db.delete(DBTableBame, null, null);
	}

	/**
	 * 查询某公司的所有App
	 */
	public ArrayList<ftpApplication> getAppCataLists(String companyID, int lang) {

		ArrayList<ftpApplication> appCatas = new ArrayList<ftpApplication>();

		long startTime = System.currentTimeMillis();
		// lang picks which name column is selected, and the same name is later used to find that
		// column in the cursor.
		String column_appName = SystemMethod.getColumnName_ApplicationName(lang);
		StringBuffer sql = new StringBuffer();
		sql.append("select c.IndustryID,").append(column_appName)
				.append(" from Application a,CompanyApplication c where a.IndustryID=c.IndustryID AND c.CompanyID=?");

		SQLiteDatabase db = this.getReadableDatabase();
		LogUtil.e(TAG, "getAppCataLists:sql=" + sql.toString());
		LogUtil.i(TAG, "companyID=" + companyID);
		// companyID is bound to the ? placeholder rather than pasted into the SQL.
		Cursor cursor = db.rawQuery(sql.toString(), new String[] { companyID });

		// Column positions are looked up once and reused for every row.
		int IndustryID = cursor.getColumnIndex("IndustryID");
		int appName = cursor.getColumnIndex(column_appName);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int IndustryIDData = cursor.getInt(IndustryID);
				String AppNameData = cursor.getString(appName);
				ftpApplication appCata = new ftpApplication();
				appCata.IndustryID = IndustryIDData;
				appCata.ApplicationName = AppNameData;

				appCatas.add(appCata);
			}
			cursor.close();
		}

		LogUtil.i(TAG, "appCatas=" + appCatas.size() + "." + appCatas.toString());
		SystemMethod.getDuringTime(TAG, "getAppCataLists：", startTime);
		return appCatas;
	}

	public boolean isTableNull() {
		SQLiteDatabase db = this.getReadableDatabase();
		boolean result = true;
		Cursor cursor = db.query(DBTableBame, null, null, null, null, null, null);
		if (cursor != null) {
			int count = cursor.getCount();
			LogUtil.i(TAG, "cursor.getCount()=" + count);
			// Any row makes the table non-empty: a count of 3 gives false, a count of 0 gives
			// true.
			result = count > 0 ? false : true;

			cursor.close();
			db.close();
		}
		return result;
	}

}

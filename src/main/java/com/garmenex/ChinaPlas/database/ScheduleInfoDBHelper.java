package com.garmenex.ChinaPlas.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.ChinaPlas.database.model.clsScheduleInfo;

import java.util.ArrayList;
import java.util.List;

import sanvio.libs.dbhelper.DatabaseHelper;

/**
 * Reads and writes ScheduleInfo, the visitor's own schedule, keyed by ScheduleID. StartTime is
 * "yyyy-MM-dd HH:mm", so its text order is time order.
 */
public class ScheduleInfoDBHelper extends DatabaseHelper {
	public static final String TAG = "ScheduleInfoDBHelper";
	public static final String DBTableBame = "ScheduleInfo";

	public ScheduleInfoDBHelper(Context context) {
		super(context);
	}

	/**
	 * The entries of one day ("yyyy-MM-dd") by start time.
	 */
	public List<clsScheduleInfo> getScheduleList(String pDate) {
		return query("StartTime like ?", pDate + "%");
	}

	/**
	 * The entries with one exhibitor by start time.
	 */
	public List<clsScheduleInfo> getScheduleListByCompany(String pCompanyID) {
		return query("CompanyID=?", pCompanyID);
	}

	private List<clsScheduleInfo> query(String strWhere, String strArg) {
		List<clsScheduleInfo> list = new ArrayList<clsScheduleInfo>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(DBTableBame, null, strWhere, new String[] { strArg }, null, null, "StartTime");
		while (cursor.moveToNext()) {
			list.add(new clsScheduleInfo(cursor));
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * True when an entry already starts at this time.
	 */
	public boolean check(String pStartTime) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(DBTableBame, null, "StartTime=?", new String[] { pStartTime }, null, null, null);
		boolean result = cursor.getCount() > 0;
		cursor.close();
		db.close();
		return result;
	}

	/**
	 * Updates the entry with this ScheduleID, or inserts it when there is none.
	 */
	public boolean modify(clsScheduleInfo pInfo) {
		ContentValues cv = new ContentValues();
		cv.put("ScheduleID", pInfo.getScheduleID());
		cv.put("CompanyID", pInfo.getCompanyID());
		cv.put("Title", pInfo.getTitle());
		cv.put("Location", pInfo.getLocation());
		cv.put("StartTime", pInfo.getStartTime());
		cv.put("Length", pInfo.getLength());
		cv.put("Allday", pInfo.getAllday());
		SQLiteDatabase db = getWritableDatabase();
		boolean result = db.update(DBTableBame, cv, "ScheduleID=?", new String[] { String.valueOf(pInfo.getScheduleID()) }) > 0
				|| db.insert(DBTableBame, null, cv) != -1;
		db.close();
		return result;
	}

	public boolean Delete(int pScheduleID) {
		SQLiteDatabase db = getWritableDatabase();
		boolean result = db.delete(DBTableBame, "ScheduleID=?", new String[] { String.valueOf(pScheduleID) }) > 0;
		db.close();
		return result;
	}

	public void chearAll() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(DBTableBame, null, null);
		db.close();
	}
}

/*
 * Serves the links of one news item and keeps the NewsLink table in step with SOAP records, one
 * row per LinkID. The list read opens and closes its own database, while insertToNewsLink and
 * modifyBySoapObject write through the caller's db and leave it open.
 */
package com.garmenex.ChinaPlas.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.ChinaPlas.database.model.clsNewsLink;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

import sanvio.libs.dbhelper.DatabaseHelper;
import sanvio.libs.util.SoapParseUtils;

/**
 * Reads and writes the NewsLink table: the pictures and links of each news item.
 */
public class NewsLinkDBHelper extends DatabaseHelper {
	public static final String TAG = "NewsLinkDBHelper";
	public static final String DBTableBame = "NewsLink";
	/** The columns a synced record carries. */
	private static final String[] COLUMNS = { "LinkID", "NewsID", "Photo", "Link", "Title", "CreateDateTime",
			"UpdateDateTime", "RecordTimeStamp" };

	public NewsLinkDBHelper(Context context) {
		super(context);
	}

	/**
	 * The links of one news item in LinkID order.
	 */
	public ArrayList<clsNewsLink> getNewsImageList(String pNewsID) {
		ArrayList<clsNewsLink> list = new ArrayList<clsNewsLink>();
		SQLiteDatabase db = getReadableDatabase();
		// Filters on NewsID and orders by LinkID; an unknown NewsID gives an empty list.
		Cursor cursor = db.query(DBTableBame, null, "NewsID=?", new String[] { pNewsID }, null, null, "LinkID");
		while (cursor.moveToNext()) {
			list.add(new clsNewsLink(cursor));
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Copies each model field into a row; the insert result is not checked.
	 */
	public void insertToNewsLink(SQLiteDatabase db, clsNewsLink link) {
		ContentValues cv = new ContentValues();
		cv.put("LinkID", link.mLinkID);
		cv.put("NewsID", link.mNewsID);
		cv.put("Photo", link.mPhoto);
		cv.put("Link", link.mLink);
		cv.put("Title", link.mTitle);
		cv.put("CreateDateTime", link.mCreateDateTime);
		cv.put("UpdateDateTime", link.mUpdateDateTime);
		cv.put("RecordTimeStamp", link.mRecordTimeStamp);
		db.insert(DBTableBame, null, cv);
	}

	/**
	 * Syncs one SOAP record by LinkID as FloorDBHelper does. The caller owns db; any exception
	 * returns false.
	 */
	public boolean modifyBySoapObject(SoapObject soapObject, SQLiteDatabase db) {
		try {
			String[] id = { String.valueOf(SoapParseUtils.GetValue(soapObject, "LinkID")) };
			// A delete record removes the row by LinkID and returns true even when no row matched.
			if (Boolean.valueOf(SoapParseUtils.GetValue(soapObject, "IsDelete"))) {
				db.delete(DBTableBame, "LinkID=?", id);
				return true;
			}
			ContentValues cv = new ContentValues();
			for (String strColumn : COLUMNS) {
				// Only properties the record carries are copied, so missing ones keep their stored
				// values on update.
				if (soapObject.hasProperty(strColumn)) {
					cv.put(strColumn, SoapParseUtils.GetValue(soapObject, strColumn));
				}
			}
			// Insert runs only when no row with this LinkID was updated; a result of -1 from
			// insert gives false.
			return db.update(DBTableBame, cv, "LinkID=?", id) > 0 || db.insert(DBTableBame, null, cv) != -1;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}

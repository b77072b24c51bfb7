/*
 * Reads news lists newest first, either for all languages or for one LType, and syncs single News
 * rows from SOAP. Both reads go through one query helper that opens, reads and closes its own
 * database, while the insert and sync methods use the caller's open db.
 */
package com.garmenex.ChinaPlas.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.ChinaPlas.database.model.clsNews;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

import sanvio.libs.dbhelper.DatabaseHelper;
import sanvio.libs.util.SoapParseUtils;

/**
 * Reads and writes the News table, newest first.
 */
public class NewsDBHelper extends DatabaseHelper {
	public static final String TAG = "NewsDBHelper";
	public static final String DBTableBame = "News";
	/**
	 * The always-true WHERE 1=1 lets each query append "and ..." or go straight to ORDER BY
	 * without checking whether a condition came first.
	 */
	public static final String strBaseSQL = "SELECT * FROM " + DBTableBame + " WHERE 1=1";
	/** The columns a synced record carries. */
	private static final String[] COLUMNS = { "NewsID", "LType", "Title", "Description", "Logo", "ShareLink",
			"PublishDate", "CreateDateTime", "UpdateDateTime", "RecordTimeStamp" };

	public NewsDBHelper(Context context) {
		super(context);
	}

	/**
	 * All news in every language.
	 */
	public ArrayList<clsNews> getNewsList() {
		// The SQL has no placeholders, so an empty argument array is passed.
		return query(strBaseSQL + " order by PublishDate desc", new String[0]);
	}

	/**
	 * The news written in this language (LType).
	 */
	public ArrayList<clsNews> getNewsList(int language) {
		// The language is bound as its decimal string; for example, 2 becomes "2".
		return query(strBaseSQL + " and LType=? order by PublishDate desc", new String[] { String.valueOf(language) });
	}

	/**
	 * Builds one clsNews per cursor row in query order; an empty result yields an empty list,
	 * never null.
	 */
	private ArrayList<clsNews> query(String strSql, String[] args) {
		ArrayList<clsNews> list = new ArrayList<clsNews>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(strSql, args);
		while (cursor.moveToNext()) {
			list.add(new clsNews(cursor));
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Writes every model field as it is; a failed insert returns -1, which is ignored here.
	 */
	public void insertToNews(SQLiteDatabase db, clsNews news) {
		ContentValues cv = new ContentValues();
		cv.put("NewsID", news.mNewsID);
		cv.put("LType", news.mLType);
		cv.put("Title", news.mTitle);
		cv.put("Description", news.mDescription);
		cv.put("Logo", news.mLogo);
		cv.put("ShareLink", news.mShareLink);
		cv.put("PublishDate", news.mPublishDate);
		cv.put("CreateDateTime", news.mCreateDateTime);
		cv.put("UpdateDateTime", news.mUpdateDateTime);
		cv.put("RecordTimeStamp", news.mRecordTimeStamp);
		db.insert(DBTableBame, null, cv);
	}

	/**
	 * Syncs one SOAP record by NewsID as FloorDBHelper does: a deleted record is removed, a present
	 * one updated, an absent one inserted. The caller owns db; any exception returns false.
	 */
	public boolean modifyBySoapObject(SoapObject soapObject, SQLiteDatabase db) {
		try {
			String[] id = { String.valueOf(SoapParseUtils.GetValue(soapObject, "NewsID")) };
			if (Boolean.valueOf(SoapParseUtils.GetValue(soapObject, "IsDelete"))) {
				db.delete(DBTableBame, "NewsID=?", id);
				return true;
			}
			ContentValues cv = new ContentValues();
			for (String strColumn : COLUMNS) {
				if (soapObject.hasProperty(strColumn)) {
					cv.put(strColumn, SoapParseUtils.GetValue(soapObject, strColumn));
				}
			}
			// Short-circuit: insert runs only when update changed no row, so an existing NewsID is
			// updated in place rather than inserted again.
			return db.update(DBTableBame, cv, "NewsID=?", id) > 0 || db.insert(DBTableBame, null, cv) != -1;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}

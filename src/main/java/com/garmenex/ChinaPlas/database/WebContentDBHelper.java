package com.garmenex.ChinaPlas.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.ChinaPlas.database.model.clsWebContent;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import sanvio.libs.dbhelper.DatabaseHelper;
import sanvio.libs.util.SoapParseUtils;

/**
 * Reads and writes the WebContent table, keyed by PageId; IsDown is local and marks an unpacked
 * zip.
 */
public class WebContentDBHelper extends DatabaseHelper {
	public static final String TAG = "WebContentDBHelper";
	public static final String DBTableBame = "WebContent";
	/** The columns a synced record carries. */
	private static final String[] COLUMNS = { "PageId", "CType", "TitleTW", "TitleCN", "TitleEN", "CFile", "ZipDateTime",
			"ContentTC", "ContentSC", "ContentEN", "CreateDateTime", "UpdateDateTime", "RecordTimeStamp" };

	public WebContentDBHelper(Context context) {
		super(context);
	}

	/**
	 * The pages that come with a zip to download.
	 */
	public List<clsWebContent> getDownWebContentList() {
		List<clsWebContent> list = new ArrayList<clsWebContent>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(DBTableBame, null, "CFile<>''", null, null, null, "PageId");
		while (cursor.moveToNext()) {
			list.add(new clsWebContent(cursor));
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * null when there is no such page.
	 */
	public clsWebContent getWebContent(int pPageId) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(DBTableBame, null, "PageId=?", new String[] { String.valueOf(pPageId) }, null, null, null);
		clsWebContent content = cursor.moveToFirst() ? new clsWebContent(cursor) : null;
		cursor.close();
		db.close();
		return content;
	}

	/**
	 * The page's text in the language, "" when there is no such page.
	 */
	public String getContent(int pPageId, int language) {
		clsWebContent content = getWebContent(pPageId);
		return content == null || content.getContent(language) == null ? "" : content.getContent(language);
	}

	public void downloaded(int pPageId) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("IsDown", 1);
		db.update(DBTableBame, cv, "PageId=?", new String[] { String.valueOf(pPageId) });
		db.close();
	}

	public void insertToWebContent(SQLiteDatabase db, clsWebContent content) {
		ContentValues cv = new ContentValues();
		cv.put("PageId", content.mPageId);
		cv.put("CType", content.mCType);
		cv.put("TitleTW", content.mTitleTW);
		cv.put("TitleCN", content.mTitleCN);
		cv.put("TitleEN", content.mTitleEN);
		cv.put("CFile", content.mCFile);
		cv.put("ZipDateTime", content.mZipDateTime);
		cv.put("ContentTC", content.mContentTC);
		cv.put("ContentSC", content.mContentSC);
		cv.put("ContentEN", content.mContentEN);
		cv.put("CreateDateTime", content.mCreateDateTime);
		cv.put("UpdateDateTime", content.mUpdateDateTime);
		cv.put("RecordTimeStamp", content.mRecordTimeStamp);
		db.insert(DBTableBame, null, cv);
	}

	/**
	 * Syncs one SOAP record by PageId as FloorDBHelper does; a changed page is downloaded again.
	 * The caller owns db; any exception returns false.
	 */
	public boolean modifyBySoapObject(SoapObject soapObject, SQLiteDatabase db) {
		try {
			String[] id = { String.valueOf(SoapParseUtils.GetValue(soapObject, "PageId")) };
			if (Boolean.valueOf(SoapParseUtils.GetValue(soapObject, "IsDelete"))) {
				db.delete(DBTableBame, "PageId=?", id);
				return true;
			}
			ContentValues cv = new ContentValues();
			for (String strColumn : COLUMNS) {
				if (soapObject.hasProperty(strColumn)) {
					cv.put(strColumn, SoapParseUtils.GetValue(soapObject, strColumn));
				}
			}
			cv.put("IsDown", 0);
			return db.update(DBTableBame, cv, "PageId=?", id) > 0 || db.insert(DBTableBame, null, cv) != -1;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}

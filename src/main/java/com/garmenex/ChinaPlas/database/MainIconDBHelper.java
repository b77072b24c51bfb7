/*
 * Keeps the menu icon table: a list read in SEQ order, a flag set after an icon's zip is unpacked,
 * and per-record sync from SOAP. The sync clears IsDown on every non-delete record and downloaded
 * sets it back to 1, so a zip is due again after each change until downloaded is called.
 */
package com.garmenex.ChinaPlas.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.ChinaPlas.database.model.clsMainIcon;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import sanvio.libs.dbhelper.DatabaseHelper;
import sanvio.libs.util.SoapParseUtils;

/**
 * Reads and writes the MainIcon table, keyed by IconID; IsDown is local and marks an unpacked zip.
 */
public class MainIconDBHelper extends DatabaseHelper {
	public static final String TAG = "MainIconDBHelper";
	public static final String DBTableBame = "MainIcon";
	/** The columns a synced record carries, IsHidden apart. */
	private static final String[] COLUMNS = { "IconID", "CType", "SEQ", "TitleTW", "TitleCN", "TitleEN", "Icon", "CFile",
			"ZipDateTime", "BaiDu_TJ", "Google_TJ", "CreateDateTime", "UpdateDateTime", "RecordTimeStamp" };

	public MainIconDBHelper(Context context) {
		super(context);
	}

	/**
	 * Every menu entry in SEQ order.
	 */
	public List<clsMainIcon> getMainIconList() {
		List<clsMainIcon> list = new ArrayList<clsMainIcon>();
		SQLiteDatabase db = getReadableDatabase();
		// Null columns select every field, so each stored column, local ones included, is in the
		// cursor.
		Cursor cursor = db.query(DBTableBame, null, null, null, null, null, "SEQ");
		while (cursor.moveToNext()) {
			list.add(new clsMainIcon(cursor));
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Opens and closes its own writable database; an IconID with no row updates nothing and raises
	 * no error.
	 */
	public void downloaded(String pIconID) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("IsDown", 1);
		db.update(DBTableBame, cv, "IconID=?", new String[] { pIconID });
		db.close();
	}

	/**
	 * IsDown is not written, so a row added here starts with the table's default for that column.
	 */
	public void insertToMainIcon(SQLiteDatabase db, clsMainIcon icon) {
		ContentValues cv = new ContentValues();
		cv.put("IconID", icon.mIconID);
		cv.put("CType", icon.mCType);
		cv.put("SEQ", icon.mSEQ);
		cv.put("IsHidden", icon.mIsHidden);
		cv.put("TitleTW", icon.mTitleTW);
		cv.put("TitleCN", icon.mTitleCN);
		cv.put("TitleEN", icon.mTitleEN);
		cv.put("Icon", icon.mIcon);
		cv.put("CFile", icon.mCFile);
		cv.put("ZipDateTime", icon.mZipDateTime);
		cv.put("BaiDu_TJ", icon.mBaiDu_TJ);
		cv.put("Google_TJ", icon.mGoogle_TJ);
		cv.put("CreateDateTime", icon.mCreateDateTime);
		cv.put("UpdateDateTime", icon.mUpdateDateTime);
		cv.put("RecordTimeStamp", icon.mRecordTimeStamp);
		db.insert(DBTableBame, null, cv);
	}

	/**
	 * Syncs one SOAP record by IconID as FloorDBHelper does; a changed entry is downloaded again.
	 * The caller owns db; any exception returns false.
	 */
	public boolean modifyBySoapObject(SoapObject soapObject, SQLiteDatabase db) {
		try {
			String[] id = { String.valueOf(SoapParseUtils.GetValue(soapObject, "IconID")) };
			if (Boolean.valueOf(SoapParseUtils.GetValue(soapObject, "IsDelete"))) {
				db.delete(DBTableBame, "IconID=?", id);
				return true;
			}
			ContentValues cv = new ContentValues();
			for (String strColumn : COLUMNS) {
				if (soapObject.hasProperty(strColumn)) {
					cv.put(strColumn, SoapParseUtils.GetValue(soapObject, strColumn));
				}
			}
			// IsHidden is set outside the COLUMNS loop and written on every sync; it becomes false
			// unless the record's value reads as true.
			cv.put("IsHidden", Boolean.valueOf(SoapParseUtils.GetValue(soapObject, "IsHidden")));
			// IsDown is reset before the write, so an updated or new icon counts as not yet
			// downloaded.
			cv.put("IsDown", 0);
			// Insert runs only when the update matched no row; a result of -1 from insert means
			// false.
			return db.update(DBTableBame, cv, "IconID=?", id) > 0 || db.insert(DBTableBame, null, cv) != -1;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}

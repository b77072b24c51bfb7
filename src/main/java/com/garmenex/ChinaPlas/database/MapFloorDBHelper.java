package com.garmenex.ChinaPlas.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.ChinaPlas.database.model.clsMapFloor;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import sanvio.libs.dbhelper.DatabaseHelper;
import sanvio.libs.util.SoapParseUtils;

/**
 * Reads and writes the MapFloor table: halls (Type 1) and their floors (Type 2), whose names are
 * the file names of their map images in each language.
 */
public class MapFloorDBHelper extends DatabaseHelper {
	public static final String TAG = "MapFloorDBHelper";
	public static final String DBTableBame = "MapFloor";
	/** The columns a synced record carries. */
	private static final String[] COLUMNS = { "MapFloorID", "SEQ", "Type", "ParentID", "NameTW", "NameCN", "NameEN",
			"CreateDateTime", "UpdateDateTime", "RecordTimeStamp" };

	public MapFloorDBHelper(Context context) {
		super(context);
	}

	/**
	 * The entries of a type in SEQ order; a null parent takes every parent.
	 */
	public List<clsMapFloor> getMapFloorList(String pParentID, int pType) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = pParentID == null
				? db.query(DBTableBame, null, "Type=?", new String[] { String.valueOf(pType) }, null, null, "SEQ")
				: db.query(DBTableBame, null, "Type=? and ParentID=?", new String[] { String.valueOf(pType), pParentID }, null, null, "SEQ");
		List<clsMapFloor> list = new ArrayList<clsMapFloor>();
		while (cursor.moveToNext()) {
			list.add(new clsMapFloor(cursor));
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * The map image names of all floors in the language: 0 NameTW, 1 NameEN, 2 NameCN. The caller
	 * owns db.
	 */
	public List<String> getMapFloorNameList(SQLiteDatabase db, int language) {
		String strName = language == 1 ? "NameEN" : language == 2 ? "NameCN" : "NameTW";
		List<String> list = new ArrayList<String>();
		Cursor cursor = db.rawQuery("SELECT DISTINCT " + strName + " FROM " + DBTableBame + " WHERE Type=2 and " + strName + "<>''", null);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		return list;
	}

	/**
	 * Adds the rows of this MapFloorID to the list and returns it. The caller owns db.
	 */
	public List<clsMapFloor> queryMapFloor(SQLiteDatabase db, String pMapFloorID, List<clsMapFloor> list) {
		Cursor cursor = db.query(DBTableBame, null, "MapFloorID=?", new String[] { pMapFloorID }, null, null, "SEQ");
		while (cursor.moveToNext()) {
			list.add(new clsMapFloor(cursor));
		}
		cursor.close();
		return list;
	}

	public void insertToMapFloor(SQLiteDatabase db, clsMapFloor floor) {
		ContentValues cv = new ContentValues();
		cv.put("MapFloorID", floor.mMapFloorID);
		cv.put("SEQ", floor.mSEQ);
		cv.put("Type", floor.mType);
		cv.put("ParentID", floor.mParentID);
		cv.put("NameTW", floor.mNameTW);
		cv.put("NameCN", floor.mNameCN);
		cv.put("NameEN", floor.mNameEN);
		cv.put("CreateDateTime", floor.mCreateDateTime);
		cv.put("UpdateDateTime", floor.mUpdateDateTime);
		cv.put("RecordTimeStamp", floor.mRecordTimeStamp);
		db.insert(DBTableBame, null, cv);
	}

	/**
	 * Syncs one SOAP record by MapFloorID as FloorDBHelper does. The caller owns db; any exception
	 * returns false.
	 */
	public boolean modifyBySoapObject(SoapObject soapObject, SQLiteDatabase db) {
		try {
			String[] id = { String.valueOf(SoapParseUtils.GetValue(soapObject, "MapFloorID")) };
			if (Boolean.valueOf(SoapParseUtils.GetValue(soapObject, "IsDelete"))) {
				db.delete(DBTableBame, "MapFloorID=?", id);
				return true;
			}
			ContentValues cv = new ContentValues();
			for (String strColumn : COLUMNS) {
				if (soapObject.hasProperty(strColumn)) {
					cv.put(strColumn, SoapParseUtils.GetValue(soapObject, strColumn));
				}
			}
			return db.update(DBTableBame, cv, "MapFloorID=?", id) > 0 || db.insert(DBTableBame, null, cv) != -1;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}

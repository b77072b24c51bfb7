/*
 * Keeps the Floor table: it lists floors that have exhibitors, applies synced SOAP records, and
 * bulk-inserts clsFloor objects. For a SOAP record, the IsDelete flag and whether the FloorID
 * already exists choose between insert, update and delete. Methods that take a SQLiteDatabase
 * neither open nor close it, which lets a caller run many of them on one handle. getFloorList()
 * and getFloorIDLists open and close their own handle.
 */
package com.garmenex.ChinaPlas.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.ChinaPlas.database.model.ICategory;
import com.garmenex.ChinaPlas.database.model.InterestedExhibitor;
import com.garmenex.ChinaPlas.database.model.clsFloor;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import sanvio.libs.dbhelper.DatabaseHelper;
import sanvio.libs.util.SoapParseUtils;

public class FloorDBHelper extends DatabaseHelper{
	public static final String TAG = "FloorDBHelper";
	public static final String DBTableBame="Floor";
	/**
	 * Ends in "WHERE 1=1" so callers can append " and …" clauses without checking whether a
	 * condition came first.
	 */
	public static final String strBaseSQL = "SELECT * FROM " + DBTableBame
			+ " WHERE 1=1";
	/** The columns a synced record carries. */
	private static final String[] COLUMNS = { "FloorID", "FloorNameTW", "FloorNameCN", "FloorNameEN", "SEQ",
			"CreateDateTime", "UpdateDateTime", "RecordTimeStamp" };
	public FloorDBHelper(Context context){
		super(context);
	}

	/**
	 * Returns null if the query throws, and the list (possibly empty) otherwise.
	 */
	public List<ICategory> getFloorList(){

		SQLiteDatabase db=getReadableDatabase();
		List<ICategory> Floors =null;
		try {
			Floors=getFloorList(db);
		} catch (Exception e) {
			e.printStackTrace();
		}finally
		{
			if(db!=null&&db.isOpen()){
				db.close();
			}
		}
		return Floors;
	}
	
	public List<ICategory> getFloorList(SQLiteDatabase db){
		
		List<ICategory> Floors =new ArrayList<ICategory>();
		String strCondition = "";
		String strSql = strBaseSQL;
		// Keeps only floors that some Exhibitor row references in its Floor column, ordered by
		// SEQ.
		strCondition +=" and FloorID in (select DISTINCT Floor from Exhibitor) ";
		strSql+=strCondition;
		strSql+=" order by SEQ";
		Cursor cursor=db.rawQuery(strSql, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				Floors.add(new clsFloor(cursor));
			}
		}
		cursor.close();
		return Floors;
	}

	/**
	 * Missing row and not deleted: insert. Existing row and not deleted: update. Existing row and
	 * deleted: delete. Missing row and deleted: nothing happens and the method returns true. A
	 * null soapObject also returns true, and any exception returns false.
	 */
	public boolean modifyBySoapObject(SoapObject soapObject, SQLiteDatabase db) {

		Cursor cursor = null;
		Boolean result = true;
		Boolean IsDelete = false;
		if (soapObject != null) {
			try {
				// Boolean.valueOf is true only for "true", ignoring case; any other string, or
				// null, counts as not deleted.
				IsDelete = Boolean.valueOf(SoapParseUtils.GetValue(soapObject,"IsDelete"));
				String strID = SoapParseUtils.GetValue(soapObject,"FloorID");
				String strSql = strBaseSQL+ " and FloorID=?";
				cursor = db.rawQuery(strSql, new String[] { String.valueOf(strID) });
				// moveToFirst returning false means no Floor row has this FloorID.
				if (cursor != null && !cursor.moveToFirst()&& !IsDelete) {// 執行新增
					result = InsertBySoapObject(soapObject, db);
				} else if (cursor != null && cursor.moveToFirst()) {
					if (!IsDelete) {
						result = UpdateBySoapObject(soapObject, db);
					} else {
						Delete(strID, db);
						result = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return result;
	}
	

	

	private boolean InsertBySoapObject(SoapObject soapObject,	SQLiteDatabase db) {
		boolean result = false;
		if (soapObject != null && db != null) {
			try {
				ContentValues cv = new ContentValues();
				fillData(soapObject, cv);
				// insert returns -1 on failure, so only that value is reported as false.
				if (db.insert(DBTableBame, null, cv) != -1l) {
					result = true;
				} else {
					result = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}

	private boolean UpdateBySoapObject(SoapObject soapObject,	SQLiteDatabase db) {
		boolean result = false;
		if (soapObject != null && db != null) {
			try {
				ContentValues cv = new ContentValues();
				fillData(soapObject, cv);
				String strID=SoapParseUtils.GetValue(soapObject,"FloorID");
				// Zero affected rows means no row had this FloorID, which is reported as failure.
				int rows =db.update(DBTableBame, cv,"FloorID=?", new String[] { strID });
				if (rows > 0) {
					result = true;
				} else {
					result = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Copies the columns that the SOAP record carries.
	 */
	private void fillData(SoapObject soapObject, ContentValues cv) {
		// Only properties present in the record are put. An update therefore leaves the other
		// columns unchanged, and an insert leaves them at the column defaults.
		for (String strColumn : COLUMNS) {
			if (soapObject.hasProperty(strColumn)) {
				cv.put(strColumn, SoapParseUtils.GetValue(soapObject, strColumn));
			}
		}
	}

	/**
	 * A null id deletes nothing and still returns true.
	 */
	public boolean Delete(String id ,SQLiteDatabase db) {

		boolean result = true;
		if (id != null) {
			try {
				db.execSQL("delete from "+DBTableBame+" where FloorID =?", new Object[] { id });
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;

	}
	
	/**
	 * The insert result is ignored, so a failed row is silently skipped.
	 */
	public void insertToFloor(SQLiteDatabase db, clsFloor floor) {
		ContentValues cv = new ContentValues();
		fillData(floor, cv);
		db.insert(DBTableBame, null, cv);
	}
	/**
	 * Null strings are stored as "" rather than NULL; FloorID and SEQ are passed through
	 * unchanged.
	 */
	private void fillData(clsFloor floor, ContentValues cv) {
		cv.put("FloorID", floor.getFloorID());
		cv.put("FloorNameTW", floor.getFloorNameTW() == null ? "" : floor.getFloorNameTW());
		cv.put("FloorNameCN", floor.getFloorNameCN() == null ? "" : floor.getFloorNameCN());
		cv.put("FloorNameEN", floor.getFloorNameEN() == null ? "" : floor.getFloorNameEN());
		cv.put("SEQ", floor.getSEQ());
		cv.put("CreateDateTime", floor.getCreateDateTime() == null ? "" : floor.getCreateDateTime());
		cv.put("UpdateDateTime", floor.getUpdateDateTime() == null ? "" : floor.getUpdateDateTime());
		cv.put("RecordTimeStamp", floor.getRecordTimeStamp() == null ? "" : floor.getRecordTimeStamp());
	}
	/**
	 * Sets only the ID and the three names on each clsFloor, so SEQ and the timestamps keep their
	 * defaults; the caller keeps ownership of db.
	 */
	public List<clsFloor> queryFloorDB(SQLiteDatabase db) {
		List<clsFloor> floors = new ArrayList<clsFloor>();
		Cursor cursor = db.query(DBTableBame, null, null, null, null, null, "SEQ");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String floorID = cursor.getString(cursor.getColumnIndex("FloorID"));
					String floorNameTW = cursor.getString(cursor.getColumnIndex("FloorNameTW"));
					String floorNameCN = cursor.getString(cursor.getColumnIndex("FloorNameCN"));
					String floorNameEN = cursor.getString(cursor.getColumnIndex("FloorNameEN"));
					clsFloor floor = new clsFloor();
					floor.setFloorID(floorID);
					floor.setFloorNameCN(floorNameCN);
					floor.setFloorNameEN(floorNameEN);
					floor.setFloorNameTW(floorNameTW);
					floors.add(floor);
				}
			}
			cursor.close();

		return floors;
	}
	
	/**
	 * Skips IDs that start with "A" and the ID "TBC", keeping SEQ order, and closes the database
	 * before returning.
	 */
	public List<InterestedExhibitor> getFloorIDLists(){
		SQLiteDatabase db= getReadableDatabase();
		List<InterestedExhibitor> floors =new ArrayList<InterestedExhibitor>();
			Cursor cursor = db.query(DBTableBame, new String[]{"FloorID"}, null, null, null, null, "SEQ");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String floorID = cursor.getString(cursor.getColumnIndex("FloorID"));
					if(!floorID.startsWith("A")&&!floorID.equals("TBC")){
						InterestedExhibitor floor = new InterestedExhibitor();
						floor.floorID = floorID;
						floors.add(floor);
					}
				}
			}
			cursor.close();
			db.close();
		return floors;
	}
}

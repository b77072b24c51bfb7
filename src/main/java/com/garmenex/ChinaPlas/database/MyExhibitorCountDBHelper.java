/*
 * Stores per-floor rows in the MyExhibitorCount table and reads them back as InterestedExhibitor
 * entries for the floor map. Inserts use a database handle the caller passes in. Reads open their
 * own readable handle from the DatabaseHelper base and return rows in SEQ order.
 */
package com.garmenex.ChinaPlas.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.model.InterestedExhibitor;
import com.garmenex.ChinaPlas.database.model.clsFloor;

import java.util.ArrayList;
import java.util.List;

import sanvio.libs.dbhelper.DatabaseHelper;

public class MyExhibitorCountDBHelper extends DatabaseHelper {
	public static final String TAG = "MyExhibitorCountDBHelper";
	
	public MyExhibitorCountDBHelper(Context context) 
	{
		super(context);
	}// MyExhibitorCountDBHelper

	/**
	 * Table name used by both the insert and the query; it is a mutable instance field, so
	 * changing it redirects both.
	 */
	public String DBTableBame = "MyExhibitorCount";

	// insert in My Exhibitor.
	public void insertToMyExhiCount(SQLiteDatabase db, clsFloor floor, int curLanguage) 
	{
		ContentValues cv = new ContentValues();
		cv.put("FloorID", floor.getFloorID());
		cv.put("SEQ", floor.getSEQ());
		db.insert(DBTableBame, null, cv);
	}// insertToMyExhiCount

	public List<InterestedExhibitor> getLists() 
	{
		List<InterestedExhibitor> lists = new ArrayList<InterestedExhibitor>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(DBTableBame, null, null, null, null, null,
				"SEQ" + " ASC");
		if (cursor != null && cursor.getCount() > 0) 
		{
			while (cursor.moveToNext()) 
			{
				String floorID = cursor
						.getString(cursor.getColumnIndex("FloorID"));
				int count = cursor.getInt(cursor.getColumnIndex("Count"));
				// Rows whose FloorID begins with "A" are skipped: FloorID "A1" is dropped, while
				// "3F" with Count 2 becomes an entry with the dot drawable.
				if (!floorID.startsWith("A")) 
				{ // has exhibitors of floorMap
					InterestedExhibitor iExhibitor = new InterestedExhibitor();
					iExhibitor.floorID = floorID;
					iExhibitor.count = count;
					if (count > 0) 
					{ // 有選FloorID
						iExhibitor.resDrawbale = R.drawable.favourite_dot_focused2;
					} 
					else 
					{
						iExhibitor.resDrawbale = 0;
					}

					lists.add(iExhibitor);
				}
			}
		}// if
		cursor.close();
		return lists;
	}

}// MyExhibitorCountDBHelper

/*
 * Keeps one InterestedExhibitor row per floor with FloorID, SEQ and a Count.
 * insertToInterestedExhi seeds rows from clsFloor objects on a caller-supplied handle. getLists
 * reads them in SEQ order and attaches a marker drawable when Count is positive. update blanks a
 * floor's Count so that getLists drops its marker.
 */
package com.garmenex.ChinaPlas.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.model.InterestedExhibitor;
import com.garmenex.ChinaPlas.database.model.clsFloor;
import com.garmenex.ChinaPlas.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import sanvio.libs.dbhelper.DatabaseHelper;

public class InterestedExhibitoDBHelper extends DatabaseHelper {
	public static final String TAG = "InterestedExhibitoDBHelper";
	public String DBTableBame = "InterestedExhibitor";
	
	public InterestedExhibitoDBHelper(Context context) {
		super(context);
	}
	
	/**
	 * Stores only FloorID and SEQ, so Count starts at whatever the column default is.
	 */
	public void insertToInterestedExhi(SQLiteDatabase db, clsFloor floor, int curLanguage) {
		LogUtil.i(TAG, "************插入"+DBTableBame+","+floor.getFloorID()+"**************" + floor.getSEQ());
		ContentValues cv = new ContentValues();
		cv.put("FloorID", floor.getFloorID());
		cv.put("SEQ",floor.getSEQ());
		db.insert(DBTableBame, null, cv);
	}

	public List<InterestedExhibitor> getLists(){
		
		SQLiteDatabase db= getReadableDatabase();
		List<InterestedExhibitor> lists = new ArrayList<InterestedExhibitor>();
		Cursor cursor = db.query(DBTableBame, null, null, null, null, null,  "SEQ ASC");
		if(cursor != null && cursor.getCount() > 0){
			while (cursor.moveToNext()) {
				String floorID = cursor.getString(cursor.getColumnIndex("FloorID"));
				// getInt turns an empty Count, as written by update, into 0.
				int count = cursor.getInt(cursor.getColumnIndex("Count"));
				// Floors whose ID starts with "A" are left out of the list.
				if(!floorID.startsWith("A")){
					InterestedExhibitor iExhibitor = new InterestedExhibitor();
					iExhibitor.floorID = floorID;
					iExhibitor.count = count;
					// A positive Count gets the focused dot drawable; 0 means no drawable.
					if(count > 0){
						iExhibitor.resDrawbale = R.drawable.favourite_dot_focused2;
					}else{
						iExhibitor.resDrawbale = 0;
					}
					lists.add(iExhibitor);
				}
			}
		}
		cursor.close();
		return lists;
	}

	/**
	 * Blanking Count makes getLists read 0 for this floor, which removes its dot.
	 */
	public void update(String floorID) {
		SQLiteDatabase db= getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("Count", "");
		db.update(DBTableBame, cv, "FloorID=?", new String[]{floorID});
	}
}

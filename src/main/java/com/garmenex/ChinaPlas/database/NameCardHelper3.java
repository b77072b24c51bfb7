/*
 * Manages name-card rows in the NameCard table through one writable database handle. The
 * constructor opens that handle and close() releases it, so the helper must be closed after use,
 * and any call after close() uses a closed handle. Rows are added with a positional insert, and
 * found, changed or removed by DeviceId. Update and delete act on every row that shares that
 * DeviceId.
 */
package com.garmenex.ChinaPlas.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import sanvio.libs.dbhelper.DatabaseHelper;
import sanvio.libs.util.DateUtils;

public class NameCardHelper3 extends DatabaseHelper
{
	public static final String DBTableBame = "NameCard";
	public static final String TAG = "NameCardHelper3";
	
	/**
	 * The always-true WHERE 1=1 lets callers append " AND ..." conditions without checking whether
	 * a WHERE clause is already present.
	 */
	public static final String strBaseSQL = "SELECT * FROM " + DBTableBame + " WHERE 1=1";
	
	private SQLiteDatabase db;
	
	public NameCardHelper3(Context context) 
	{
		super(context);
		db = getWritableDatabase();
	}
	
	//添加名片
	public void insert(String NameCardID,String Name,String Company,String Title,
			String Email,String Phone,String QQ,String DeviceId,String CreateDateTime,String UpdateDateTime,String RecordTimeStamp)
	{
		// The bind array follows the column list, not the parameter list: Company binds before
		// Name, and DeviceId binds last, so both lists must change together.
		db.execSQL("insert into NameCard( NameCardID,Company,Name,Title,Phone,Email,QQ,CreateDateTime,UpdateDateTime,RecordTimeStamp,DeviceId) values (?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] {NameCardID,Company,Name, Title,Phone,Email,QQ,CreateDateTime,UpdateDateTime,RecordTimeStamp,DeviceId });
	}
	
	//查询名片	
	public String query(String ID)
	{
		
		Cursor cursor = db.query(DBTableBame, null,"DeviceId"+"=?", new String[]{ID}, null, null, null);
		// Starts as "" so a DeviceId with no rows returns the empty string; when rows match, the
		// loop leaves the last row's DeviceId, which equals ID.
		String deviceId = "";
		if(cursor != null)
		{
			while (cursor.moveToNext()) 
			{
				deviceId = cursor.getString(cursor.getColumnIndex("DeviceId"));
			}
		}
		cursor.close();
		return deviceId;
	}
	
	//删除名片
	public void delete(String item)
	{
		db.delete(DBTableBame , "DeviceId"+"=?",new String[]{item} );		
	}
	
	//修改名片
	public void update(String Name, String Company, String Title, String Email,
			String Phone, String QQ,String  DeviceId)
	{		 
		ContentValues cv = new ContentValues();
		cv.put("Company",Company);
		cv.put("Name",Name);
		cv.put("Title",Title);
		cv.put("Phone",Phone);
		cv.put("Email",Email);
		cv.put("QQ",QQ);
		// Both timestamp columns take the text DateUtils.getToday returns for the yyyy-MM-dd
		// HH:mm:ss pattern, while CreateDateTime keeps its original value.
		cv.put("UpdateDateTime",DateUtils.getToday("yyyy-MM-dd HH:mm:ss"));
		cv.put("RecordTimeStamp",DateUtils.getToday("yyyy-MM-dd HH:mm:ss"));
		db.update("NameCard", cv, "DeviceId"+"=?",new String[]{DeviceId});
	}
	
	@Override
	public void close()
	{
		db.close();
	}
}

/*
 * Stores per-exhibitor user state (favourite flag and note, keyed by CompanyID) in the
 * ExhibitorUserUpdate table of cps16.db, and runs filtered exhibitor and index queries. The helper
 * opens the database at version 1, but onCreate and onUpgrade are empty, so every table these
 * queries touch must already exist in the file. The write methods and getMyExhibitorLists keep the
 * handle in the shared db field and leave it open. getExhibitor, SearchExhibitorList and
 * getIndexArray close the database in their finally blocks, so a later call has to obtain a fresh
 * handle through getWritableDatabase or getReadableDatabase.
 */
package com.garmenex.ChinaPlas.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garmenex.ChinaPlas.database.model.ExhibitorUserUpdate;
import com.garmenex.ChinaPlas.database.model.clsExhibitor;
import com.garmenex.ChinaPlas.database.model.clsSection;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorUserUpdateDB extends SQLiteOpenHelper{
	
	public static final String TABLE_NAME = "ExhibitorUserUpdate";
	public static final String DATABASE_NAME = "cps16.db";
	public static final int VERSION = 1;
	private SQLiteDatabase db;
	
	public ExhibitorUserUpdateDB(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	/**
	 * Creates nothing, so a newly created cps16.db has none of the tables used below.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	/**
	 * Overwrites the columns in cv for every row with the exhibitor's CompanyID; if no row
	 * matches, zero rows change and nothing is inserted.
	 */
	public void updateData(ContentValues cv, clsExhibitor mclsExhibitor){
		db = this.getWritableDatabase();
		db.update(TABLE_NAME, cv, "CompanyID=?", new String[]{mclsExhibitor.mCompanyID});
	}

	/**
	 * Values bind positionally to the three placeholders, and nothing checks for an existing row,
	 * so calling this twice for one CompanyID can leave two rows, which getMyExhibitorLists would
	 * then return twice.
	 */
	public void insertData(clsExhibitor exhibitor) {
		db = this.getWritableDatabase();
		db.execSQL("insert into "+TABLE_NAME +" (CompanyID,IsFavourite,Note) values (?,?,?)",
				new Object[]{exhibitor.mCompanyID,exhibitor.mIsFavourite,exhibitor.mNote});
	}
	
	public void deleteAllDatas() {
		db = this.getWritableDatabase();
		db.delete(TABLE_NAME, null, null);
	}

	/**
	 * Removes every row with this CompanyID, not just one.
	 */
	public void deleteData(String companyID) {
		db = this.getWritableDatabase();
		db.delete(TABLE_NAME, "CompanyID=?", new String[]{companyID});
	}

	
	/**
	 * Appends to the caller's list without clearing it, reads only CompanyID and IsFavourite (Note
	 * is not loaded), and leaves the database open.
	 */
	public void getMyExhibitorLists(List<ExhibitorUserUpdate> lists) {
		db = this.getWritableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		if(cursor != null){
		
			while (cursor.moveToNext()) {
				String companyID = cursor.getString(cursor.getColumnIndex("CompanyID"));
				String isFavourite = cursor.getString(cursor.getColumnIndex("IsFavourite"));
				
				ExhibitorUserUpdate exhibitorUserUpdate = new ExhibitorUserUpdate();
				exhibitorUserUpdate.setCompanyID(companyID);
				exhibitorUserUpdate.setIsFavourite(isFavourite);
				
				lists.add(exhibitorUserUpdate);
			}
			cursor.close();
		}
	}
	
	/**
	 * Reads IsFavourite from the Exhibitor table rather than ExhibitorUserUpdate; the returned
	 * object has only mIsFavourite set, and only when a matching row exists, otherwise it keeps
	 * its defaults.
	 */
	public clsExhibitor getExhibitor(String pCompanyID, int language) {
		String strSql = ""; 
		clsExhibitor Exhibitor =new clsExhibitor();
		SQLiteDatabase db = this.getReadableDatabase();;
		strSql="SELECT "
		+" IsFavourite"
		+" FROM Exhibitor"
		+" WHERE 1=1"
		+" and [CompanyID] = ?";
		try {
				Cursor cursor=db.rawQuery(strSql, new String[]{String.valueOf(pCompanyID)});
				String strColumnName_CompanyName=SystemMethod.getColumnName_CompanyName(language);
				String strColumnName_Sort=SystemMethod.getColumnName_Sort(language);
				String strColumnName_Address=SystemMethod.getColumnName_Address(language);
				int strCompanyName = cursor.getColumnIndex(strColumnName_CompanyName);
				int strSort = cursor.getColumnIndex(strColumnName_Sort);
				int strAddress = cursor.getColumnIndex(strColumnName_Address);
				if (cursor.moveToFirst()) {
						int mIsFavourite = cursor.getInt(cursor.getColumnIndex("IsFavourite"));
						Exhibitor.mIsFavourite=mIsFavourite;
				}
				cursor.close();
		} catch (Exception e) {
				e.printStackTrace();
		} finally {
				if (db != null && db.isOpen()) {
						db.close();
				}
		}
		return Exhibitor;
	}

	/**
	 * Each optional filter appends " and …" after "WHERE 1=1" and adds its argument in the same
	 * order as its placeholder. Returns an empty list when nothing matches, and null if the query
	 * throws before the list is created.
	 */
	public List<clsExhibitor> SearchExhibitorList(int planguage, String pIndustryID, String pCountryID, String pFloor,boolean IsFavourite) {
		
		String strSql = "";
		List<clsExhibitor> ocolExhibitors = null;
		List<String> args = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();;
		strSql = "SELECT *"
				+ " FROM ExhibitorUserUpdate" 
				+ " WHERE 1=1";
		
		if (pIndustryID != null && !pIndustryID.equals("")) {
			strSql += " and CompanyID in (SELECT CompanyID FROM ExhibitorIndustryDtl WHERE IndustryID =? GROUP BY CompanyID)";
			args.add(pIndustryID);
		}
		if (pCountryID != null && !pCountryID.equals("")) {
			strSql+=" and CountryID=?";
			args.add(pCountryID);
		}
		if (pFloor != null && !pFloor.equals("")) {
			strSql+=" and Floor=?";
			args.add(pFloor);
		}
		
		if(IsFavourite){
			strSql+=" and IsFavourite =1 ";
		}
		
		// Language codes are 0 for SortTW, 2 for SortCN and 1 for SortEN; any other value leaves
		// the result unordered.
		if(planguage==0){//繁體中文
			// The cast makes "10" sort after "9"; as plain text it would sort before it.
			strSql+=" order by cast(SortTW as INT) ";
		}else if(planguage==2){	//簡體中文		
			strSql+=" order by SortCN ";
		}else if(planguage==1){//英文
			strSql+=" order by SortEN ";
		}
		
		try {
			Cursor cursor = db.rawQuery(strSql, args.toArray(new String[0]));
			ocolExhibitors = new ArrayList<clsExhibitor>();
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ocolExhibitors.add(new clsExhibitor(cursor));
				}
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return ocolExhibitors;
	}
	
	/**
	 * Returns one clsSection per distinct sort-key value of the filtered exhibitors, or null for
	 * an unknown language code. Conditions are joined with " and " only after the first one, and
	 * "where" is added only if there is at least one. For example, country "CN" plus favourites
	 * yields " where  CountryID=? and  IsFavourite =1 " with args ["CN"].
	 */
	public List<clsSection> getIndexArray(int planguage,
			String pIndustryID, String pCountryID, String pFloor,boolean IsFavourite) {

		List<clsSection> IndexArray = new ArrayList<clsSection>();
		String strCondition = "";
		List<String> args = new ArrayList<String>();
		int intSort = 0;
		String strSql = "";
		String strOrder = "";
        String strFieldName="";
		SQLiteDatabase db = this.getReadableDatabase();;

		if(planguage==0){//繁體中文
			strSql +="Select SortTW from Exhibitor";
			strOrder =" group by SortTW order by cast(SortTW as INT)";
            strFieldName="SortTW";
		}else if(planguage==2){	//簡體中文

			strSql +="Select SortCN from Exhibitor";
			strOrder =" group by SortCN order by SortCN";
            strFieldName="SortCN";
		}else if(planguage==1){//英文
			strSql +="Select SortEN from Exhibitor";
			strOrder =" group by SortEN order by SortEN ";
            strFieldName="SortEN";
		}else{
			return null;
		}

		if (pIndustryID != null && !pIndustryID.equals("")) {
			strCondition += " CompanyID in (SELECT CompanyID FROM ExhibitorIndustryDtl WHERE IndustryID = ? GROUP BY CompanyID)";
			args.add(pIndustryID);
		}
		if (pCountryID != null && !pCountryID.equals("")) {
			strCondition += (strCondition.equals("") ? "" : " and ") +" CountryID=?";
			args.add(pCountryID);

		}
		if (pFloor != null && !pFloor.equals("")) {
			strCondition += (strCondition.equals("") ? "" : " and ") +" Floor=?";
			args.add(pFloor);

		}
		
		if(IsFavourite){
			strCondition += (strCondition.equals("") ? "" : " and ") +" IsFavourite =1 ";
		}
		
		strSql+=(strCondition.equals("") ? "" : " where "+strCondition)+strOrder;
		
		try {
			Cursor cursor = db.rawQuery(strSql, args.toArray(new String[0]));
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					 // The same column is read both as a number and as a label; SQLite turns
					 // non-numeric text into 0 for getInt, so SortCN and SortEN letters give
					 // intSort 0.
					 intSort = cursor.getInt(cursor.getColumnIndex(strFieldName));
					 String lable = cursor.getString(cursor.getColumnIndex(strFieldName));
					 IndexArray.add(new clsSection(lable, intSort));
				}
			}

			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return IndexArray;
	}
	
}

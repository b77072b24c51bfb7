package com.garmenex.ChinaPlas.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.ChinaPlas.database.model.clsExhibitorIndustryDtl;

import org.ksoap2.serialization.SoapObject;

import sanvio.libs.dbhelper.DatabaseHelper;
import sanvio.libs.util.SoapParseUtils;

/**
 * Reads and writes ExhibitorIndustryDtl, the links of companies to industries; a link is keyed by
 * its CompanyID and IndustryID.
 */
public class ExhibitorIndustryDtlDBHelper extends DatabaseHelper {
	public static final String TAG = "ExhibitorIndustryDtlDBHelper";
	public static final String DBTableBame = "ExhibitorIndustryDtl";

	public ExhibitorIndustryDtlDBHelper(Context context) {
		super(context);
	}

	public void insertToExhibitorIndustryDtl(SQLiteDatabase db, clsExhibitorIndustryDtl dtl) {
		ContentValues cv = new ContentValues();
		cv.put("CompanyID", dtl.mCompanyID);
		cv.put("IndustryID", dtl.mIndustryID);
		cv.put("CreateDateTime", dtl.mCreateDateTime);
		cv.put("UpdateDateTime", dtl.mUpdateDateTime);
		cv.put("RecordTimeStamp", dtl.mRecordTimeStamp);
		db.insert(DBTableBame, null, cv);
	}

	/**
	 * Writes one SOAP link in place of the same link, or only removes it when IsDelete is set.
	 * The caller owns db; any exception returns false.
	 */
	public boolean InsertBySoapObject(SoapObject soapObject, SQLiteDatabase db) {
		try {
			String[] ids = { String.valueOf(SoapParseUtils.GetValue(soapObject, "CompanyID")),
					String.valueOf(SoapParseUtils.GetValue(soapObject, "IndustryID")) };
			db.delete(DBTableBame, "CompanyID=? and IndustryID=?", ids);
			if (Boolean.valueOf(SoapParseUtils.GetValue(soapObject, "IsDelete"))) {
				return true;
			}
			ContentValues cv = new ContentValues();
			cv.put("CompanyID", ids[0]);
			cv.put("IndustryID", ids[1]);
			cv.put("CreateDateTime", SoapParseUtils.GetValue(soapObject, "CreateDateTime"));
			cv.put("UpdateDateTime", SoapParseUtils.GetValue(soapObject, "UpdateDateTime"));
			cv.put("RecordTimeStamp", SoapParseUtils.GetValue(soapObject, "RecordTimeStamp"));
			return db.insert(DBTableBame, null, cv) != -1;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * How many industries the company is listed under.
	 */
	public int getIndustryCountOfCompany(int language, String pCompanyID) {
		return count("SELECT count(*) FROM ExhibitorIndustryDtl WHERE CompanyID=?", pCompanyID);
	}

	/**
	 * How many of the company's industries the visitor selected as interests.
	 */
	public int getInterestedCountOfCompany(int language, String pCompanyID) {
		return count("SELECT count(*) FROM ExhibitorIndustryDtl WHERE CompanyID=? and IndustryID in (SELECT IndustryID FROM Industry WHERE IsSelected=1)",
				pCompanyID);
	}

	private int count(String strSql, String pCompanyID) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(strSql, new String[] { pCompanyID });
		int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		db.close();
		return count;
	}
}

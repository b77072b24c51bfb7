/*
 * Serves industry lists and their index from the Industry table and syncs its rows from SOAP. The
 * two reads open and close their own database, filter with strCondition and order first by
 * SystemMethod.Sort(language). The insert and sync methods work on the caller's open db and leave
 * it open.
 */
package com.garmenex.ChinaPlas.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.ChinaPlas.database.model.clsExhibitor;
import com.garmenex.ChinaPlas.database.model.clsIndustry;
import com.garmenex.ChinaPlas.database.model.clsSection;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import sanvio.libs.dbhelper.DatabaseHelper;
import sanvio.libs.util.SoapParseUtils;

/**
 * Reads and writes the Industry table, keyed by IndustryID. The lists hold only industries that
 * some exhibitor is listed under, ordered by the language's sort (TW by stroke count); the
 * selection columns IsSelected/ChildPosition/ParentPosition are local.
 */
public class IndustryDBHelper extends DatabaseHelper {
	public static final String TAG = "IndustryDBHelper";
	public static final String DBTableBame = "Industry";
	/**
	 * Keeps only industries that some ExhibitorIndustryDtl row links to a CompanyID still present
	 * in Exhibitor, so an industry with no listed exhibitor drops out of both reads.
	 */
	private static final String strCondition = " WHERE IndustryID in (SELECT DISTINCT IndustryID FROM ExhibitorIndustryDtl"
			+ " WHERE CompanyID in (SELECT CompanyID FROM Exhibitor))";
	/** The columns a synced record carries. */
	private static final String[] COLUMNS = { "IndustryID", "IndustryNameTW", "IndustryNameCN", "IndustryNameEN", "SortTW",
			"SortCN", "SortEN", "CreateDateTime", "UpdateDateTime", "RecordTimeStamp" };

	public IndustryDBHelper(Context context) {
		super(context);
	}

	/**
	 * One section per sort label, in list order.
	 */
	public List<clsSection> getIndexArray(int language) {
		String strSort = clsExhibitor.columnName_Sort(language);
		List<clsSection> list = new ArrayList<clsSection>();
		SQLiteDatabase db = getReadableDatabase();
		// GROUP BY the sort column yields one row per distinct sort value, so repeated labels
		// collapse into a single section.
		Cursor cursor = db.rawQuery("SELECT " + strSort + " FROM " + DBTableBame + strCondition + " GROUP BY " + strSort
				+ " ORDER BY " + SystemMethod.Sort(language), null);
		while (cursor.moveToNext()) {
			// The same column is read twice: as text for the label and as an integer for the
			// second field.
			list.add(new clsSection(cursor.getString(0), cursor.getInt(0)));
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * mIndustryName and mSort are filled in the language.
	 */
	public List<clsIndustry> getIndustryList(int language) {
		String strSort = clsExhibitor.columnName_Sort(language);
		List<clsIndustry> list = new ArrayList<clsIndustry>();
		SQLiteDatabase db = getReadableDatabase();
		// Ties on the language sort are broken by name, using the sort column's name with Sort
		// replaced by IndustryName; a column SortEN orders by IndustryNameEN.
		Cursor cursor = db.rawQuery("SELECT * FROM " + DBTableBame + strCondition + " ORDER BY "
				+ SystemMethod.Sort(language) + "," + strSort.replace("Sort", "IndustryName"), null);
		while (cursor.moveToNext()) {
			clsIndustry industry = new clsIndustry(cursor);
			industry.mIndustryName = industry.getIndustryName(language);
			industry.mSort = industry.getSort(language);
			list.add(industry);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Writes every model column and ignores an insert result of -1; the local selection columns
	 * are not written.
	 */
	public void insertToIndustry(SQLiteDatabase db, clsIndustry industry) {
		ContentValues cv = new ContentValues();
		cv.put("IndustryID", industry.mIndustryID);
		cv.put("IndustryNameTW", industry.mIndustryNameTW);
		cv.put("IndustryNameCN", industry.mIndustryNameCN);
		cv.put("IndustryNameEN", industry.mIndustryNameEN);
		cv.put("SortTW", industry.mSortTW);
		cv.put("SortCN", industry.mSortCN);
		cv.put("SortEN", industry.mSortEN);
		cv.put("CreateDateTime", industry.mCreateDateTime);
		cv.put("UpdateDateTime", industry.mUpdateDateTime);
		cv.put("RecordTimeStamp", industry.mRecordTimeStamp);
		db.insert(DBTableBame, null, cv);
	}

	/**
	 * Syncs one SOAP record by IndustryID as FloorDBHelper does; the selection is kept. The caller
	 * owns db; any exception returns false.
	 */
	public boolean modifyBySoapObject(SoapObject soapObject, SQLiteDatabase db) {
		try {
			String[] id = { String.valueOf(SoapParseUtils.GetValue(soapObject, "IndustryID")) };
			// A delete record removes the row and reports true whether or not a row matched.
			if (Boolean.valueOf(SoapParseUtils.GetValue(soapObject, "IsDelete"))) {
				db.delete(DBTableBame, "IndustryID=?", id);
				return true;
			}
			ContentValues cv = new ContentValues();
			// Only columns the record carries are copied, so a partial record changes just those
			// fields. IsSelected, ChildPosition and ParentPosition are not in COLUMNS and are
			// never overwritten here.
			for (String strColumn : COLUMNS) {
				if (soapObject.hasProperty(strColumn)) {
					cv.put(strColumn, SoapParseUtils.GetValue(soapObject, strColumn));
				}
			}
			// Update runs first, and insert runs only when no row matched. For a new IndustryID,
			// update returns 0 and insert returns the row id, so the result is true; a failed
			// insert gives -1 and false.
			return db.update(DBTableBame, cv, "IndustryID=?", id) > 0 || db.insert(DBTableBame, null, cv) != -1;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}

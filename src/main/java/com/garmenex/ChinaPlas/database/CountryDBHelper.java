/*
 * Both queries share strCondition, which keeps only countries whose CountryID appears in
 * Exhibitor, and both order by SystemMethod.Sort(language). So getIndexArray's labels come in the
 * same order as the label runs in getCountryList. Each method opens the readable database, reads
 * the cursor to the end and closes both.
 */
package com.garmenex.ChinaPlas.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.ChinaPlas.database.model.clsCountry;
import com.garmenex.ChinaPlas.database.model.clsExhibitor;
import com.garmenex.ChinaPlas.database.model.clsSection;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.util.ArrayList;
import java.util.List;

import sanvio.libs.dbhelper.DatabaseHelper;

/**
 * Reads the Country table, which ships with the database. The lists hold only countries that some
 * exhibitor comes from, ordered by the language's sort (TW by stroke count).
 */
public class CountryDBHelper extends DatabaseHelper {
	public static final String TAG = "CountryDBHelper";
	public static final String DBTableBame = "Country";
	/**
	 * The leading space is needed because the condition is appended right after the table name.
	 */
	private static final String strCondition = " WHERE CountryID in (SELECT DISTINCT CountryID FROM Exhibitor)";

	public CountryDBHelper(Context context) {
		super(context);
	}

	/**
	 * One section per sort label, in list order.
	 */
	public List<clsSection> getIndexArray(int language) {
		String strSort = clsExhibitor.columnName_Sort(language);
		List<clsSection> list = new ArrayList<clsSection>();
		SQLiteDatabase db = getReadableDatabase();
		// GROUP BY on the sort column gives one row per distinct label; countries sorted A, A, B
		// give sections A and B.
		Cursor cursor = db.rawQuery("SELECT " + strSort + " FROM " + DBTableBame + strCondition + " GROUP BY " + strSort
				+ " ORDER BY " + SystemMethod.Sort(language), null);
		while (cursor.moveToNext()) {
			list.add(new clsSection(cursor.getString(0), cursor.getInt(0)));
		}
		cursor.close();
		db.close();
		return list;
	}

	public List<clsCountry> getCountryList(int language) {
		String strSort = clsExhibitor.columnName_Sort(language);
		List<clsCountry> list = new ArrayList<clsCountry>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + DBTableBame + strCondition + " ORDER BY "
				+ SystemMethod.Sort(language) + "," + strSort.replace("Sort", "CountryName"), null);
		while (cursor.moveToNext()) {
			list.add(new clsCountry(cursor));
		}
		cursor.close();
		db.close();
		return list;
	}
}

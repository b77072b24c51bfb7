/*
 * Keeps the local SQLite Exhibitor table in step with SOAP sync records and with user edits, and
 * reads exhibitors back as model objects. During sync, modifyBySoapObject picks insert, update or
 * delete for each record from its IsDelete flag and whether its CompanyID row exists; the SOAP
 * overload of fillData then copies only the listed columns. User-side writes go through the
 * clsExhibitor overload of fillData or through caller-built ContentValues. Read methods choose
 * language-specific name, sort and address columns and build clsExhibitor, clsSection or
 * clsIndustry lists. Methods given a SQLiteDatabase leave it open for the caller, while most
 * methods that open their own close it in finally.
 */
package com.garmenex.ChinaPlas.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.ChinaPlas.database.model.clsExhibitor;
import com.garmenex.ChinaPlas.database.model.clsIndustry;
import com.garmenex.ChinaPlas.database.model.clsSection;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import sanvio.libs.dbhelper.DatabaseHelper;
import sanvio.libs.util.SoapParseUtils;

public class ExhibitorDBHelper extends DatabaseHelper {

	public static final String TAG = "ExhibitorDBHelper";

	private static final String TABLE_NAME = "Exhibitor";

	/**
	 * The always-true "WHERE 1=1" lets modifyBySoapObject and getExhibitorList append " and ..."
	 * clauses without checking whether a WHERE already exists.
	 */
	public static final String strBaseSQL = "SELECT * FROM Exhibitor WHERE 1=1";

	/** The columns a synced record carries. */
	private static final String[] COLUMNS = { "CompanyID", "ExhibitorNO", "Floor", "CountryID", "CompanyNameTW",
			"CompanyNameCN", "CompanyNameEN", "DescriptionTW", "DescriptionCN", "DescriptionEN", "AddressTW", "AddressCN",
			"AddressEN", "ContactTW", "ContactCN", "ContactEN", "TitleTW", "TitleCN", "TitleEN", "SortTW", "SortCN", "SortEN",
			"Logo", "Tel", "Tel1", "Fax", "Email", "Website", "Longitude", "Latitude", "Location_X", "Location_Y",
			"Location_W", "Location_H", "SEQ", "CreateDateTime", "UpdateDateTime", "RecordTimeStamp" };

	/**
	 * Set only by insertData and updateData, each of which reassigns it from getWritableDatabase
	 * and does not close it here; every other method uses a local or parameter database instead.
	 */
	private SQLiteDatabase db;

	public ExhibitorDBHelper(Context ctx) {
		super(ctx);
	}

	/**
	 * Returns a new clsExhibitor that is filled only when a row with pCompanyID exists; with no
	 * match or on any exception the caller gets an unfilled object rather than null.
	 */
	public clsExhibitor getExhibitor(String pCompanyID, int language) {
		clsExhibitor Exhibitor = new clsExhibitor();
		SQLiteDatabase db = getReadableDatabase();
		StringBuffer sql = new StringBuffer();
		String columnName_CompanyName = SystemMethod
				.getColumnName_CompanyName(language);
		String columnName_Sort = SystemMethod.getColumnName_Sort(language);
		String columnName_Address = SystemMethod
				.getColumnName_Address(language);
		// For one language the query selects only that language's name, sort and address columns,
		// plus the shared contact columns and the user's Note, so the object's language-neutral
		// fields mCompanyName, mSort and mAddress hold that one language.
		sql.append("select CompanyID,").append(columnName_CompanyName)
				.append(",").append(columnName_Sort).append(",")
				.append(columnName_Address)
				.append(",ExhibitorNO,Tel,Tel1,Fax,Email,Website,Note")
				.append(" from Exhibitor where CompanyID=?");

		try {
			Cursor cursor = db.rawQuery(sql.toString(),
					new String[] { pCompanyID });
			// Column indexes are looked up by the same language-dependent names used to build the
			// SELECT, so the two must stay in step if SystemMethod's names change.
			int columnIndex_CompanyName = cursor
					.getColumnIndex(columnName_CompanyName);
			int columnIndex_Sort = cursor.getColumnIndex(columnName_Sort);
			int columnIndex_Address = cursor.getColumnIndex(columnName_Address);
			// Only the first matching row is read; CompanyID is used as a unique key by every
			// method here.
			if (cursor.moveToFirst()) {
				String mCompanyID = cursor.getString(cursor
						.getColumnIndex("CompanyID"));
				String mCompanyName = cursor.getString(columnIndex_CompanyName);
				String mAddress = cursor.getString(columnIndex_Address);
				String mSort = cursor.getString(columnIndex_Sort);
				String mExhibitorNO = cursor.getString(cursor
						.getColumnIndex("ExhibitorNO"));
				String mTel = cursor
						.getString(cursor.getColumnIndex("Tel"));
				String mTel1 = cursor
						.getString(cursor.getColumnIndex("Tel1"));
				String mFax = cursor.getString(cursor
						.getColumnIndex("Fax"));
				String mEmail = cursor.getString(cursor
						.getColumnIndex("Email"));
				String mWebsite = cursor.getString(cursor
						.getColumnIndex("Website"));
				String mNote = cursor.getString(cursor
						.getColumnIndex("Note"));
				
				Exhibitor.mCompanyName=mCompanyName;
				Exhibitor.mCompanyID=mCompanyID;
				Exhibitor.mAddress=mAddress;
				Exhibitor.mSort=mSort;
				Exhibitor.mExhibitorNO=mExhibitorNO;
				Exhibitor.mTel=mTel;
				Exhibitor.mTel1=mTel1;
				Exhibitor.mFax=mFax;
				Exhibitor.mEmail=mEmail;
				Exhibitor.mWebsite=mWebsite;
				Exhibitor.mNote=mNote;
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return Exhibitor;
	}

	/**
	 * Joins ExhibitorIndustryDtl to Industry on IndustryID, so each row has both tables' columns
	 * and yields one clsIndustry per industry linked to the company; on an exception the list
	 * holds whatever was read before it, possibly nothing.
	 */
	public List<clsIndustry> getExhibitorIndustryList(String pCompanyID) {
		SQLiteDatabase db = getReadableDatabase();
		List<clsIndustry> list = new ArrayList<clsIndustry>();
		String strSql = "SELECT [ExhibitorIndustryDtl].*,  [Industry].* FROM [ExhibitorIndustryDtl] INNER JOIN [Industry] ON [ExhibitorIndustryDtl].[IndustryID] =   [Industry].[IndustryID] WHERE [ExhibitorIndustryDtl].[CompanyID] = ?";
		try {
			Cursor cursor = db.rawQuery(strSql, new String[] { pCompanyID });
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					list.add(new clsIndustry(cursor));
				}
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null && db.isOpen())
				db.close();
		}

		return list;
	}

	/**
	 * 根据SoapObject中的数据填充或更新模型
	 * 
	 * @return
	 */
	public boolean modifyBySoapObject(SoapObject soapObject,
			SQLiteDatabase db) {
		android.database.Cursor cursor = null;
		Boolean result = true;
		Boolean IsDelete = false;
		if (soapObject != null) {
			try {
				// Boolean.valueOf is true only for the text "true", ignoring case, so a missing
				// flag or any other value counts as not deleted.
				IsDelete = Boolean.valueOf(SoapParseUtils.GetValue(soapObject
						, "IsDelete"));
				String strID = SoapParseUtils.GetValue(soapObject
						, "CompanyID");
				// String.valueOf turns a null CompanyID into the text "null", so a record without
				// an ID is looked up under that literal value.
				cursor = db.rawQuery(strBaseSQL + " and CompanyID=?",
						new String[] { String.valueOf(strID) });
				// cursor不等于null并且cursor.moveToFirst()等于false并且IsDelete等于false
				if (cursor != null && !cursor.moveToFirst() && !IsDelete) {
					result = InsertBySoapObject(soapObject, db);
				}
				// cursor不等于null并且cursor.moveToFirst()等于true
				else if (cursor != null && cursor.moveToFirst()) {
					if (!IsDelete)
						result = UpdateBySoapObject(soapObject, db);
					else {
						Delete(strID, db);
						result = true;
					}
				}
			} catch (Exception ex) {
				result = false;
				ex.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		// Also true when soapObject is null, because result starts as true; false comes only from
		// a failed insert or update or from an exception.
		return result;
	}

	/**
	 * db.insert returns -1 when SQLite rejects the row, for example on a constraint, and that
	 * becomes false; the caller owns db and nothing here closes it.
	 */
	public boolean InsertBySoapObject(SoapObject soapObject,
			SQLiteDatabase db) {
		boolean result = false;
		if (soapObject != null && db != null) {
			try {
				ContentValues cv = new ContentValues();
				fillData(soapObject, cv);
				if (db.insert(TABLE_NAME, null, cv) != -1)
					result = true;
				else
					result = false;
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}

	/**
	 * Unlike InsertBySoapObject, this writes every clsExhibitor field, including IsFavourite and
	 * Note, and ignores insert's return value, so a failed insert is silent.
	 */
	public void insertToExhibitor(SQLiteDatabase db, clsExhibitor exhibitor) {
		ContentValues cv = new ContentValues();
		fillData(exhibitor, cv);
		db.insert("Exhibitor", null, cv);
	}

	/**
	 * 根据SoapObject中的数据更新模型
	 * 
	 * @return
	 */
	private boolean UpdateBySoapObject(SoapObject soapObject,
			SQLiteDatabase db) {
		boolean result = false;
		if (soapObject != null && db != null) {
			try {
				ContentValues cv = new ContentValues();
				fillData(soapObject, cv);
				String strID = SoapParseUtils.GetValue(soapObject,
						"CompanyID");
				// Returns false when no row has the ID as well as on error, so a record that
				// vanished between the lookup and this update reports failure.
				if (db.update(TABLE_NAME, cv, "CompanyID=?",
						new String[] { strID }) > 0)
					result = true;
				else
					result = false;
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}

	/**
	 * Copies the columns that the SOAP record carries; IsFavourite and Note stay the user's.
	 */
	private void fillData(SoapObject soapObject, ContentValues cv) {
		// Columns the record does not carry are left out of cv entirely, so an update keeps their
		// stored values and an insert leaves them to the table defaults; IsFavourite and Note are
		// not in COLUMNS and so are never touched by sync.
		for (String strColumn : COLUMNS) {
			if (soapObject.hasProperty(strColumn)) {
				cv.put(strColumn, SoapParseUtils.GetValue(soapObject, strColumn));
			}
		}
	}

	/**
	 * 清除所有收藏标识
	 * 
	 * @return
	 */
	public boolean clearFavourite() {
		boolean result = false;
		SQLiteDatabase db = getWritableDatabase();
		try {
			// Runs with no WHERE clause, so every row's favourite flag is reset, not just the rows
			// currently marked.
			db.execSQL("update " + TABLE_NAME + " set IsFavourite=0");
			result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			result = false;
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * 删除模型
	 * @param db 
	 * 
	 * @return
	 */
	public boolean Delete(String id, SQLiteDatabase db) {
		boolean result = true;
		// A null id skips the delete but still returns true; the caller owns db and it is not
		// closed here.
		if (id != null)
			try {
				db.execSQL("delete from " + TABLE_NAME + " where CompanyID =?",
						new Object[] { id });
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		return result;
	}

	/**
	 * Builds the list of distinct sort labels for a section index, filtered by the optional
	 * industry, country, floor and favourite settings, with one clsSection per distinct label.
	 */
	public List<clsSection> getIndexArray(int planguage, String pIndustryID,
			String pCountryID, String pFloor, boolean IsFavourite) {
		List<clsSection> IndexArray = new ArrayList<clsSection>();
		String strCondition = "";
		List<String> args = new ArrayList<String>();
		SQLiteDatabase db = getReadableDatabase();
		String strFieldName;
		String strOrder;
		String strSql;

		// Language codes: 0 uses SortTW ordered numerically through the INT cast, 2 uses SortCN
		// and 1 uses SortEN, both ordered as text; any other code returns null instead of an empty
		// list, so callers must check for null.
		if (planguage == 0) {
			strSql = "Select SortTW from Exhibitor";
			strOrder = " group by SortTW order by cast(SortTW as INT)";
			strFieldName = "SortTW";
		} else if (planguage == 2) {
			strSql = "Select SortCN from Exhibitor";
			strOrder = " group by SortCN order by SortCN";
			strFieldName = "SortCN";
		} else if (planguage == 1) {
			strSql = "Select SortEN from Exhibitor";
			strOrder = " group by SortEN order by SortEN ";
			strFieldName = "SortEN";
		} else {
			return null;
		}
		// An empty string counts the same as null, so a blank filter adds no condition; each
		// filter that is set adds one "?" and one argument in the same order, keeping placeholders
		// and args aligned.
		if (pIndustryID != null && !pIndustryID.equals("")) {
			strCondition = " CompanyID in "
					+ "(SELECT CompanyID FROM ExhibitorIndustryDtl "
					+ "WHERE IndustryID = ? GROUP BY CompanyID)";
			args.add(pIndustryID);
		}
		if (pCountryID != null && !pCountryID.equals("")) {
			strCondition += (strCondition.equals("") ? ""
					: " and ")
					+ " CountryID=?";
			args.add(pCountryID);
		}
		if (pFloor != null && !pFloor.equals("")) {
			strCondition += (strCondition.equals("") ? ""
					: " and ")
					+ " Floor=?";
			args.add(pFloor);
		}
		if (IsFavourite) {
			strCondition += (strCondition.equals("") ? ""
					: " and ")
					+ " IsFavourite =1 ";
		}
		// Example: language 0, industry "5", floor "3F" gives "Select SortTW from Exhibitor where
		// CompanyID in (...) and  Floor=? group by SortTW order by cast(SortTW as INT)" with args
		// ["5","3F"].
		strSql += (strCondition.equals("") ? ""
				: " where " + strCondition)
				+ strOrder;

		try {
			Cursor cursor = db.rawQuery(strSql,
					args.toArray(new String[args.size()]));
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					// The same column is read both as int and as text, and each clsSection gets
					// both the numeric sort value and its display label.
					int intSort = cursor
							.getInt(cursor.getColumnIndex(strFieldName));
					String lable = cursor.getString(cursor
							.getColumnIndex(strFieldName));
					IndexArray.add(new clsSection(lable, intSort));
				}
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return IndexArray;
	}

	/**
	 * Opens and closes its own database around the overload below; if that throws, the method
	 * returns null rather than an empty list.
	 */
	public List<clsExhibitor> getExhibitorList(int planguage) {
		List<clsExhibitor> exhibitors = null;
		SQLiteDatabase db = getReadableDatabase();
		try {
			exhibitors = getExhibitorList(planguage, db);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen())
				db.close();
		}
		return exhibitors;
	}

	/**
	 * The caller owns db, and this overload neither opens nor closes it; exceptions reach the
	 * caller.
	 */
	public List<clsExhibitor> getExhibitorList(int planguage,
			SQLiteDatabase db) {
		List<clsExhibitor> exhibitors = new ArrayList<clsExhibitor>();
		String strSql = strBaseSQL;
		// Only companies with at least one row in ExhibitorIndustryDtl are listed, so an exhibitor
		// without an industry link never appears here.
		String strCondition = " and CompanyID in (select DISTINCT CompanyID from ExhibitorIndustryDtl) ";
		strSql += strCondition;
		// An unknown language code adds no ORDER BY, so the rows come back in whatever order
		// SQLite returns.
		if (planguage == 0) {
			strSql += " order by cast(SortTW as INT) ";
		} else if (planguage == 2) {
			strSql += " order by SortCN ";
		} else if (planguage == 1) {
			strSql += " order by SortEN ";
		}
		android.database.Cursor cursor = db.rawQuery(strSql, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				exhibitors.add(new clsExhibitor(cursor));
			}
		}
		cursor.close();
		return exhibitors;
	}

	/**
	 * 更新模型
	 * 
	 * @return
	 */
	public boolean Update(clsExhibitor pExhibitor) {
		boolean result = false;
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues cv = new ContentValues();
			fillData(pExhibitor, cv);
			if (db.update(TABLE_NAME, cv, "CompanyID=?",
					new String[] { pExhibitor.mCompanyID }) > 0)
				result = true;
			else
				result = false;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			if (db != null && db.isOpen())
				db.close();
		}
		return result;
	}

	/**
	 * 更新模型
	 * 
	 * @return
	 */
	public boolean Update2(clsExhibitor pExhibitor,
			ContentValues cv) {
		boolean result = false;
		SQLiteDatabase db = getWritableDatabase();
		try {

			if (db.update(TABLE_NAME, cv, "CompanyID=?",
					new String[] { pExhibitor.mCompanyID }) > 0)
				result = true;
			else
				result = false;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			if (db != null && db.isOpen())
				db.close();
		}
		return result;
	}

	/**
	 * @param pExhibitor
	 *            模型
	 * @param cv
	 *            ContentValues
	 */
	private void fillData(clsExhibitor pExhibitor,
			ContentValues cv) {
		cv.put("IsFavourite", pExhibitor.mIsFavourite);
		cv.put("Note", pExhibitor.mNote);
		cv.put("CompanyID", pExhibitor.mCompanyID == null ? "" : pExhibitor.mCompanyID);
		cv.put("CompanyNameTW",
				pExhibitor.mCompanyNameTW == null ? "" : pExhibitor.mCompanyNameTW);
		cv.put("DescriptionTW",
				pExhibitor.mDescriptionTW == null ? "" : pExhibitor.mDescriptionTW);
		cv.put("AddressTW", pExhibitor.mAddressTW == null ? "" : pExhibitor.mAddressTW);
		cv.put("SortTW", pExhibitor.mSortTW == null ? "" : pExhibitor.mSortTW);
		cv.put("CompanyNameCN",
				pExhibitor.mCompanyNameCN == null ? "" : pExhibitor.mCompanyNameCN);
		cv.put("DescriptionCN",
				pExhibitor.mDescriptionCN == null ? "" : pExhibitor.mDescriptionCN);
		cv.put("AddressCN", pExhibitor.mAddressCN == null ? "" : pExhibitor.mAddressCN);
		cv.put("SortCN", pExhibitor.mSortCN == null ? "" : pExhibitor.mSortCN);
		cv.put("CompanyNameEN",
				pExhibitor.mCompanyNameEN == null ? "" : pExhibitor.mCompanyNameEN);
		cv.put("DescriptionEN",
				pExhibitor.mDescriptionEN == null ? "" : pExhibitor.mDescriptionEN);
		cv.put("AddressEN", pExhibitor.mAddressEN == null ? "" : pExhibitor.mAddressEN);
		cv.put("SortEN", pExhibitor.mSortEN == null ? "" : pExhibitor.mSortEN);
		cv.put("ExhibitorNO", pExhibitor.mExhibitorNO == null ? "" : pExhibitor.mExhibitorNO);
		cv.put("CountryID", pExhibitor.mCountryID == null ? "" : pExhibitor.mCountryID);
		cv.put("Logo", pExhibitor.mLogo == null ? "" : pExhibitor.mLogo);
		cv.put("Tel", pExhibitor.mTel == null ? "" : pExhibitor.mTel);
		cv.put("Tel1", pExhibitor.mTel1 == null ? "" : pExhibitor.mTel1);
		cv.put("Fax", pExhibitor.mFax == null ? "" : pExhibitor.mFax);
		cv.put("Email", pExhibitor.mEmail == null ? "" : pExhibitor.mEmail);
		cv.put("Website", pExhibitor.mWebsite == null ? "" : pExhibitor.mWebsite);
		cv.put("Longitude", pExhibitor.mLongitude);
		cv.put("Latitude", pExhibitor.mLatitude);
		cv.put("Location_X", pExhibitor.mLocation_X);
		cv.put("Location_Y", pExhibitor.mLocation_Y);
		cv.put("Location_W", pExhibitor.mLocation_W);
		cv.put("Location_H", pExhibitor.mLocation_H);
		cv.put("SEQ", pExhibitor.mSEQ);
		cv.put("CreateDateTime",
				pExhibitor.mCreateDateTime == null ? "" : pExhibitor.mCreateDateTime);
		cv.put("UpdateDateTime",
				pExhibitor.mUpdateDateTime == null ? "" : pExhibitor.mUpdateDateTime);
		cv.put("RecordTimeStamp",
				pExhibitor.mRecordTimeStamp == null ? "" : pExhibitor.mRecordTimeStamp);
		cv.put("ContactTW", pExhibitor.mContactTW == null ? "" : pExhibitor.mContactTW);
		cv.put("TitleTW", pExhibitor.mTitleTW == null ? "" : pExhibitor.mTitleTW);
		cv.put("ContactCN", pExhibitor.mContactCN == null ? "" : pExhibitor.mContactCN);
		cv.put("TitleCN", pExhibitor.mTitleCN == null ? "" : pExhibitor.mTitleCN);
		cv.put("ContactEN", pExhibitor.mContactEN == null ? "" : pExhibitor.mContactEN);
		cv.put("TitleEN", pExhibitor.mTitleEN == null ? "" : pExhibitor.mTitleEN);
		cv.put("Floor", pExhibitor.mFloor == null ? "" : pExhibitor.mFloor);

	}

	/**
	 * @param exhibitor
	 * @Description: 插入收藏的展商到Exhibitor表
	 */
	public void insertData(clsExhibitor exhibitor) {
		// Inserts a row with only CompanyID, IsFavourite and Note; every synced column is left to
		// its table default until a sync updates the row.
		db = getWritableDatabase();
		db.execSQL(
				"insert into Exhibitor (CompanyID,IsFavourite,Note) values (?,?,?)",
				new Object[] { exhibitor.mCompanyID, exhibitor.mIsFavourite,
						exhibitor.mNote});
	}

	/**
	 * Like Update2 but leaves the writable database open in the db field and returns nothing, so a
	 * missing row goes unnoticed.
	 */
	public void updateData(ContentValues cv, clsExhibitor mclsExhibitor) {
		db = getWritableDatabase();
		db.update("Exhibitor", cv, "CompanyID=?",
				new String[] { mclsExhibitor.mCompanyID });
	}

	/**
	 * 获取Exhibitor表中所有展商
	 * @param language
	 * @return
	 */
	public List<clsExhibitor> getAllExhibitors(int language) {
		SQLiteDatabase db = getReadableDatabase();
		List<clsExhibitor> lists = new ArrayList<clsExhibitor>();
		String columnName = clsExhibitor.columnName_Company(language);
		// The read runs inside a transaction; if the query throws, endTransaction runs without
		// setTransactionSuccessful and the partly built list is still returned.
		db.beginTransaction();
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("select ").append(columnName).append(",");
			sql.append(clsExhibitor.columnName_Sort(language));
			sql.append(",CompanyID,ExhibitorNO from Exhibitor");
			// SystemMethod.orderBySort appends the language-specific ordering straight after the
			// table name, so the text it returns must begin with its own spacing.
			sql.append(SystemMethod.orderBySort(language));
			Cursor cursor = db.rawQuery(sql.toString(), null);
			int columnIndex_companyName = cursor.getColumnIndex(columnName);
			int columnIndex_exhibitorNO = cursor.getColumnIndex("ExhibitorNO");
			int columnIndex_companyID = cursor.getColumnIndex("CompanyID");
			int columnIndex_sort = cursor.getColumnIndex(clsExhibitor
					.columnName_Sort(language));
			if (cursor != null)
				while (cursor.moveToNext()) {
					String companyName = cursor
							.getString(columnIndex_companyName);
					String exhibitorNO = cursor
							.getString(columnIndex_exhibitorNO);
					String sort = cursor.getString(columnIndex_sort);
					String companyID = cursor.getString(columnIndex_companyID);
					clsExhibitor exhibitor = new clsExhibitor();
					exhibitor.mCompanyName = companyName;
					exhibitor.mExhibitorNO = exhibitorNO;
					exhibitor.mCompanyID = companyID;
					exhibitor.mSort = sort;
					lists.add(exhibitor);
				}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			db.endTransaction();
		}

		return lists;
	}

	/**
	 * 获取floor楼中所有展商
	 * @param language
	 * @return
	 */
	public List<clsExhibitor> getExhibitorsByFloor(int language, String floorID) {
		long startTime = System.currentTimeMillis();
		SQLiteDatabase db = getReadableDatabase();
		List<clsExhibitor> lists = new ArrayList<clsExhibitor>();
		String columnName = clsExhibitor.columnName_Company(language);
		Cursor cursor = db
				.rawQuery(
						"select " + columnName + ",CompanyID,ExhibitorNO"
								+ " from Exhibitor where Floor=?",
						new String[] { floorID });
		int columnIndex_CompanyName = cursor.getColumnIndex(columnName);
		int columnIndex_CompanyID = cursor.getColumnIndex("CompanyID");
		int columnIndex_ExhibitorNO = cursor.getColumnIndex("ExhibitorNO");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String companyName = cursor.getString(columnIndex_CompanyName);
				String companyID = cursor.getString(columnIndex_CompanyID);
				String exhibitorNO = cursor.getString(columnIndex_ExhibitorNO);
				clsExhibitor exhibitor = new clsExhibitor();
				exhibitor.mCompanyName = companyName;
				exhibitor.mCompanyID = companyID;
				exhibitor.mExhibitorNO = exhibitorNO;
				lists.add(exhibitor);
			}

		}
		cursor.close();
		db.close();
		// Logs the time since startTime under the "queryExhibitor" label through
		// SystemMethod.getDuringTime.
		SystemMethod.getDuringTime(TAG, "queryExhibitor", startTime);
		return lists;
	}

	/**
	 * 获取数据库中所有收藏的展商
	 * 
	 * @return
	 */
	public List<clsExhibitor> getExhibitorsByIsFavourite(int language) {
		long startTime = System.currentTimeMillis();
		SQLiteDatabase db = getReadableDatabase();
		List<clsExhibitor> lists = new ArrayList<clsExhibitor>();
		String columnName_CompanyName = clsExhibitor
				.columnName_Company(language);
		String columnName_Sort = clsExhibitor.columnName_Sort(language);
		String columnName_OrderBy = SystemMethod.orderBySort(language);
		db.beginTransaction();
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select ").append(columnName_CompanyName).append(",")
					.append(columnName_Sort);
			sql.append(",CompanyID,ExhibitorNO from Exhibitor where IsFavourite=?");
			sql.append(columnName_OrderBy);
			// The flag value is bound as the text "1" instead of being written into the SQL.
			Cursor cursor = db.rawQuery(sql.toString(), new String[] { "1" });
			int columnIndex_CompanyName = cursor
					.getColumnIndex(columnName_CompanyName);
			int columnIndex_Sort = cursor.getColumnIndex(columnName_Sort);
			int columnIndex_CompanyID = cursor.getColumnIndex("CompanyID");
			int columnIndex_ExhibitorNO = cursor.getColumnIndex("ExhibitorNO");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String companyName = cursor
							.getString(columnIndex_CompanyName);
					String companyID = cursor.getString(columnIndex_CompanyID);
					String exhibitorNO = cursor
							.getString(columnIndex_ExhibitorNO);
					String sort = cursor.getString(columnIndex_Sort);
					clsExhibitor exhibitor = new clsExhibitor();
					exhibitor.mCompanyName = companyName;
					exhibitor.mSort = sort;
					exhibitor.mCompanyID = companyID;
					exhibitor.mExhibitorNO = exhibitorNO;
					lists.add(exhibitor);
				}
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
		SystemMethod.getDuringTime(TAG, "queryExhibitor", startTime);
		return lists;
	}

	/**
	 * 根据展商CompanyID查数据库
	 * 
	 * @param companyID
	 * @return boolean
	 */
	public boolean queryCompanyID(String companyID) {
		boolean isHave = false;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("Exhibitor", new String[] { "CompanyID" },
				"companyID=?", new String[] { companyID }, null, null, null);
		LogUtil.i(TAG, "cursor=" + cursor);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String CompanyID = cursor.getString(cursor
						.getColumnIndex("CompanyID"));
				// Beyond the exact SQL match, each returned ID is also compared after trimming on
				// both sides, and the first equal one ends the scan with true.
				if (CompanyID.trim().equals(companyID.trim())) {
					isHave = true;
					break;
				}
			}
			cursor.close();
		} else {
			db.close();
			return false;
		}
		db.close();
		return isHave;
	}
}

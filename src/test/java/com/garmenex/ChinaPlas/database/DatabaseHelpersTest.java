package com.garmenex.ChinaPlas.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.database.model.ICategory;
import com.garmenex.ChinaPlas.database.model.clsCountry;
import com.garmenex.ChinaPlas.database.model.clsExhibitor;
import com.garmenex.ChinaPlas.database.model.clsExhibitorIndustryDtl;
import com.garmenex.ChinaPlas.database.model.clsIndustry;
import com.garmenex.ChinaPlas.database.model.clsSection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sanvio.libs.dbhelper.DatabaseHelper;

/**
 * The shipped database, a synced record's insert, update and delete, and the list screens' index
 * and order in each language (0 TW, 1 EN, 2 CN).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHelpersTest {
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		DatabaseHelper.setOptions("cps16.db", R.raw.cle15);
	}

	private static SoapObject record(String name, String... pairs) {
		SoapObject so = new SoapObject("", name);
		for (int i = 0; i < pairs.length; i += 2) {
			so.addProperty(pairs[i], pairs[i + 1]);
		}
		return so;
	}

	private static String one(SQLiteDatabase db, String sql, String arg) {
		Cursor c = db.rawQuery(sql, new String[] { arg });
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return value;
	}

	@Test
	public void soapRecordIsInsertedUpdatedAndDeletedByIsDelete() {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		ExhibitorDBHelper exhibitors = new ExhibitorDBHelper(context);
		assertTrue(exhibitors.modifyBySoapObject(record("Exhibitor", "CompanyID", "C1", "CompanyNameEN", "Acme",
				"SortEN", "A", "SEQ", "3", "IsDelete", "false"), db));
		assertEquals("Acme", one(db, "select CompanyNameEN from Exhibitor where CompanyID=?", "C1"));
		db.execSQL("update Exhibitor set IsFavourite=1, Note='meet' where CompanyID='C1'");
		assertTrue(exhibitors.modifyBySoapObject(record("Exhibitor", "CompanyID", "C1", "CompanyNameEN", "Acme Ltd",
				"SortEN", "A", "SEQ", "3", "IsDelete", "false"), db));
		assertEquals("Acme Ltd", one(db, "select CompanyNameEN from Exhibitor where CompanyID=?", "C1"));
		assertEquals("1|meet|1", one(db, "select IsFavourite||'|'||Note||'|'||count(*) from Exhibitor where CompanyID=?", "C1"));
		assertTrue(exhibitors.modifyBySoapObject(record("Exhibitor", "CompanyID", "C1", "IsDelete", "true"), db));
		assertEquals("0", one(db, "select count(*) from Exhibitor where CompanyID=?", "C1"));

		NewsDBHelper news = new NewsDBHelper(context);
		assertTrue(news.modifyBySoapObject(record("News", "NewsID", "N1", "LType", "1", "Title", "Opening",
				"PublishDate", "2016-04-25 09:00", "IsDelete", "false"), db));
		assertTrue(news.modifyBySoapObject(record("News", "NewsID", "N1", "LType", "1", "Title", "Opened",
				"PublishDate", "2016-04-25 09:00", "IsDelete", "false"), db));
		assertEquals(1, news.getNewsList(1).size());
		assertEquals("Opened", news.getNewsList(1).get(0).getTitle());
		assertEquals(0, news.getNewsList(0).size());
		assertTrue(news.modifyBySoapObject(record("News", "NewsID", "N1", "IsDelete", "true"), db));
		assertEquals(0, news.getNewsList().size());
		db.close();
	}

	private static clsExhibitor exhibitor(String id, String country, String sortTW, String sortEN, String sortCN) {
		clsExhibitor e = new clsExhibitor();
		e.mCompanyID = id;
		e.mCountryID = country;
		e.mCompanyNameTW = e.mCompanyNameEN = e.mCompanyNameCN = "Company " + id;
		e.mSortTW = sortTW;
		e.mSortEN = sortEN;
		e.mSortCN = sortCN;
		return e;
	}

	private static clsIndustry industry(String id, String sortTW, String sortEN, String sortCN) {
		clsIndustry i = new clsIndustry();
		i.mIndustryID = id;
		i.mIndustryNameTW = i.mIndustryNameEN = i.mIndustryNameCN = "Industry " + id;
		i.mSortTW = sortTW;
		i.mSortEN = sortEN;
		i.mSortCN = sortCN;
		return i;
	}

	private static List<String> labels(List<clsSection> sections) {
		List<String> list = new ArrayList<String>();
		for (clsSection s : sections) {
			list.add(s.getLable());
		}
		return list;
	}

	@Test
	public void listScreensIndexAndOrderInEachLanguage() {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		ExhibitorDBHelper exhibitors = new ExhibitorDBHelper(context);
		IndustryDBHelper industries = new IndustryDBHelper(context);
		ExhibitorIndustryDtlDBHelper links = new ExhibitorIndustryDtlDBHelper(context);
		// TW sorts are stroke counts, ordered as numbers: 2, 9, 10.
		exhibitors.insertToExhibitor(db, exhibitor("C1", "DE", "9", "D", "D"));
		exhibitors.insertToExhibitor(db, exhibitor("C2", "CN", "10", "A", "Z"));
		exhibitors.insertToExhibitor(db, exhibitor("C3", "US", "2", "M", "A"));
		industries.insertToIndustry(db, industry("I1", "13", "P", "S"));
		industries.insertToIndustry(db, industry("I2", "4", "C", "H"));
		industries.insertToIndustry(db, industry("I3", "15", "M", "M"));
		industries.insertToIndustry(db, industry("I4", "1", "A", "A"));
		String[][] dtl = { { "C1", "I1" }, { "C2", "I2" }, { "C3", "I1" }, { "C2", "I3" } };
		for (String[] d : dtl) {
			clsExhibitorIndustryDtl link = new clsExhibitorIndustryDtl();
			link.setCompanyID(d[0]);
			link.setIndustryID(d[1]);
			links.insertToExhibitorIndustryDtl(db, link);
		}
		db.close();

		String[][] exhibitorOrder = { { "C3", "C1", "C2" }, { "C2", "C1", "C3" }, { "C3", "C1", "C2" } };
		String[][] exhibitorIndex = { { "2", "9", "10" }, { "A", "D", "M" }, { "A", "D", "Z" } };
		String[][] industryOrder = { { "I2", "I1", "I3" }, { "I2", "I3", "I1" }, { "I2", "I3", "I1" } };
		String[][] industryIndex = { { "4", "13", "15" }, { "C", "M", "P" }, { "H", "M", "S" } };
		// The shipped Country rows: 中國/China/中国 (4, C, Z), 德國/Germany/德国 (15, G, D), 美國/USA/美国 (9, U, M).
		String[][] countryOrder = { { "CN", "US", "DE" }, { "CN", "DE", "US" }, { "DE", "US", "CN" } };
		String[][] countryIndex = { { "4", "9", "15" }, { "C", "G", "U" }, { "D", "M", "Z" } };
		CountryDBHelper countries = new CountryDBHelper(context);
		for (int lang = 0; lang < 3; lang++) {
			List<String> ids = new ArrayList<String>();
			List<String> sorts = new ArrayList<String>();
			for (clsExhibitor e : exhibitors.getAllExhibitors(lang)) {
				ids.add(e.mCompanyID);
				sorts.add(e.mSort);
			}
			// Each exhibitor has a sort of its own, so the sorts in list order are the index.
			assertEquals("exhibitors " + lang, Arrays.asList(exhibitorOrder[lang]), ids);
			assertEquals("exhibitor sorts " + lang, Arrays.asList(exhibitorIndex[lang]), sorts);
			assertEquals("exhibitor index " + lang, Arrays.asList(exhibitorIndex[lang]),
					labels(exhibitors.getIndexArray(lang, null, null, null, false)));
			ids.clear();
			for (ICategory c : industries.getIndustryList(lang)) {
				ids.add(c.getCategoryID());
			}
			assertEquals("industries " + lang, Arrays.asList(industryOrder[lang]), ids);
			assertEquals("industry index " + lang, Arrays.asList(industryIndex[lang]), labels(industries.getIndexArray(lang)));
			ids.clear();
			for (clsCountry c : countries.getCountryList(lang)) {
				ids.add(c.getCountryID());
			}
			assertEquals("countries " + lang, Arrays.asList(countryOrder[lang]), ids);
			assertEquals("country index " + lang, Arrays.asList(countryIndex[lang]), labels(countries.getIndexArray(lang)));
		}
	}
}

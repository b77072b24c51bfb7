/*
 * Fills the shipped database with three exhibitors, four industries and the links between them,
 * then checks the exhibitor, industry and country lists for each language. For each of those lists
 * it checks the order and the index labels. All rows go in through the helpers on one writable
 * handle, which is closed before anything is read. The expected orders and labels sit in arrays
 * indexed by language, so one loop runs the same assertions for all three languages.
 */
package com.garmenex.ChinaPlas.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sanvio.libs.dbhelper.DatabaseHelper;

/**
 * The shipped database and the list screens' index and order in each language (0 TW, 1 EN, 2 CN).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHelpersTest {
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Sets the database name and its raw resource for DatabaseHelper before each test, so
		// every helper the test builds afterwards opens that database.
		DatabaseHelper.setOptions("cps16.db", R.raw.cle15);
	}

	/**
	 * The name is the same in all three languages, so only the three sort keys can make the
	 * languages' orders differ.
	 */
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

	/**
	 * Keeps each section's label in the order the index returns them, so a whole index compares
	 * with one plain list.
	 */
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
		// C2 sits in two industries and I1 holds two companies, while I4 is linked to nobody. I4
		// has the lowest key in every language ("1", "A", "A"), yet it is missing from every
		// expected industry list, so an industry without exhibitors is left off both the list and
		// its index.
		String[][] dtl = { { "C1", "I1" }, { "C2", "I2" }, { "C3", "I1" }, { "C2", "I3" } };
		for (String[] d : dtl) {
			clsExhibitorIndustryDtl link = new clsExhibitorIndustryDtl();
			link.setCompanyID(d[0]);
			link.setIndustryID(d[1]);
			links.insertToExhibitorIndustryDtl(db, link);
		}
		db.close();

		// Traced from the keys above: TW compares numbers, giving C3 (2), C1 (9), C2 (10), where
		// text order would put "10" first. EN gives C2 (A), C1 (D), C3 (M), and CN gives C3 (A),
		// C1 (D), C2 (Z).
		String[][] exhibitorOrder = { { "C3", "C1", "C2" }, { "C2", "C1", "C3" }, { "C3", "C1", "C2" } };
		String[][] exhibitorIndex = { { "2", "9", "10" }, { "A", "D", "M" }, { "A", "D", "Z" } };
		// TW gives I2 (4), I1 (13), I3 (15); EN gives I2 (C), I3 (M), I1 (P); CN gives I2 (H), I3
		// (M), I1 (S).
		String[][] industryOrder = { { "I2", "I1", "I3" }, { "I2", "I3", "I1" }, { "I2", "I3", "I1" } };
		String[][] industryIndex = { { "4", "13", "15" }, { "C", "M", "P" }, { "H", "M", "S" } };
		// The shipped Country rows: 中國/China/中国 (4, C, Z), 德國/Germany/德国 (15, G, D), 美國/USA/美国 (9, U, M).
		String[][] countryOrder = { { "CN", "US", "DE" }, { "CN", "DE", "US" }, { "DE", "US", "CN" } };
		// TW compares the stroke counts 4, 9 and 15 as numbers, which gives CN, US, DE.
		String[][] countryIndex = { { "4", "9", "15" }, { "C", "G", "U" }, { "D", "M", "Z" } };
		// The test inserts no countries, so this helper reads the Country rows already in the
		// database.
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
			// The industry index is built from the listed industries only, so I4's key never
			// becomes a label.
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

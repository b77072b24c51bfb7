/*
 * Drives the exhibitor menu and each finder screen it opens, checking row texts, intent extras,
 * the side index and the filter box against the synced test data. Each test starts from the main
 * menu built in start() and opens the exhibitor menu in a chosen language through menu(). It then
 * moves between screens with tap(), which returns the intent a row click started, and open(),
 * which builds that activity. rows() renders every adapter row to read its text. index() touches
 * the side bar in equal slots and records, for each slot, the label shown and the row the list
 * jumped to.
 */
package com.garmenex.ChinaPlas.exhibitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.Visitor;
import com.garmenex.ChinaPlas.activity.ExhibitorActivity;
import com.garmenex.ChinaPlas.activity.ExhibitorApplicationListActivity;
import com.garmenex.ChinaPlas.activity.ExhibitorCategoryListActivity;
import com.garmenex.ChinaPlas.activity.ExhibitorCountryListActivity;
import com.garmenex.ChinaPlas.activity.ExhibitorDetailActivity;
import com.garmenex.ChinaPlas.activity.ExhibitorFloorListActivity;
import com.garmenex.ChinaPlas.activity.ExhibitorListActivity;
import com.garmenex.ChinaPlas.activity.ExhibitorPartListActivity;
import com.garmenex.ChinaPlas.activity.MainActivity;
import com.garmenex.ChinaPlas.activity.MyExhibitorListActivity;
import com.garmenex.ChinaPlas.activity.ScheduleEditActivity;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.garmenex.ChinaPlas.view.SideBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The exhibitor menu and the screens its rows open (A-Z, category, application, hall, region and the filtered
 * list), on the data synced from the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ExhibitorFinderTest extends Visitor {
	/**
	 * Used to switch languages, read resources and clear the queue of started activities.
	 */
	private Application app;
	private MainActivity main;

	@Before
	public void start() {
		main = mainMenu();
		app = RuntimeEnvironment.getApplication();
	}

	/** The exhibitor menu as the main menu's "ExhibitorList" area opens it, in a language (0 TW, 1 EN, 2 SC). */
	private ExhibitorActivity menu(int language) {
		// The intent is taken before the language switch and the activity is created after it, so
		// the menu and everything it opens come up in the new language.
		Intent intent = tapMenu(main, "ExhibitorList");
		SystemMethod.switchLanguage(app, language);
		// Empties the started-activity queue so that a later nextStarted() returns only what the
		// test's own taps start.
		shadowOf(app).clearNextStartedActivities();
		return open(intent);
	}

	private static Intent tap(Activity a, int listId, int position) {
		ListView lv = a.findViewById(listId);
		// Passes the rendered row view, and the position as both position and id, so the click
		// handler gets real values whichever one it reads.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		return nextStarted();
	}

	private static List<String> rows(Activity a, int listId, int textId) {
		ListView lv = a.findViewById(listId);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row is rendered with a null convertView, so rows beyond the visible area are
			// read as well.
			rows.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(textId)).getText().toString());
		}
		return rows;
	}

	/** Touches n equal slots of the side index top to bottom: "label@row the list went to" for each. */
	private static List<String> index(Activity a, int listId, int n) {
		SideBar bar = a.findViewById(R.id.sideBar);
		ListView lv = a.findViewById(listId);
		TextView dialog = a.findViewById(R.id.DialogText);
		// Without a layout pass the side bar's height would be 0 and every touch would land at y =
		// 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the screen out
		List<String> touched = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			// Touches the centre of slot i; for n = 5 on a 500-pixel bar, slot 0 is at y = 50 and
			// slot 4 at y = 450.
			float y = (i + 0.5f) * bar.getHeight() / n;
			long t = SystemClock.uptimeMillis();
			bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
			// Read while the finger is still down: the letter bubble's text and the row the list
			// was moved to.
			touched.add(dialog.getText() + "@" + lv.getSelectedItemPosition());
			bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
		}
		return touched;
	}

	private static void filter(Activity a, int listId, String text, int count) {
		((EditText) a.findViewById(R.id.editFilter)).setText(text);
		ListView lv = a.findViewById(listId);
		// The filter may finish after setText returns, so the count is polled for up to 5 seconds,
		// and the assertion names the filter text when it fails.
		assertTrue("filter " + text, waitUntil(() -> lv.getAdapter().getCount() == count, 5000));
	}

	private static void assertOpens(Intent intent, Class<?> cls, String... extras) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Extras come as key/value pairs; String.valueOf lets an int extra such as currentItem 1
		// compare with "1", and a missing extra shows as "null".
		for (int i = 0; i < extras.length; i += 2) {
			assertEquals(extras[i], extras[i + 1], String.valueOf(intent.getExtras().get(extras[i])));
		}
	}

	@Test
	public void menuRowsOpenTheFinderScreensAndMyExhibitors() {
		ExhibitorActivity menu = menu(1);
		Class<?>[] screens = { ExhibitorListActivity.class, ExhibitorCategoryListActivity.class,
				ExhibitorApplicationListActivity.class, ExhibitorFloorListActivity.class, ExhibitorCountryListActivity.class,
				MyExhibitorListActivity.class };
		String[] titles = app.getResources().getStringArray(R.array.exhibitor_nav);
		// The menu has one row per finder screen, six in all.
		assertEquals(screens.length, ((ListView) menu.findViewById(R.id.listView1)).getCount());
		for (int i = 0; i < screens.length; i++) {
			// Row i must open screens[i] with the i-th exhibitor_nav string as its title.
			assertOpens(tap(menu, R.id.listView1, i), screens[i], "title", titles[i]);
		}
	}

	/** M3 carries a company per language (EN C004, TW C003); the menu, category, hall and region screens show it. */
	@Test
	public void sponsorBannerOpensTheCompanyOfTheLanguage() {
		// Each pair is a language code and the company that language's M3 banner opens.
		for (String[] lang : new String[][] { { "1", "C004" }, { "0", "C003" } }) {
			ExhibitorActivity menu = menu(Integer.parseInt(lang[0]));
			List<Activity> screens = new ArrayList<Activity>(Arrays.asList(menu));
			// Menu rows 1, 3 and 4 are the category, hall and region screens.
			for (int row : new int[] { 1, 3, 4 }) {
				screens.add(open(tap(menu, R.id.listView1, row)));
			}
			for (Activity screen : screens) {
				View ad = screen.findViewById(R.id.adM3);
				assertEquals(View.VISIBLE, ad.getVisibility());
				// The banner click must start the detail page of the language's company.
				ad.performClick();
				assertOpens(nextStarted(), ExhibitorDetailActivity.class, "CompanyID", lang[1]);
			}
		}
	}

	@Test
	public void allExhibitorsInSortOrderOpenTheirDetail() {
		// Menu row 0 opens the full A-Z list.
		Activity list = open(tap(menu(1), R.id.listView1, 0));
		assertEquals(Arrays.asList("Alpha Plastics Machinery EN", "Beta Mould Technology EN", "Delta Extrusion Systems EN",
				"Epsilon Recycling Solutions EN", "Gamma Polymer Materials EN", "Zeta Packaging Films EN"),
				rows(list, R.id.lstExhibitor, R.id.txtCategoryName));
		// Row 2 of the sorted list is Delta Extrusion Systems, whose CompanyID is C004.
		assertOpens(tap(list, R.id.lstExhibitor, 2), ExhibitorDetailActivity.class, "CompanyID", "C004");
	}

	@Test
	public void addScheduleModeOpensTheScheduleEditorAndCloses() {
		// as the schedule screen's "add" opens the list
		Activity list = open(new Intent(app, ExhibitorListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.putExtra("AddSchedule", true).putExtra("currentItem", 1).putExtra("title", "Exhibitors"));
		// In AddSchedule mode a row tap opens the schedule editor with the company's id and name,
		// and passes currentItem on unchanged.
		assertOpens(tap(list, R.id.lstExhibitor, 0), ScheduleEditActivity.class, "CompanyID", "C001",
				"ExhibitorName", "Alpha Plastics Machinery EN", "currentItem", "1");
		// The list also reports RESULT_OK and finishes, returning to the schedule screen.
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertTrue(list.isFinishing());
	}

	/** The side index and the filter box of the A-Z list in each language, and a filter that matches nothing. */
	@Test
	public void azIndexAndFilterInEachLanguage() {
		// Each case holds the language, the index over all rows, a filter text, and the index over
		// the rows the filter keeps. In TW, "7@1" followed by "8@3" shows that rows 1 and 2 share
		// label 7, which is why six rows have five labels.
		Object[][] cases = {
				{ 0, Arrays.asList("6@0", "7@1", "8@3", "15@4", "16@5"), "塔", Arrays.asList("7@0", "15@1", "16@2") },
				{ 1, Arrays.asList("A@0", "B@1", "D@2", "E@3", "G@4", "Z@5"), "TA", Arrays.asList("B@0", "D@1", "Z@2") },
				{ 2, Arrays.asList("A@0", "B@1", "D@2", "G@3", "Y@4", "Z@5"), "塔", Arrays.asList("B@0", "D@1", "Z@2") } };
		for (Object[] c : cases) {
			Activity list = open(tap(menu((Integer) c[0]), R.id.listView1, 0));
			List<?> all = (List<?>) c[1], filtered = (List<?>) c[3];
			// One slot per expected label, so every label on the bar is touched once.
			assertEquals(all, index(list, R.id.lstExhibitor, all.size()));
			filter(list, R.id.lstExhibitor, (String) c[2], filtered.size());
			// After filtering, the index is rebuilt from the kept rows: in EN, "TA" keeps the B, D
			// and Z companies at rows 0 to 2.
			assertEquals(filtered, index(list, R.id.lstExhibitor, filtered.size()));
		}
		Activity list = open(tap(menu(1), R.id.listView1, 0));
		filter(list, R.id.lstExhibitor, "xyz", 0);
		// A filter that matches nothing shows txtNoData.
		assertEquals(View.VISIBLE, list.findViewById(R.id.txtNoData).getVisibility());
		long t = SystemClock.uptimeMillis();
		// A touch on the side bar of the empty list must not bring up the letter bubble.
		list.findViewById(R.id.sideBar).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(View.INVISIBLE, list.findViewById(R.id.DialogText).getVisibility());
	}

	/** Categories with their index; the index of a filtered list is that of the rows it keeps; a tap opens Type 1. */
	@Test
	public void categoriesFilterAndOpenTheirExhibitors() {
		Activity categories = open(tap(menu(1), R.id.listView1, 1));
		assertEquals(Arrays.asList("Machinery and Equipment EN", "Moulds and Dies EN", "Raw Materials EN", "Recycling EN",
				"Packaging EN"), rows(categories, R.id.lv_exhibitor, R.id.txtCategoryName));
		// Categories use numeric labels, one per category.
		assertEquals(Arrays.asList("1@0", "2@1", "3@2", "4@3", "5@4"), index(categories, R.id.lv_exhibitor, 5));
		filter(categories, R.id.lv_exhibitor, "ma", 2);
		// "ma" keeps Machinery (label 1) and Raw Materials (label 3); the labels keep their values
		// while the rows move up to 0 and 1.
		assertEquals(Arrays.asList("1@0", "3@1"), index(categories, R.id.lv_exhibitor, 2));
		Intent part = tap(categories, R.id.lv_exhibitor, 1);
		// Row 1 of the filtered list is Raw Materials, so it opens IndustryID 3 as Type 1 with its
		// name as the title.
		assertOpens(part, ExhibitorPartListActivity.class, "IndustryID", "3", "Type", "1", "title", "Raw Materials EN");

		Activity exhibitors = open(part);
		assertEquals(Arrays.asList("Delta Extrusion Systems EN", "Gamma Polymer Materials EN", "Zeta Packaging Films EN"),
				rows(exhibitors, R.id.lv_exhibitor_part_list, R.id.txtCategoryName));
		assertEquals(Arrays.asList("D@0", "G@1", "Z@2"), index(exhibitors, R.id.lv_exhibitor_part_list, 3));
		// Row 1 here is Gamma Polymer Materials, CompanyID C003.
		assertOpens(tap(exhibitors, R.id.lv_exhibitor_part_list, 1), ExhibitorDetailActivity.class, "CompanyID", "C003");
	}

	/** Applications from the synced CSV; a tap opens Type 4, whose index holds only that application's exhibitors. */
	@Test
	public void applicationsOpenTheirExhibitorsWithTheirOwnIndex() {
		Activity applications = open(tap(menu(1), R.id.listView1, 2));
		assertEquals(Arrays.asList("Automotive EN", "Medical EN", "Electronics EN", "Building EN"),
				rows(applications, R.id.lv_application, R.id.txtCategoryName));
		Intent part = tap(applications, R.id.lv_application, 0);
		// Applications open the same part list as categories, told apart by Type 4; the first
		// application's IndustryID is 101.
		assertOpens(part, ExhibitorPartListActivity.class, "IndustryID", "101", "Type", "4", "title", "Automotive EN");

		Activity exhibitors = open(part);
		assertEquals(Arrays.asList("Alpha Plastics Machinery EN", "Delta Extrusion Systems EN"),
				rows(exhibitors, R.id.lv_exhibitor_part_list, R.id.txtCategoryName));
		// The index of this list holds only the initials of its two exhibitors.
		assertEquals(Arrays.asList("A@0", "D@1"), index(exhibitors, R.id.lv_exhibitor_part_list, 2));
	}

	/** Only the halls that have exhibitors (Hall 4 has none); a tap opens Type 2 with the hall. */
	@Test
	public void hallsWithExhibitorsOpenTheirExhibitors() {
		Activity halls = open(tap(menu(1), R.id.listView1, 3));
		assertEquals(Arrays.asList("Hall 1 EN", "Hall 2 EN", "Hall 3 EN"), rows(halls, R.id.lstFloor, R.id.txtCategoryName));
		Intent part = tap(halls, R.id.lstFloor, 1);
		// Halls pass the hall id as Floor with Type 2.
		assertOpens(part, ExhibitorPartListActivity.class, "Floor", "H2", "Type", "2", "title", "Hall 2 EN");
		assertEquals(Arrays.asList("Delta Extrusion Systems EN", "Gamma Polymer Materials EN"),
				rows(open(part), R.id.lv_exhibitor_part_list, R.id.txtCategoryName));
	}

	/** Only the regions that have exhibitors (not Korea or Italy); a tap opens Type 3 with the region. */
	@Test
	public void regionsWithExhibitorsOpenTheirExhibitors() {
		Activity regions = open(tap(menu(1), R.id.listView1, 4));
		assertEquals(Arrays.asList("China", "Germany", "Hong Kong", "Japan", "Taiwan", "USA"),
				rows(regions, R.id.lv_exhibitor, R.id.txtCategoryName));
		// The region index has one label per region, so each label maps to its own row.
		assertEquals(Arrays.asList("C@0", "G@1", "H@2", "J@3", "T@4", "U@5"), index(regions, R.id.lv_exhibitor, 6));
		Intent part = tap(regions, R.id.lv_exhibitor, 1);
		// Regions pass the country code as CountryID with Type 3; the title is the region name
		// itself.
		assertOpens(part, ExhibitorPartListActivity.class, "CountryID", "DE", "Type", "3", "title", "Germany");
		assertEquals(Arrays.asList("Gamma Polymer Materials EN"),
				rows(open(part), R.id.lv_exhibitor_part_list, R.id.txtCategoryName));
	}
}

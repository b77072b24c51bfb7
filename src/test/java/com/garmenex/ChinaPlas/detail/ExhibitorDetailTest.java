/*
 * Drives an exhibitor's detail page under Robolectric, using Visitor's mainMenu, open, nextStarted
 * and idle helpers to start screens and read the intents they start. Small static helpers open the
 * page for a company ID, click and idle, read text, query one database value and read preferences,
 * and InterestsTest reuses click and one. Each test acts on an open page and then checks the
 * started intent, the database columns or the preferences the action left. Touch helpers build
 * pinch and drag gestures from raw MotionEvents to check zoom and pan in the product image viewer.
 */
package com.garmenex.ChinaPlas.detail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.Visitor;
import com.garmenex.ChinaPlas.activity.CompanyProductImgAty;
import com.garmenex.ChinaPlas.activity.ExhibitorDetailActivity;
import com.garmenex.ChinaPlas.activity.ExhibitorPartListActivity;
import com.garmenex.ChinaPlas.activity.MainActivity;
import com.garmenex.ChinaPlas.activity.MapFloorDetailActivity;
import com.garmenex.ChinaPlas.activity.ScheduleEditActivity;
import com.garmenex.ChinaPlas.activity.WebContentActivity;
import com.garmenex.ChinaPlas.database.ScheduleInfoDBHelper;
import com.garmenex.ChinaPlas.database.model.clsScheduleInfo;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import sanvio.libs.dbhelper.DatabaseHelper;

/** An exhibitor's page: its rows, favourite, note, meetings, share and sponsor block. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitorDetailTest extends Visitor {
	private Application app;

	@Before
	public void start() {
		mainMenu();
		app = RuntimeEnvironment.getApplication();
		// Drops intents queued while reaching the menu, so nextStarted and started only see what
		// the test's own clicks start.
		shadowOf(app).clearNextStartedActivities();
	}

	/** The page as the lists, maps and ads open it. */
	static ExhibitorDetailActivity detail(String companyID) {
		// open() hands back the running page, so a test acts on it directly.
		return open(new Intent(RuntimeEnvironment.getApplication(), ExhibitorDetailActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("CompanyID", companyID));
	}

	static void click(View v) {
		// performClick returns true only when a click listener ran, so a view with no handler
		// fails here; the idle lets work posted by the click run before the caller checks.
		assertTrue(v.performClick());
		idleFor(50);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The value of a contact row. */
	private static TextView row(Activity a, int id) {
		return (TextView) a.findViewById(id).findViewById(R.id.txtContent);
	}

	/**
	 * Opens a readable database through DatabaseHelper on each call and returns the first column
	 * of the first row, or null when nothing matches. The cursor is closed; the database handle is
	 * not.
	 */
	static String one(String sql, String... args) {
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor c = db.rawQuery(sql, args);
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return value;
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static Intent started(Class<?> cls) {
		Intent intent = nextStarted();
		// Fails when nothing was started, then checks the target class before returning the intent
		// for its extras.
		assertNotNull("nothing was started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void showsTheExhibitorAndOpensWhatItsRowsName() {
		ExhibitorDetailActivity d = detail("C001");
		assertEquals("Alpha Plastics Machinery EN", text(d, R.id.txtCompanyName));
		// Texts in the test data end in a language tag, so " EN" shows the page uses English by
		// default.
		assertEquals("1 Industrial Road Guangzhou EN", row(d, R.id.dtlAddress).getText().toString());

		click(row(d, R.id.dtlEmail));
		Intent mail = nextStarted();
		// The e-mail row starts ACTION_SEND with the address in EXTRA_EMAIL.
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "info@alpha.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		click(row(d, R.id.dtlTel));
		assertEquals("tel:862012345601", nextStarted().getDataString());
		click(row(d, R.id.dtlWebsite));
		// The website row builds the address from the company ID and an English language part, and
		// opens it in the app's web view.
		assertEquals("http://www.expo.example/Mobile/Home/lang-eng/searchType-5/company-C001/SearchExhibitor.aspx",
				started(WebContentActivity.class).getStringExtra("WebUrl"));
		click(row(d, R.id.dtlBooth));
		Intent map = started(MapFloorDetailActivity.class);
		// Booth 1A01 opens hall H1 on the map, passing the booth number and ExhibitorDetail as the
		// Type extra.
		assertEquals("H1", map.getStringExtra("FloorID"));
		assertEquals("1A01", map.getStringExtra("boothNO"));
		assertEquals(App.ExhibitorDetail, map.getStringExtra("Type"));

		// The first industry child opens the part list with Type 1 and ID 1; the first application
		// child opens the same screen with Type 4 and ID 101.
		click(((ViewGroup) d.findViewById(R.id.ll_industryList)).getChildAt(0));
		Intent category = started(ExhibitorPartListActivity.class);
		assertEquals(1, category.getIntExtra("Type", 0));
		assertEquals("1", category.getStringExtra("IndustryID"));
		click(((ViewGroup) d.findViewById(R.id.ll_appList)).getChildAt(0));
		Intent application = started(ExhibitorPartListActivity.class);
		assertEquals(4, application.getIntExtra("Type", 0));
		assertEquals("101", application.getStringExtra("IndustryID"));
	}

	@Test
	public void aBoothInTwoHallsAsksWhich() {
		// the server's exhibitors each have one booth: give one three, named as the page cuts a hall from a booth
		SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
		// Three booths joined by "/" are given to C002; the halls should come out as H1, H2 and
		// H10.
		db.execSQL("update Exhibitor set ExhibitorNO=? where CompanyID=?", new Object[] { "H1C03/H2B07/H10A01", "C002" });
		// Adds a floor row with ID H10, so the third booth's hall is present in MapFloor.
		db.execSQL("insert into MapFloor (MapFloorID, SEQ, Type, ParentID, NameCN) values (?, ?, ?, ?, ?)", new Object[] { "H10", 10, 2, "OV", "H10_sc.png" });
		ExhibitorDetailActivity d = detail("C002");
		click(row(d, R.id.dtlBooth));
		// With several booths, the click shows a picker listing them in stored order instead of
		// opening the map.
		ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(new CharSequence[] { "H1C03", "H2B07", "H10A01" }, picker.getItems());
		// Item 1 is H2B07, so the map opens hall H2 with that booth.
		picker.clickOnItem(1);
		Intent map = started(MapFloorDetailActivity.class);
		assertEquals("H2", map.getStringExtra("FloorID"));
		assertEquals("H2B07", map.getStringExtra("boothNO"));
		// a hall number with a 0 in it is kept whole
		click(row(d, R.id.dtlBooth));
		// Item 2 is H10A01, which gives hall H10 rather than H1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("H10", started(MapFloorDetailActivity.class).getStringExtra("FloorID"));
	}

	@Test
	public void theStarMakesAFavouriteKeptForTheNextSync() {
		ExhibitorDetailActivity d = detail("C001");
		// One tap flips the label and sets IsFavourite in Exhibitor, and it copies the flag to
		// ExhibitorUserUpdate. It also counts one favourite under hall H1 and records C001 as
		// added.
		click(d.findViewById(R.id.lyAddCollection));
		assertEquals(d.getString(R.string.txtAddCollection2), text(d, R.id.txtAddCollection));
		assertEquals("1", one("select IsFavourite from Exhibitor where CompanyID=?", "C001"));
		assertEquals("1", one("select IsFavourite from ExhibitorUserUpdate where CompanyID=?", "C001"));
		assertEquals(1, prefs("My_Exhibitor_Count").getInt("H1", -1));
		assertEquals("C001", prefs("MyExhibitor").getString("MyExhibitorAddID", null));
	}

	@Test
	public void aFavouriteTakenBackIsKeptAsRemoved() {
		ExhibitorDetailActivity d = detail("C001");
		click(d.findViewById(R.id.lyAddCollection));
		click(d.findViewById(R.id.lyAddCollection));
		assertEquals(d.getString(R.string.txtAddCollection), text(d, R.id.txtAddCollection));
		assertEquals("0", one("select IsFavourite from Exhibitor where CompanyID=?", "C001"));
		// After the second tap the update row is deleted rather than set to 0. The added list is
		// emptied and C001 is kept as removed, and that removal survives another company's
		// addition.
		assertNull(one("select IsFavourite from ExhibitorUserUpdate where CompanyID=?", "C001"));
		assertEquals(0, prefs("My_Exhibitor_Count").getInt("H1", -1));
		assertEquals("", prefs("MyExhibitor").getString("MyExhibitorAddID", null));
		assertEquals("C001", prefs("MyExhibitor").getString("MyExhibitorRemovedID", null));
		// another exhibitor's favourite leaves that removal pending
		click(detail("C002").findViewById(R.id.lyAddCollection));
		assertEquals("C002", prefs("MyExhibitor").getString("MyExhibitorAddID", null));
		assertEquals("C001", prefs("MyExhibitor").getString("MyExhibitorRemovedID", null));
	}

	/** Types a note on the note tab of the page and saves it. */
	private static void writeNote(ExhibitorDetailActivity d, String note) {
		click(d.findViewById(R.id.btnTab3));
		((EditText) d.findViewById(R.id.edtNote)).setText(note);
		click(d.findViewById(R.id.btnSaveNote));
	}

	@Test
	public void aNoteIsSavedAndShownAgain() {
		ExhibitorDetailActivity d = detail("C003");
		writeNote(d, "Ask about bio-based grades");
		// The page is finished before the database is read, and a freshly opened page loads the
		// note back into its field.
		d.finish();
		assertEquals("Ask about bio-based grades", one("select Note from Exhibitor where CompanyID=?", "C003"));
		assertEquals("Ask about bio-based grades", text(detail("C003"), R.id.edtNote));
	}

	@Test
	public void aNoteIsKeptAcrossASync() {
		writeNote(detail("C003"), "Ask about bio-based grades");
		// a later start when the server has newer data: the synced tables are emptied and filled again
		new DatabaseHelper(app).getWritableDatabase().execSQL("update UpdateDateTime set UpdateDateTime=? where TableName=?", new Object[] { "2000-01-01T00:00:00", "Exhibitor" });
		Intent main = passStart(launch(), 90000);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The resynced Exhibitor row has no note, yet the page still shows it, so the page reads
		// the note from somewhere the sync leaves alone.
		assertNull(one("select Note from Exhibitor where CompanyID=?", "C003"));
		assertEquals("Ask about bio-based grades", text(detail("C003"), R.id.edtNote));
	}

	/**
	 * A 30-minute meeting for one company; the schedule ID keeps the two entries in the test
	 * apart.
	 */
	private static clsScheduleInfo entry(int id, String companyID, String title) {
		clsScheduleInfo e = new clsScheduleInfo();
		e.setScheduleID(id);
		e.setCompanyID(companyID);
		e.setTitle(title);
		e.setLocation("Booth");
		e.setStartTime("2016-04-25 10:00");
		e.setLength(30);
		return e;
	}

	@Test
	public void meetingsListTheCompanysEntriesAndOpenTheEditor() {
		ExhibitorDetailActivity d = detail("C001");
		// Tab 2 holds the company's meetings, and the list starts empty for C001.
		click(d.findViewById(R.id.btnTab2));
		ListView list = (ListView) d.findViewById(R.id.lvSchedule);
		assertEquals(0, list.getCount());

		click(d.findViewById(R.id.btnAddSchedule));
		ShadowActivity.IntentForResult add = shadowOf(d).getNextStartedActivityForResult();
		assertEquals(ScheduleEditActivity.class.getName(), add.intent.getComponent().getClassName());
		// Only the low 16 bits are compared, which is where request code 1001 sits when the start
		// goes through a fragment.
		assertEquals(1001, add.requestCode & 0xffff);
		assertEquals("C001", add.intent.getStringExtra("CompanyID"));
		// what the editor saves before it returns
		new ScheduleInfoDBHelper(app).modify(entry(1, "C001", "Price talk"));
		new ScheduleInfoDBHelper(app).modify(entry(2, "C002", "Other company"));
		// RESULT_OK makes the page reload the list, which then shows only C001's entry.
		shadowOf(d).receiveResult(add.intent, Activity.RESULT_OK, null);
		idleFor(50);
		assertEquals(1, list.getCount());

		// Tapping the entry reopens the editor with the same request code and the entry as a
		// Parcelable extra.
		list.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult edit = shadowOf(d).getNextStartedActivityForResult();
		assertEquals(1001, edit.requestCode & 0xffff);
		assertEquals("Price talk", ((clsScheduleInfo) edit.intent.getParcelableExtra("ScheduleInfo")).getTitle());
	}

	/**
	 * Installs Shared as a shadow and instruments the onekeyshare package so Robolectric can
	 * shadow classes there; Shared's static fields then hold what the page sent.
	 */
	@Test
	@Config(shadows = Shared.class, instrumentedPackages = "cn.sharesdk.onekeyshare")
	public void shareSendsTheNameBoothAndPage() {
		click(detail("C002").findViewById(R.id.rl_share));
		// The share text is the English name, a line break and the booth; the link is the same
		// address the website row opens.
		assertEquals("Beta Mould Technology EN\n1B02", Shared.text);
		assertEquals("http://www.expo.example/Mobile/Home/lang-eng/searchType-5/company-C002/SearchExhibitor.aspx", Shared.url);
	}

	/** A pinch from a span of 100 px to 300 px around the middle of v. */
	private static void pinch(View v) {
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Puts pointer index 1 into the action bits, so POINTER_DOWN and POINTER_UP refer to the
		// second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		v.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The two fingers start 50 px either side of the centre, a span of 100 px.
		v.dispatchTouchEvent(touch(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | second, x, y, 50));
		for (int i = 1; i <= 10; i++) {
			// Ten moves widen each half by 10 px, from 60 to 150 px, so the span ends at 300 px,
			// three times its start.
			v.dispatchTouchEvent(touch(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, x, y, 50 + 10 * i));
		}
		v.dispatchTouchEvent(touch(t, t + 250, MotionEvent.ACTION_POINTER_UP | second, x, y, 150));
		// With the second finger lifted, only pointer 0 is left, 150 px left of the centre, where
		// it comes up.
		v.dispatchTouchEvent(touch(t, t + 260, MotionEvent.ACTION_UP, x - 150, y, 0));
	}

	/** One finger dragged 60 px to the right. */
	private static void drag(View v) {
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 6; i++) {
			// Six steps of 10 px, 20 ms apart, take the finger 60 px right before it lifts at 140
			// ms.
			v.dispatchTouchEvent(touch(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + 10 * i, y, 0));
		}
		v.dispatchTouchEvent(touch(t, t + 140, MotionEvent.ACTION_UP, x + 60, y, 0));
	}

	/** One finger at (x, y), or two spread by half on either side when half > 0. */
	private static MotionEvent touch(long down, long t, int action, float x, float y, float half) {
		// Pointer 0 sits half to the left of x and pointer 1 half to the right.
		int n = half > 0 ? 2 : 1;
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = n == 1 ? x : x + (i == 0 ? -half : half);
			c[i].y = y;
			c[i].pressure = 1;
			c[i].size = 1;
		}
		// No meta or button state, a precision of 1 on both axes, and device, edge flags, source
		// and flags all set to 0.
		return MotionEvent.obtain(down, t, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void aSponsorShowsItsBlockInTheChosenLanguageAndZoomsItsProducts() {
		// Language 2 shows the simplified Chinese texts, which end in " SC".
		SystemMethod.switchLanguage(app, 2);
		ExhibitorDetailActivity d = detail("C001");
		assertEquals("阿尔法塑胶机械 SC", text(d, R.id.txtCompanyName));
		assertEquals(View.VISIBLE, d.findViewById(R.id.btnTab0).getVisibility());
		// the page opens on About alone: it hides the detail rows and takes a finger's tap on them
		View about = d.findViewById(R.id.aboutView1);
		assertEquals(View.VISIBLE, about.getVisibility());
		// The opaque About view covers the rows under it.
		assertEquals(PixelFormat.OPAQUE, about.getBackground().getOpacity());
		View booth = row(d, R.id.dtlBooth);
		int[] at = new int[2];
		booth.getLocationInWindow(at);
		// Taps the activity at the booth row's centre in window coordinates; since no map starts,
		// the About view took the tap.
		float x = at[0] + booth.getWidth() / 2f, y = at[1] + booth.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		d.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		d.dispatchTouchEvent(touch(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
		idleFor(50);
		assertNull(shadowOf(app).getNextStartedActivity());
		click(d.findViewById(R.id.btnTab0));
		assertEquals("阿尔法展示全新全电动注塑单元。 SC", ((TextView) d.findViewById(R.id.aboutView1).findViewById(R.id.tv_description)).getText());
		ImageView left = (ImageView) d.findViewById(R.id.m5Left);
		String path = App.rootDir + "Advertisement/Product/C001/product1_1.jpg";
		// Waits up to 20 s for the first product image to download into the advertisement folder
		// under App.rootDir.
		assertTrue("the product image was not downloaded", waitUntil(() -> left.getDrawable() != null, 20000));
		assertTrue(new File(path).length() > 0);

		click(left);
		Intent intent = started(CompanyProductImgAty.class);
		// The viewer gets the local file path of the image.
		assertEquals(path, intent.getStringExtra("imgUrl"));
		CompanyProductImgAty images = open(intent);
		ImageView image = (ImageView) images.findViewById(R.id.productImg);
		assertNotNull(image.getDrawable());
		float[] fitted = new float[9], zoomed = new float[9], moved = new float[9];
		image.getImageMatrix().getValues(fitted);
		pinch(image);
		image.getImageMatrix().getValues(zoomed);
		// A pinch that triples the span must raise the horizontal scale by more than half.
		assertTrue("no zoom", zoomed[Matrix.MSCALE_X] > fitted[Matrix.MSCALE_X] * 1.5f);
		drag(image);
		image.getImageMatrix().getValues(moved);
		// A drag to the right must raise the horizontal translation of the zoomed image.
		assertTrue("no pan", moved[Matrix.MTRANS_X] > zoomed[Matrix.MTRANS_X]);
	}
}

/*
 * Robolectric tests of the settings rows, in SettingActivity's list and in MainActivity's drawer.
 * click() and answer() clear the queue of started activities, act, wait, and return the intent
 * that the action started, so each check sees only its own step. Dialogs are answered by button
 * or, for list dialogs, by item position. The second test signs in over HTTP, writes the login and
 * a pending favourite to preferences, syncs, and then resets the data, counting favourites in the
 * database after each step.
 */
package com.garmenex.ChinaPlas.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CalendarContract;
import android.widget.ListView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.Visitor;
import com.garmenex.ChinaPlas.activity.LoginActivity;
import com.garmenex.ChinaPlas.activity.MainActivity;
import com.garmenex.ChinaPlas.activity.SettingActivity;
import com.garmenex.ChinaPlas.activity.WebContentActivity;
import com.garmenex.ChinaPlas.database.model.clsMainIcon;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sanvio.libs.dbhelper.DatabaseHelper;

/** The settings rows, in SettingActivity and in the main menu's drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends Visitor {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Returns the activity that the row's click started, or null if it started none; the queue is
	 * cleared first so an earlier start isn't returned.
	 */
	private static Intent click(ListView list, int row) {
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// The row's view comes from the adapter, and the row index is passed as both position and
		// id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// The condition is never true, so this runs for the full 100 ms and lets the click's
		// posted work finish.
		frames(() -> false, 100);
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Same pattern as click(), but it presses a button (a DialogInterface.BUTTON_ constant) on the
	 * most recent dialog.
	 */
	private static Intent answer(int button) {
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		frames(() -> false, 100);
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Counts exhibitors flagged IsFavourite=1 plus every row of ExhibitorUserUpdate. For example,
	 * one flagged exhibitor and one pending change give 2.
	 */
	private long favourites() {
		SQLiteDatabase db = new DatabaseHelper(app).getReadableDatabase();
		long n = DatabaseUtils.queryNumEntries(db, "Exhibitor", "IsFavourite=1") + DatabaseUtils.queryNumEntries(db, "ExhibitorUserUpdate");
		db.close();
		return n;
	}

	@Test
	public void settingRowsDoTheirJobs() {
		SettingActivity settings = open(tapMenu(mainMenu(), "Settings"));
		ListView list = settings.findViewById(R.id.listView1);
		assertEquals(8, list.getAdapter().getCount());
		// Rows 5 and 6 both open WebContentActivity and differ by the icon id in their
		// clsMainIcon.
		Intent privacy = click(list, 5), terms = click(list, 6);
		assertEquals(WebContentActivity.class.getName(), privacy.getComponent().getClassName());
		assertEquals("99", ((clsMainIcon) privacy.getParcelableExtra("clsMainIcon")).getIconID());
		assertEquals("Privacy Policy Statement", privacy.getStringExtra("title"));
		assertEquals("100", ((clsMainIcon) terms.getParcelableExtra("clsMainIcon")).getIconID());
		assertEquals(LoginActivity.class.getName(), click(list, 3).getComponent().getClassName());
		click(list, 1);
		// Row 1 shows a list dialog; item 0 opens the web address below as a view intent.
		Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals("http://www.expo.example/Mobile/", Shadows.shadowOf(app).getNextStartedActivity().getDataString());
		click(list, 2);
		Intent calendar = answer(DialogInterface.BUTTON_POSITIVE);
		// Row 2 asks first, and only the positive answer starts the calendar insert on
		// CalendarContract.Events.CONTENT_URI.
		assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
		click(list, 7);
		click(list, 0);
		// Row 0 is the language list; item 2 makes getCurLanguage return 2.
		Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		assertEquals(2, SystemMethod.getCurLanguage(app));
	}

	/** Signs in at the server replacement as the login screen does and returns the member id. */
	private static String member(String email) throws Exception {
		// HttpURLConnection follows the JVM's proxy selector, so an Outage set up in the same test
		// would affect this request too.
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.expo-portal.example/CPS16/Membership/lang-eng/MyExhibitor.aspx").openConnection();
		// setDoOutput makes the request a POST carrying the form below.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("globalLogin=" + email + "&globalPassword=secret").getBytes("UTF-8"));
		}
		// The whole response is read, and the digits of the first vmid="…" attribute are taken; if
		// there is none, assertTrue fails.
		Matcher m = Pattern.compile("vmid=\"(\\d+)\"").matcher(new String(c.getInputStream().readAllBytes(), "UTF-8"));
		assertTrue(m.find());
		return m.group(1);
	}

	@Test
	public void drawerSyncsFavouritesAndThenResetsAllData() throws Exception {
		mainMenu();
		// Writes the same preferences that a successful sign-in would, before MainActivity is
		// opened, so the drawer is built in the signed-in state.
		app.getSharedPreferences("Login", Context.MODE_PRIVATE).edit().putString("login", "success").putString("vmid", member("drawer8@example.com")).commit();
		// A locally added favourite (C001) with its time, waiting to be synced.
		app.getSharedPreferences("MyExhibitor", Context.MODE_PRIVATE).edit().putString("MyExhibitorAddID", "C001")
				.putString("MyExhibitorAddTime", "2026-12-01 10:00:00").commit();
		MainActivity main = open(new Intent(app, MainActivity.class));
		ListView drawer = main.findViewById(R.id.leftListView);
		// Signed in, the drawer has one row more than the 8 that MainMenuTest sees.
		assertEquals(9, drawer.getAdapter().getCount());
		click(drawer, 3);
		answer(DialogInterface.BUTTON_POSITIVE);
		// The sync runs in the background; its success toast is awaited for up to 20 s.
		assertTrue(frames(() -> ShadowToast.showedToast(app.getString(R.string.syncSuccess)), 20000));
		assertEquals(2, favourites());
		click(drawer, 5);
		answer(DialogInterface.BUTTON_POSITIVE);
		// Row 5, once confirmed, clears both favourite sources, and the drawer goes back to its 8
		// signed-out rows.
		assertEquals(0, favourites());
		assertEquals(8, drawer.getAdapter().getCount());
	}
}

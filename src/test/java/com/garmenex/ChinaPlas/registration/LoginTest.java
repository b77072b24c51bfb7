/*
 * Robolectric tests of login and favourites sync. Each test reaches LoginActivity through settings
 * row 3 while logged out, types an email and password, clicks login and reads the "Login" shared
 * preferences. One test wraps App.mOkHttpClient in an interceptor that records each request URL to
 * check the language path. Another stores a local favourite, logs in with a new address and posts
 * a second favourite straight to the sync page with post(). It then runs sync from settings and
 * reads both local tables.
 */
package com.garmenex.ChinaPlas.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.Visitor;
import com.garmenex.ChinaPlas.activity.LoginActivity;
import com.garmenex.ChinaPlas.activity.SettingActivity;
import com.garmenex.ChinaPlas.database.ExhibitorDBHelper;
import com.garmenex.ChinaPlas.database.ExhibitorUserUpdateDB;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends Visitor {

	/** Posts a url-encoded form as a browser would; answers the redirect's Location, else the page. */
	static String post(String url, String form) throws Exception {
		// Plain HttpURLConnection, outside the app's OkHttp client.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Redirects are not followed, so a 3xx reply's Location header can be returned.
		c.setInstanceFollowRedirects(false);
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Integer division maps any 3xx code to 3, for example 302 / 100 == 3.
		if (c.getResponseCode() / 100 == 3) {
			return c.getHeaderField("Location");
		}
		try (InputStream in = c.getInputStream()) {
			// Any other reply returns its body, decoded as UTF-8.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The settings screen as the main menu opens it. */
	static SettingActivity settings() {
		return open(tapMenu(mainMenu(), "Settings"));
	}

	static void clickRow(SettingActivity a, int position) {
		((ListView) a.findViewById(R.id.listView1)).performItemClick(null, position, position);
	}

	/** The login screen as the logged-out settings row opens it. */
	private static LoginActivity loginScreen(SettingActivity settings) {
		// Row 3 is the login row only while logged out; once logged in the same position is used
		// for sync.
		clickRow(settings, 3);
		return follow(LoginActivity.class);
	}

	private static void send(LoginActivity a, String email, String password) {
		((EditText) a.findViewById(R.id.emailLogin)).setText(email);
		((EditText) a.findViewById(R.id.passwordLogin)).setText(password);
		// The login button validates both fields first, which refusesAnEmptyEmailOrPassword relies
		// on.
		a.findViewById(R.id.btn_login).performClick();
	}

	private static SharedPreferences account() {
		// Mode 0 is Context.MODE_PRIVATE; this file holds the login state, email and vmid.
		return RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0);
	}

	@Test
	public void logsInInTheAppsLanguageKeepsTheMemberAndLogsOut() {
		LoginActivity login = loginScreen(settings());
		// Language index 0 is the one whose URL segment the assertion on posted URLs expects.
		SystemMethod.switchLanguage(login, 0);
		List<String> posted = new ArrayList<String>();
		// The interceptor records each request URL and forwards the request unchanged.
		App.mOkHttpClient = App.mOkHttpClient.newBuilder().addInterceptor(ch -> {
			posted.add(ch.request().url().toString());
			return ch.proceed(ch.request());
		}).build();
		send(login, "ann@example.com", "secret");
		SettingActivity settings = follow(SettingActivity.class);
		// The recorded URLs are the failure message, so a miss shows what was actually requested.
		assertTrue(posted.toString(), posted.stream().anyMatch(u -> u.contains("/Membership/lang-trad/")));
		assertEquals("success", account().getString("login", ""));
		assertEquals("ann@example.com", account().getString("emailAccount", ""));
		// The password must not be stored as any value in the preferences.
		assertFalse(account().getAll().containsValue("secret"));
		// The default "0" makes a missing vmid fail the check.
		assertTrue(Integer.parseInt(account().getString("vmid", "0")) > 0);

		// Row 4 while logged in asks to log out; its dialog's positive button confirms.
		clickRow(settings, 4);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Gives queued work time to finish before the state is read.
		idleFor(50);
		assertEquals("logout", account().getString("login", ""));
	}

	@Test
	public void refusesAnEmptyEmailOrPassword() {
		LoginActivity login = loginScreen(settings());
		send(login, "", "secret");
		assertEquals(login.getString(R.string.login_error_msg_1), ShadowToast.getTextOfLatestToast());
		send(login, "ann@example.com", "");
		assertEquals(login.getString(R.string.login_error_msg_2), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void syncSendsLocalAddsAndBringsAFavouriteMadeElsewhere() throws Exception {
		SettingActivity start = settings();
		Context c = start;
		// commit writes synchronously, so the local add is saved before login starts a sync.
		c.getSharedPreferences("MyExhibitor", 0).edit().putString("MyExhibitorAddID", "C001").putString("MyExhibitorAddTime", "2030-01-02 10:00:00").commit();
		// nanoTime gives a new address on each run.
		send(loginScreen(start), "bob" + System.nanoTime() + "@example.com", "secret");
		SettingActivity settings = follow(SettingActivity.class);
		// Login ends with a sync whose success toast is awaited before the server is queried.
		assertTrue(waitUntil(() -> c.getString(R.string.syncSuccess).equals(ShadowToast.getTextOfLatestToast()), 20000));

		String vmid = account().getString("vmid", "");
		// The form gives the member id, one "ID,time" update with the space encoded as %20, and an
		// empty delete list; the reply lists the member's favourites.
		String list = post("http://www.expo-portal.example/CPS16/info/CartSync.aspx?vf=581", "txtMID=" + vmid + "&txtLogUpdate=C002,2030-01-03%2010:00:00&txtLogDelete=");
		assertTrue(list, list.contains("C001,") && list.contains("C002,"));

		// Clears the earlier success toast so the next wait cannot match it.
		ShadowToast.reset();
		clickRow(settings, 3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitUntil(() -> c.getString(R.string.syncSuccess).equals(ShadowToast.getTextOfLatestToast()), 20000));
		// After the second sync, both the local add and the server-side one are in
		// ExhibitorUserUpdate.
		assertEquals("[C001, C002]", ids(new ExhibitorUserUpdateDB(c).getReadableDatabase(), "select CompanyID from ExhibitorUserUpdate"));
		assertEquals("[C001, C002]", ids(new ExhibitorDBHelper(c).getReadableDatabase(), "select CompanyID from Exhibitor where IsFavourite=?", "1"));
	}

	private static String ids(SQLiteDatabase db, String sql, String... args) {
		// A TreeSet sorts and drops repeats, so the string does not depend on row order, for
		// example "[C001, C002]".
		TreeSet<String> ids = new TreeSet<String>();
		try (Cursor cur = db.rawQuery(sql, args)) {
			while (cur.moveToNext()) {
				ids.add(cur.getString(0));
			}
		}
		return ids.toString();
	}
}

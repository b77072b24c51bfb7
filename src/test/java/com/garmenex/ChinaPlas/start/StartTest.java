/*
 * Robolectric tests of the launcher start through LoadingActivity and Visitor's passStart, which
 * returns the intent for the next screen. The first start shows the language buttons, syncs every
 * table to the row counts of the server's table files, downloads and unpacks files, and sends the
 * push registration id. Later starts rely on the data that mainMenu() left. The tests cover a
 * server with nothing newer (no dialog), a backdated News table (the "update now?" question, then
 * a resync), and an Outage that returns 503 to every proxied request (a toast, then the menu still
 * works on local data).
 */
package com.garmenex.ChinaPlas.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.Visitor;
import com.garmenex.ChinaPlas.activity.LoadingActivity;
import com.garmenex.ChinaPlas.activity.MainActivity;
import com.garmenex.ChinaPlas.activity.NewsActivity;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sanvio.libs.dbhelper.DatabaseHelper;

/** The start from the launcher: first start, later starts with the server's data as old, newer or down. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Visitor {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Counts the rows of a local table, closing the database afterwards.
	 */
	private int rows(String table) {
		SQLiteDatabase db = new DatabaseHelper(app).getReadableDatabase();
		int n = (int) android.database.DatabaseUtils.queryNumEntries(db, table);
		db.close();
		return n;
	}

	/** Rows of a table of the server replacement. */
	private static long serverRows(String table) throws Exception {
		// Counts the non-empty lines not starting with #, less one for the file's first line. For
		// example, a comment, a first line and three more lines give 4 − 1 = 3.
		return Files.readAllLines(Paths.get("stubs/server/data/soap/" + table + ".txt")).stream().filter(l -> !l.isEmpty() && !l.startsWith("#")).count() - 1;
	}

	/** Whether the start asked "update now?" (answered by passStart). */
	private boolean askedUpdate() {
		// All shown dialogs are searched, not only the latest, because a later dialog may have
		// come after the question.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && app.getString(R.string.loading_check_update).equals(String.valueOf(Shadows.shadowOf((AlertDialog) d).getTitle()))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void firstStartChoosesLanguageSyncsDownloadsAndRegistersPush() throws Exception {
		LoadingActivity loading = launch();
		for (int id : new int[] { R.id.btnEN, R.id.btnCN, R.id.btnTW }) {
			assertEquals(View.VISIBLE, loading.findViewById(id).getVisibility());
		}
		// Choosing English sets the current language to 1.
		loading.findViewById(R.id.btnEN).performClick();
		assertEquals(1, SystemMethod.getCurLanguage(app));
		assertEquals(MainActivity.class.getName(), passStart(loading, 90000).getComponent().getClassName());
		// After the choice, the language buttons are hidden.
		assertEquals(View.GONE, loading.findViewById(R.id.btnEN).getVisibility());
		assertEquals(serverRows("Exhibitor"), rows("Exhibitor"));
		assertEquals(serverRows("MainIcon"), rows("MainIcon"));
		String[] files = { "Information.txt", "advertisement.txt", "UpdateInfo.txt", "release_android.txt", "notification.txt", "Event/events.txt",
				"MapFloor/FloorPlan.csv", "ImgContent/iPhone_bg.jpg", "ImgContent/iPhone_text_en.png" };
		// Downloads can finish after MainActivity has been started, so this waits up to 30 s for
		// all of the listed files to exist.
		assertTrue(frames(() -> java.util.Arrays.stream(files).allMatch(f -> new File(App.rootDir + f).isFile()), 30000));
		// listFiles returns null if WebContent is missing, which the check below treats as a
		// failure.
		File[] pages = new File(App.rootDir + "WebContent").listFiles(File::isDirectory);
		assertTrue("web-content and menu-icon zips unpacked", pages != null && pages.length > 0);
		// the push registration id that App got is what the server was given
		String rid = JPushInterface.getRegistrationID(app);
		assertFalse(rid.isEmpty());
		// Polls the token file; a read error, such as the file not existing yet, counts as not
		// found.
		assertTrue(frames(() -> {
			try {
				return Files.readString(Paths.get("target/stubserver/tokens.txt")).contains(rid);
			} catch (Exception e) {
				return false;
			}
		}, 20000));
	}

	@Test
	public void laterStartSkipsTheChoiceAndAsksNothingWhenTheServerIsNotNewer() throws Exception {
		// Running the menu first leaves a finished first start behind, so this launch is a later
		// start.
		mainMenu();
		LoadingActivity loading = launch();
		// Runs the pending main-thread work so the buttons' visibility is settled before it is
		// checked.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.GONE, loading.findViewById(R.id.btnEN).getVisibility());
		assertEquals(MainActivity.class.getName(), passStart(loading, 60000).getComponent().getClassName());
		// neither "update now?" nor the app update (the release is the installed version)
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		// with the main-menu icons gone, the same start syncs every table whole again
		SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
		// Emptying MainIcon is what makes the next start resync every table.
		db.delete("MainIcon", null, null);
		db.close();
		assertEquals(MainActivity.class.getName(), passStart(launch(), 60000).getComponent().getClassName());
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		assertEquals(serverRows("MainIcon"), rows("MainIcon"));
		assertEquals(serverRows("Exhibitor"), rows("Exhibitor"));
	}

	@Test
	public void laterStartAsksBeforeSyncingWhenTheServerIsNewer() throws Exception {
		mainMenu();
		// The server's News date, which the resync must restore.
		String latest = new DatabaseHelper(app).getUpdateDate("News");
		SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
		// Backdating News makes the server newer, and deleting its rows lets the resync show in
		// the count.
		new DatabaseHelper(app).setUpdateDate(db, "News", "2000-01-01T00:00:00");
		db.delete("News", null, null);
		db.close();
		LoadingActivity loading = launch();
		// Waits up to 30 s for a showing dialog before checking that it is the question.
		assertTrue(frames(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 30000));
		assertTrue(askedUpdate());
		// Nothing has been synced before the answer.
		assertEquals(0, rows("News"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(MainActivity.class.getName(), passStart(loading, 60000).getComponent().getClassName());
		assertEquals(latest, new DatabaseHelper(app).getUpdateDate("News"));
		assertEquals(serverRows("News"), rows("News"));
		// the tables that had not changed are whole again after the resync
		assertEquals(serverRows("Exhibitor"), rows("Exhibitor"));
	}

	@Test
	public void laterStartWithTheServerDownToastsAndOpensTheMainMenuOnItsData() throws Exception {
		mainMenu();
		// An empty match string is contained in every address, and held=false returns the 503 at
		// once; try-with-resources puts the proxy selector back afterwards.
		try (Outage down = new Outage("", false)) {
			LoadingActivity loading = launch();
			android.content.Intent main = passStart(loading, 60000);
			// The toast's text is matched literally, regardless of the chosen language.
			assertTrue(ShadowToast.showedToast("连接服务器超时"));
			// Opens the returned main menu, whose News tap still starts NewsActivity on local
			// data.
			assertEquals(NewsActivity.class.getName(), tapMenu(open(main), "News").getComponent().getClassName());
		}
	}
}

package com.garmenex.ChinaPlas.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.MapDownloadService;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.Visitor;
import com.garmenex.ChinaPlas.activity.ExhibitorDetailActivity;
import com.garmenex.ChinaPlas.activity.MainActivity;
import com.garmenex.ChinaPlas.activity.MapFloorActivity;
import com.garmenex.ChinaPlas.activity.MapFloorDetailActivity;
import com.garmenex.ChinaPlas.activity.ScanResultActivity;
import com.garmenex.ChinaPlas.fragment.WebContentFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import sanvio.libs.dbhelper.DatabaseHelper;

/** Hall maps: the overview page, the map downloads, a hall's map with its booths, pins and flags. */
@RunWith(RobolectricTestRunner.class)
public class HallMapTest extends Visitor {
	/** The colours of flag_blue (pin), flag_red (favourite) and flag50 (interest up to 50%). */
	private static final int PIN = 0xff1e88e5, RED = 0xffe53935, FLAG50 = 0xfffb8c00;
	private Application app;
	private MainActivity main;

	@Before
	public void start() {
		main = mainMenu();
		app = RuntimeEnvironment.getApplication();
		// Clears the started-activity queue so that started() sees only what each test's own
		// actions start.
		shadowOf(app).clearNextStartedActivities();
	}

	private MapFloorActivity hallMap() {
		// The main menu's HallMap area must open MapFloorActivity before the test goes on.
		Intent intent = tapMenu(main, "HallMap");
		assertEquals(MapFloorActivity.class.getName(), intent.getComponent().getClassName());
		return open(intent);
	}

	/** The page of the screen (its fragment adds the WebView itself). */
	private static WebView web(View v) {
		// Depth-first search of the view tree; returns the first WebView found, or null if there
		// is none.
		if (v instanceof WebView) {
			return (WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = web(((ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return null;
	}

	private static Intent started(Class<?> cls) {
		Intent intent = nextStarted();
		// Fails with a readable message instead of a NullPointerException when no activity was
		// started.
		assertNotNull("nothing was started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** A hall's map as the lists of favourites and interests open it. */
	private MapFloorDetailActivity floor(String floorID, String type) {
		// The hall id doubles as the title, and the Type extra selects which flags are drawn.
		return open(new Intent(app, MapFloorDetailActivity.class).putExtra("FloorID", floorID).putExtra("Type", type).putExtra("title", floorID));
	}

	/** The map bitmap once shown (the image may come from the server first). */
	private static Bitmap shown(MapFloorDetailActivity m) {
		ImageView iv = m.findViewById(R.id.mapImage);
		// Polls for up to 20 seconds until a bitmap is set and the view has a width, then idles
		// once more before the bitmap is read.
		assertTrue("no map shown", waitUntil(() -> iv.getDrawable() instanceof BitmapDrawable && iv.getWidth() > 0, 20000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return ((BitmapDrawable) iv.getDrawable()).getBitmap();
	}

	/** Taps the shown map where its pixel (x, y) is. */
	private static void tap(MapFloorDetailActivity m, float x, float y) {
		ImageView iv = m.findViewById(R.id.mapImage);
		float[] p = { x, y };
		// Maps a bitmap pixel to view coordinates: if a 1000-pixel map is shown at half scale with
		// no offset, pixel (400, 175) lands at (200, 87.5).
		iv.getImageMatrix().mapPoints(p);
		long t = SystemClock.uptimeMillis();
		iv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
		iv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
		// Gives the tap handler time to run, for example to open a booth's dialog.
		idleFor(50);
	}

	/** Answers the download question with yes and runs the service that the screen started; returns its files. */
	private List<String> download() {
		// The question the map page opens when hall images are missing.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.download_map_update), shadowOf(ask).getMessage());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(50);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(MapDownloadService.class.getName(), service.getComponent().getClassName());
		// The service recorded by the screen is built and run here, because Robolectric only
		// records a startService call.
		Robolectric.buildService(MapDownloadService.class, service).create().startCommand(0, 1);
		// The urls extra lists the image file names the screen asked the service to fetch.
		return service.getStringArrayListExtra("urls");
	}

	private static boolean ended(MapFloorActivity a) {
		// tv_pb turning INVISIBLE marks the end of the download; waits up to 30 seconds.
		return waitUntil(() -> a.findViewById(R.id.tv_pb).getVisibility() == View.INVISIBLE, 30000);
	}

	@Test
	public void theHallMapPageOpensHallsAndExhibitors() throws Exception {
		MapFloorActivity a = hallMap();
		WebView page = web(a.getWindow().getDecorView());
		String url = shadowOf(page).getLastLoadedUrl();
		// The overview page is the EN page of WebContent/3 under App.rootDir.
		assertEquals("file://" + App.rootDir + "WebContent/3/EN.htm", url);
		assertTrue(new String(Files.readAllBytes(Paths.get(url.substring(7))), StandardCharsets.UTF_8).contains("<a href=\"hall://H2\">Hall 2 EN</a>"));
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "hall://H2"));
		Intent hall = started(MapFloorDetailActivity.class);
		assertEquals("H2", hall.getStringExtra("FloorID"));
		assertEquals(App.MapFloor, hall.getStringExtra("Type"));
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "exhibitor://C003"));
		assertEquals("C003", started(ExhibitorDetailActivity.class).getStringExtra("CompanyID"));

		// a menu page's hall link opens the same map
		open(tapMenu(mainMenu(), "AboutFair"));
		// The about page's WebView is reached through the static mWebView field of
		// WebContentFragment.
		WebView about = WebContentFragment.mWebView;
		assertTrue(shadowOf(about).getWebViewClient().shouldOverrideUrlLoading(about, "hall://H1"));
		MapFloorDetailActivity h1 = open(started(MapFloorDetailActivity.class));
		// The hall map opened from the about page shows the 1000-pixel H1 image.
		assertEquals(1000, shown(h1).getWidth());
	}

	@Test
	public void backClosesTheHallMapPageAndTheAppGoesOn() {
		ActivityController<MapFloorActivity> map = Robolectric.buildActivity(MapFloorActivity.class, tapMenu(main, "HallMap")).setup();
		// The back key alone must finish the page.
		map.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(map.get().isFinishing());
		// Runs the rest of the lifecycle, then checks that the main menu still opens the hall map
		// page.
		map.pause().stop().destroy();
		assertEquals(MapFloorActivity.class.getName(), tapMenu(main, "HallMap").getComponent().getClassName());
	}

	@Test
	public void missingHallMapsAreDownloadedWhenTheVisitorAgrees() {
		MapFloorActivity a = hallMap();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		List<String> files = download();
		// One EN image per hall, three in all.
		assertEquals(Arrays.asList("H1_en.png", "H2_en.png", "H3_en.png"), files);
		assertTrue("the download did not end", ended(a));
		// The progress bar advances by one for each downloaded file.
		assertEquals(3, ((ProgressBar) a.findViewById(R.id.progressBar)).getProgress());
		for (String f : files) {
			assertEquals(1000, BitmapFactory.decodeFile(App.rootDir + "MapFloor/" + f).getWidth());
		}
		// nothing left to ask on the next visit
		open(a.getIntent());
		// All files are present now, so reopening shows no new question.
		assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aMapThatFailsToDownloadStaysMissingAndIsAskedForAgain() {
		// a hall whose map the server doesn't have
		new DatabaseHelper(app).getWritableDatabase().execSQL(
				"insert into MapFloor (MapFloorID,SEQ,Type,ParentID,NameTW,NameCN,NameEN) values (?,?,?,?,?,?,?)",
				new Object[] { "H9", 9, 2, "OV", "H9_tc.png", "H9_sc.png", "H9_en.png" });
		MapFloorActivity a = hallMap();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList("H1_en.png", "H2_en.png", "H3_en.png", "H9_en.png"), download());
		assertTrue("the download did not end", ended(a));
		assertTrue(new File(App.rootDir + "MapFloor/H3_en.png").exists());
		// H3 was written but H9 was not.
		assertFalse(new File(App.rootDir + "MapFloor/H9_en.png").exists());
		// the halls open again once it ended
		WebView page = web(a.getWindow().getDecorView());
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "hall://H1"));
		started(MapFloorDetailActivity.class);
		open(a.getIntent());
		// H9 is still missing, so reopening asks again.
		assertNotSame(ask, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theExhibitorsBoothIsPinnedOnItsHallMap() {
		ExhibitorDetailActivity page = open(new Intent(app, ExhibitorDetailActivity.class).putExtra("CompanyID", "C002"));
		// Tapping the booth text on the detail page opens the hall map for that booth.
		assertTrue(page.findViewById(R.id.dtlBooth).findViewById(R.id.txtContent).performClick());
		MapFloorDetailActivity m = follow(MapFloorDetailActivity.class);
		// The booth number is passed on so the map can pin it.
		assertEquals("1B02", m.getIntent().getStringExtra("boothNO"));
		Bitmap map = shown(m);
		// the server's map, kept for the next visit
		assertEquals(1000, BitmapFactory.decodeFile(App.rootDir + "MapFloor/H1_sc.png").getWidth());
		// the pin stands on the centre (500, 175) of booth 1B02 of this 1000-pixel map
		assertEquals(PIN, map.getPixel(500, 165));
		// The map page also shows its adM4 banner.
		assertEquals(View.VISIBLE, m.findViewById(R.id.adM4).getVisibility());
	}

	@Test
	public void aTapOnABoothsEdgeListsItsExhibitorsAndOpensTheChosenOne() {
		MapFloorDetailActivity m = floor("H1", App.MapFloor);
		shown(m);
		tap(m, 400, 175); // the left edge of booth 1B02 (400..600 x 100..250)
		ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Booth 1B02 holds only C002's company, so the dialog has one item.
		assertArrayEquals(new CharSequence[] { "Beta Mould Technology EN" }, list.getItems());
		list.clickOnItem(0);
		assertEquals("C002", started(ExhibitorDetailActivity.class).getStringExtra("CompanyID"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void favouritesAndInterestsAreFlaggedOnTheirBooths() {
		// Makes C002 a favourite through its detail page.
		assertTrue(open(new Intent(app, ExhibitorDetailActivity.class).putExtra("CompanyID", "C002")).findViewById(R.id.lyAddCollection).performClick());
		// Marks industry 1 as selected, which makes the exhibitors in that category interests.
		new DatabaseHelper(app).getWritableDatabase().execSQL("update Industry set IsSelected=? where IndustryID=?", new Object[] { 1, 1 });
		Bitmap mine = shown(floor("H1", App.MyExhibitor));
		assertEquals(RED, mine.getPixel(500, 165)); // 1B02, the favourite
		assertNotEquals(RED, mine.getPixel(800, 165)); // 1C03
		MapFloorDetailActivity interests = floor("H1", App.InterestedExhibitor);
		Bitmap map = shown(interests);
		assertEquals(FLAG50, map.getPixel(185, 172)); // 1A01: one of C001's two categories
		assertNotEquals(FLAG50, map.getPixel(485, 172)); // 1B02: none of C002's
		// The info button opens the page named by favinfo_url in ScanResultActivity.
		assertTrue(interests.findViewById(R.id.iv_info).performClick());
		assertEquals(app.getString(R.string.favinfo_url), started(ScanResultActivity.class).getStringExtra("result"));
	}

	@Test
	public void aMapWithoutExhibitorsListsNone() {
		// the floor plan reminder opens the overview, a map with no exhibitors: a tap on it lists none
		open(new Intent(app, MainActivity.class).putExtra("alarmModule", "FloorPlan").putExtra("isRunning", true));
		MapFloorDetailActivity overview = follow(MapFloorDetailActivity.class);
		assertEquals("OV", overview.getIntent().getStringExtra("FloorID"));
		shown(overview);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// Taps the middle of the overview; with no exhibitors there, no new dialog may appear.
		tap(overview, 500, 350);
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
	}
}

/*
 * Robolectric tests of the sponsor banners: the paged ad on the loading screen and the banner on
 * the main menu. Each test first calls mainMenu. It then launches LoadingActivity again or taps
 * the menu banner, and checks the ExhibitorDetailActivity intent or the move on to MainActivity.
 * The third test rewrites the kept advertisement.txt so the ad falls outside its time window. It
 * holds the ad download behind an Outage until the loading screen's private hasDone flag turns
 * true, then checks that the start reaches MainActivity without the close button showing.
 */
package com.garmenex.ChinaPlas.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.Visitor;
import com.garmenex.ChinaPlas.activity.ExhibitorDetailActivity;
import com.garmenex.ChinaPlas.activity.LoadingActivity;
import com.garmenex.ChinaPlas.activity.MainActivity;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The sponsors' banners: the start-up ad M1 and the main menu's M2. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends Visitor {

	private static Intent started() {
		// Lets 100 ms of frames pass with a condition that never holds, only so pending work can
		// run, then takes the next started activity.
		frames(() -> false, 100);
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void startUpAdPagesOpensItsExhibitorAndClosesToTheMainMenu() {
		mainMenu();
		LoadingActivity loading = launch();
		View close = loading.findViewById(R.id.closeImageAD);
		// The close button turning visible marks the ad as shown, and the test waits for it for up
		// to 30 s.
		assertTrue(frames(() -> close.getVisibility() == View.VISIBLE, 30000));
		ViewPager pages = loading.findViewById(R.id.autoVP);
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals(0, pages.getCurrentItem());
		assertTrue("a page every 2 s", frames(() -> pages.getCurrentItem() == 1, 10000));
		// Child 0 of the pager is tapped, and the next check accepts the exhibitor of either ad
		// page.
		pages.getChildAt(0).performClick();
		Intent detail = started();
		assertEquals(ExhibitorDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getStringExtra("CompanyID").matches("C001|C003"));
		close.performClick();
		// Closing the ad lets the start go on, and passStart must end at the main menu.
		assertEquals(MainActivity.class.getName(), passStart(loading, 60000).getComponent().getClassName());
	}

	@Test
	public void mainMenuBannerOpensItsExhibitor() {
		MainActivity main = mainMenu();
		View banner = main.findViewById(R.id.iv_adM2);
		// The banner must already be visible when the main menu is shown.
		assertEquals(View.VISIBLE, banner.getVisibility());
		banner.performClick();
		Intent detail = started();
		assertEquals(ExhibitorDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("C002", detail.getStringExtra("CompanyID"));
	}

	@Test
	public void startUpAdOutOfItsWindowLetsTheStartGoOnToTheMainMenu() throws Exception {
		mainMenu();
		Path ad = Paths.get(App.rootDir + "advertisement.txt");
		// Rewrites only the first time field in the kept file, moving the ad outside its window
		// and leaving the rest of the file as it was.
		Files.write(ad, new String(Files.readAllBytes(ad), "UTF-8").replaceFirst("\"time\": \"[^\"]*\"", "\"time\": \"01/01/2020-31/12/2020\"").getBytes("UTF-8"));
		// the ad file's download is held until the rest of the start is done, then fails: the ad comes last, from the file kept
		try (Outage adDown = new Outage("advertisement_V2.txt", true)) {
			LoadingActivity loading = launch();
			// hasDone is private, so it is read by reflection, and the test waits up to 60 s for
			// it to become true before letting the download fail.
			Field done = LoadingActivity.class.getDeclaredField("hasDone");
			done.setAccessible(true);
			assertTrue(frames(() -> {
				try {
					return done.getBoolean(loading);
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
			}, 60000));
			adDown.release();
			// After the release, the test peeks at the queue without taking the start, then checks
			// that the close button stayed hidden.
			assertTrue(frames(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000));
			assertEquals(View.GONE, loading.findViewById(R.id.closeImageAD).getVisibility());
			assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
		}
	}
}

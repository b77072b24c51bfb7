/*
 * Robolectric tests of MainActivity, the main menu, each starting from the menu that Visitor's
 * mainMenu() leaves. The first test taps every icon stored by MainIconDBHelper and checks the
 * started intent's class and extras. The image and pre-registration tests change files under
 * App.rootDir and then call reopen(), which starts MainActivity again so that it reads those files
 * anew. The last test opens the drawer and checks that Back brings up the exit question and leaves
 * the activity running.
 */
package com.garmenex.ChinaPlas.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.Visitor;
import com.garmenex.ChinaPlas.activity.*;
import com.garmenex.ChinaPlas.database.MainIconDBHelper;
import com.garmenex.ChinaPlas.database.model.clsMainIcon;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import sanvio.libs.util.FileUtils;

/** The main menu: its images, its tap areas, the pre-registration messages, the drawer and back. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends Visitor {
	private final Application app = RuntimeEnvironment.getApplication();

	/** MainActivity opened again as LoadingActivity opens it, on the data as it is now. */
	private MainActivity reopen() {
		MainActivity main = open(new Intent(app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		// Waits up to 20 s for the background to get a drawable. The result is ignored, so a
		// timeout here doesn't fail the test; the caller's own checks do.
		frames(() -> ((ImageView) main.findViewById(R.id.iv_bg)).getDrawable() != null, 20000);
		return main;
	}

	@Test
	public void eachAreaOpensItsScreenWithTitleIconAndAction() {
		MainActivity main = mainMenu();
		// Maps each action name (the icon's BaiDu_TJ) to the activity it must start. VisitorInfo
		// and AboutFair share WebContentActivity, and HallMap and HallMapText share
		// MapFloorActivity. An icon whose action is missing here gets null from get() and fails
		// with a NullPointerException.
		Map<String, Class<?>> screens = new LinkedHashMap<String, Class<?>>();
		screens.put("PreRegForm", RegisterActivity.class);
		screens.put("ExhibitorList", ExhibitorActivity.class);
		screens.put("HallMap", MapFloorActivity.class);
		screens.put("CurrentEvents", EventActivity.class);
		screens.put("News", NewsActivity.class);
		screens.put("TravelInfo", TravelInfoActivity.class);
		screens.put("MyExhibitor", MyExhibitorListActivity.class);
		screens.put("MyInterestedExhibitor", InterestedExhibitorActivity.class);
		screens.put("Schedule", ScheduleActivity.class);
		screens.put("MyNameCard", QRCodeActivity.class);
		screens.put("SubscribeeNewsletter", SubscribeActivity.class);
		screens.put("Settings", SettingActivity.class);
		screens.put("VisitorInfo", WebContentActivity.class);
		screens.put("AboutFair", WebContentActivity.class);
		screens.put("HallMapText", MapFloorActivity.class);
		// Loops over the icons as the database holds them, so the map is checked only for the
		// actions that are stored; an empty table would pass with no checks.
		for (clsMainIcon icon : new MainIconDBHelper(app).getMainIconList()) {
			String action = icon.getBaiDu_TJ();
			Intent intent = tapMenu(main, action);
			// The action doubles as the assertion message, so a failure names the icon.
			assertEquals(action, screens.get(action).getName(), intent.getComponent().getClassName());
			assertEquals(action, intent.getStringExtra("baiduTJ"));
			assertEquals(icon.getTitle(1), intent.getStringExtra("title"));
			// Only the icon ids of the two clsMainIcon objects are compared, because the one read
			// from the intent is a separate object.
			assertEquals(icon.getIconID(), ((clsMainIcon) intent.getParcelableExtra("clsMainIcon")).getIconID());
		}
	}

	/**
	 * Native graphics gives decoded bitmaps real pixels, which the getPixel alpha checks need.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bundledImagesShowWhenTheMenuImagesAreNotDownloaded() {
		mainMenu();
		// The downloaded images are removed only after the menu has loaded, so the reopened menu
		// has to fall back to its bundled images.
		FileUtils.deleteDir(App.rootDir + "ImgContent/");
		MainActivity main = reopen();
		ImageView bg = main.findViewById(R.id.iv_bg), text = main.findViewById(R.id.iv_bg_text);
		// The text image can arrive after the background, which reopen() already waited for.
		assertTrue(frames(() -> text.getDrawable() != null, 20000));
		// the background is opaque at its corner, the text image is clear there
		assertEquals(255, Color.alpha(((BitmapDrawable) bg.getDrawable()).getBitmap().getPixel(5, 5)));
		assertEquals(0, Color.alpha(((BitmapDrawable) text.getDrawable()).getBitmap().getPixel(5, 5)));
	}

	@Test
	public void preRegistrationMessagesAreInTheChosenLanguage() throws Exception {
		mainMenu();
		String info = App.rootDir + "Information.txt";
		// The original text is read once, and both writes below start from it. In the second case
		// showClosedDate is therefore back to its original value and only the registration date
		// has passed.
		String text = new String(Files.readAllBytes(Paths.get(info)), "UTF-8");
		// the fair is over
		Files.write(Paths.get(info), text.replaceFirst("\"showClosedDate\": \"[^\"]*\"", "\"showClosedDate\": \"2020-01-01 00:00\"").getBytes("UTF-8"));
		// A null intent means the tap started no screen; the message goes to a dialog instead.
		assertNull(tapMenu(reopen(), "PreRegForm"));
		assertEquals("The fair has ended. See you next year. EN", message());
		// the pre-registration is over, the fair is not
		Files.write(Paths.get(info), text.replaceFirst("\"registration\": \"[^\"]*\"", "\"registration\": \"2020-01-01\"").getBytes("UTF-8"));
		assertNull(tapMenu(reopen(), "PreRegForm"));
		assertEquals("Online pre-registration has closed. Register on site. EN", message());
	}

	/**
	 * Returns the message of the most recent dialog; String.valueOf turns the CharSequence into a
	 * String for assertEquals.
	 */
	private static String message() {
		return String.valueOf(Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
	}

	@Test
	public void drawerHoldsTheSettingsRowsAndBackAsksBeforeLeaving() {
		MainActivity main = mainMenu();
		main.OpenLeftMenu(null);
		DrawerLayout drawer = main.findViewById(R.id.id_drawerLayout);
		// A 320×470 ARGB canvas to draw the window into, so that each poll below draws one frame
		// and moves the drawer along.
		android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888));
		// the drawer slides as the screen is drawn
		assertTrue(frames(() -> {
			main.getWindow().getDecorView().draw(screen);
			return drawer.isDrawerOpen(Gravity.START);
		}, 5000));
		// 8 rows is the count with no one signed in; SettingsTest sees 9 after a sign-in and 8
		// again after a reset.
		assertEquals(8, ((ListView) main.findViewById(R.id.leftListView)).getAdapter().getCount());
		// Back is sent straight to onKeyDown with a KEYCODE_BACK ACTION_DOWN event.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals(app.getString(R.string.EXIT), String.valueOf(Shadows.shadowOf(ask).getTitle()));
		// Back only asked the question, so the activity must not be finishing.
		assertFalse(main.isFinishing());
	}
}

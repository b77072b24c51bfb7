/*
 * Robolectric test of the app update that release_android.txt offers. Lowering the installed
 * versionCode makes the launch show the offer. Accepting it, and answering the extra question if a
 * second dialog appears, starts ApkDownloadService. The service is then run directly, and the test
 * checks the written APK, the count stored in the Config preferences, and the install intent.
 */
package com.garmenex.ChinaPlas.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.garmenex.ChinaPlas.ApkDownloadService;
import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.Visitor;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The app update that release_android.txt offers. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends Visitor {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() {
		mainMenu();
		// the installed app is older than the release the server names (versionCode 1)
		Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		launch();
		// The offer is taken as the latest dialog straight after launch, with no wait.
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.check_new_version), String.valueOf(Shadows.shadowOf(offer).getTitle()));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frames(() -> false, 100);
		Dialog mobile = ShadowDialog.getLatestDialog();
		// If the latest dialog is no longer the offer, a second question has appeared; its
		// positive button is pressed as well.
		if (mobile != offer) {
			// on mobile data it asks once more
			((AlertDialog) mobile).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			frames(() -> false, 100);
		}
		// The download runs in a service, read here from the queue of started services.
		Intent service = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(ApkDownloadService.class.getName(), service.getComponent().getClassName());
		// handleIntent runs the service's work on this thread, so the file exists once it returns.
		Robolectric.buildIntentService(ApkDownloadService.class, service).create().handleIntent();
		assertTrue(new File(App.rootDir + "app-release.apk").isFile());
		// The service records 2 under the APK's file name in the Config preferences.
		assertEquals(2, app.getSharedPreferences("Config", Context.MODE_PRIVATE).getInt("app-release.apk", 0));
		// After the download, the service starts the package installer view for the APK.
		Intent install = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}
}

package com.garmenex.ChinaPlas;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmenex.ChinaPlas.activity.LoadingActivity;
import com.garmenex.ChinaPlas.activity.MainActivity;
import com.garmenex.ChinaPlas.database.model.CpsInformation;
import com.garmenex.ChinaPlas.database.model.PhoneAndTabObj;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * README's start command, left out of the ordinary test run: mvn test -Dtest=AppStart. Runs the app in Robolectric as a
 * visitor opens it: the server replacement up (Visitor), the Application that the manifest names (made by Robolectric),
 * the manifest's LAUNCHER activity started, the main looper run, each activity that the app starts followed, and every
 * screen reached saved as target/screens/NN-name.png with its visible texts printed. Where a screen waits for the
 * visitor, the visitor acts: English on the language choice, the close button of the start-up ad, the drawer of the main
 * menu, then each area of the main menu in turn (back to the menu after each screen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends Visitor {
	private final File dir = new File("target/screens");
	private int n;

	@Test
	public void start() {
		Application app = RuntimeEnvironment.getApplication();
		dir.mkdirs();
		System.out.println("== Application " + app.getClass().getName());
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app, launchers.get(0).activityInfo.name);
		LoadingActivity loading = open(launcher);
		shot(loading, "language choice");
		loading.findViewById(R.id.btnEN).performClick();
		View close = loading.findViewById(R.id.closeImageAD);
		if (frames(() -> close.getVisibility() == View.VISIBLE, 60000)) {
			frames(() -> false, 1500);
			shot(loading, "start-up ad");
		}
		Intent started = passStart(loading, 90000);
		if (started == null) {
			shot(loading, "loading (stays)");
			throw new AssertionError("the start did not leave the loading screen");
		}
		MainActivity main = open(started);
		frames(() -> ((android.widget.ImageView) main.findViewById(R.id.iv_bg)).getDrawable() != null, 20000);
		frames(() -> false, 1000);
		shot(main, "main menu");
		CpsInformation info = new Gson().fromJson(new String(SystemMethod.readTxt(main, App.rootDir + "Information.txt", "information.txt")),
				CpsInformation.class);
		for (PhoneAndTabObj button : info.getMenu().getButtons().getPhoneen()) {
			try {
				Intent intent = tapMenu(main, button.getAction());
				if (intent == null) {
					Dialog d = ShadowDialog.getLatestDialog();
					shot(main, button.getAction() + (d != null && d.isShowing() ? " (dialog)" : " (nothing started)"));
					if (d != null) {
						d.dismiss();
					}
					continue;
				}
				Activity screen = open(intent);
				frames(() -> false, 2000);
				shot(screen, button.getAction());
				screen.finish();
			} catch (Throwable t) {
				System.out.println("!! " + button.getAction() + ": " + t);
				t.printStackTrace(System.out);
			}
			frames(() -> false, 300);
		}
		main.OpenLeftMenu(null);
		frames(() -> false, 1000);
		shot(main, "main menu drawer");
	}

	/** Saves the activity's window, with a dialog on top when one shows, as the next PNG and prints its visible texts. */
	private void shot(Activity activity, String name) {
		frames(() -> false, 300);
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		StringBuilder texts = new StringBuilder();
		texts(root, texts);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			Context c = dialog.getContext();
			while (c instanceof ContextWrapper && !(c instanceof Activity)) {
				c = ((ContextWrapper) c).getBaseContext();
			}
			if (!dialog.isShowing() || c != activity) {
				continue;
			}
			View d = dialog.getWindow().getDecorView();
			canvas.drawColor(0x88000000);
			canvas.save();
			canvas.translate(Math.max(0, (root.getWidth() - d.getWidth()) / 2f), Math.max(0, (root.getHeight() - d.getHeight()) / 2f));
			d.draw(canvas);
			canvas.restore();
			texts.append(" | dialog:");
			texts(d, texts);
		}
		String file = String.format("%02d-%s.png", ++n, name.replaceAll("[^A-Za-z0-9.-]+", "_"));
		try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		System.out.println("== screen " + file + " (" + activity.getClass().getSimpleName() + "):" + texts);
	}

	private static void texts(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(" [").append(((TextView) v).getText()).append(']');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}

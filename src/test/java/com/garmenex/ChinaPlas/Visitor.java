package com.garmenex.ChinaPlas;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.garmenex.ChinaPlas.activity.LoadingActivity;
import com.garmenex.ChinaPlas.activity.MainActivity;
import com.garmenex.ChinaPlas.database.model.CpsInformation;
import com.garmenex.ChinaPlas.database.model.PhoneAndTabObj;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import cn.sharesdk.onekeyshare.OnekeyShare;
import stubserver.StubServer;

/**
 * Base of the tests: the server replacement up before the app's Application is made, the main looper run
 * while the app's background work goes on, and the activities that the app starts followed as a visitor sees them.
 */
public abstract class Visitor {
	/** Keeps what the app hands to the share stand-in. */
	@Implements(OnekeyShare.class)
	public static class Shared {
		public static String text, url;
		public static boolean shown;

		@Implementation
		protected void setText(String t) {
			text = t;
		}

		@Implementation
		protected void setUrl(String u) {
			url = u;
		}

		@Implementation
		protected void show(Context c) {
			shown = true;
		}
	}

	@BeforeClass
	public static void serverUp() {
		StubServer.ensureStarted();
	}

	/** Runs the main looper until cond holds or ms pass; returns whether it holds. */
	public static boolean waitUntil(BooleanSupplier cond, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Runs the main looper for ms, letting background work post back. */
	public static void idleFor(long ms) {
		waitUntil(() -> false, ms);
	}

	/** The next activity the app started (waiting up to 20 s for it), or null. */
	public static Intent nextStarted() {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20000);
		return next[0];
	}

	/** Creates, starts and resumes the activity that the intent names, as the system does when the app starts it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T activity = Robolectric.buildActivity(cls, intent).setup().get();
			idleFor(50);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Follows the next activity the app started and asserts it is of the given class. */
	public static <T extends Activity> T follow(Class<T> cls) {
		Intent intent = nextStarted();
		org.junit.Assert.assertNotNull("no activity was started", intent);
		org.junit.Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
		return open(intent);
	}

	/** System property naming the folder that holds the synced app data of this JVM (set by the first mainMenu()). */
	private static final String SNAPSHOT = "visitor.snapshot";

	/** MainActivity on data synced from the server: the first call per JVM runs the start (launcher, English, sync, downloads, ad closed) and keeps db, App.rootDir and prefs; later calls restore them and open MainActivity as LoadingActivity does. */
	public static MainActivity mainMenu() {
		Application app = RuntimeEnvironment.getApplication();
		String snapshot = System.getProperty(SNAPSHOT);
		MainActivity main;
		if (snapshot != null) {
			restore(app, new File(snapshot));
			// what LoadingActivity sets on a later start before it opens the main menu
			SystemMethod.switchLanguage(app, SystemMethod.getCurLanguage(app));
			App.mDeviceType = SystemMethod.getSharedPreferences(app, "DeviceType");
			main = open(new Intent(app, MainActivity.class).putExtra("alarmModule", (String) null).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		} else {
			LoadingActivity loading = launch();
			loading.findViewById(R.id.btnEN).performClick();
			Intent started = passStart(loading, 90000);
			org.junit.Assert.assertNotNull("the start did not reach the main menu", started);
			main = open(started);
			settle(app, 60000);
			System.setProperty(SNAPSHOT, keep(app).getPath());
		}
		ImageView bg = main.findViewById(R.id.iv_bg);
		org.junit.Assert.assertTrue("the main menu shows no background", frames(() -> bg.getDrawable() != null && bg.getHeight() > 0, 20000));
		return main;
	}

	/** Taps the main menu's area of an action (MainIcon BaiDu_TJ, e.g. "ExhibitorList") as a finger does; returns the Intent the app started, or null. */
	public static Intent tapMenu(MainActivity main, String action) {
		CpsInformation info = new Gson().fromJson(new String(SystemMethod.readTxt(main, App.rootDir + "Information.txt", "information.txt")),
				CpsInformation.class);
		float scale = main.getSharedPreferences("Config", Context.MODE_PRIVATE).getFloat("imgScale", 0);
		for (PhoneAndTabObj button : info.getMenu().getButtons().getPhoneen()) {
			if (button.getAction().equals(action)) {
				float[] l = new float[4];
				for (int i = 0; i < 4; i++) {
					l[i] = scale * Float.parseFloat(button.getLocation().split(",")[i]);
				}
				View bg = main.findViewById(R.id.iv_bg);
				// scrolled into view first, as a finger would
				bg.requestRectangleOnScreen(new android.graphics.Rect((int) l[0], (int) l[1], (int) (l[0] + l[2]), (int) (l[1] + l[3])), true);
				frames(() -> false, 100);
				int[] at = new int[2];
				bg.getLocationInWindow(at);
				float x = at[0] + l[0] + l[2] / 2, y = at[1] + l[1] + l[3] / 2;
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
				long t = SystemClock.uptimeMillis();
				main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				main.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
				frames(() -> false, 200);
				return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
		}
		throw new AssertionError("the main menu has no area for " + action);
	}

	/** Starts the manifest's LAUNCHER activity as the launcher does. */
	public static <T extends Activity> T launch() {
		Application app = RuntimeEnvironment.getApplication();
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Waits out a start on the loading screen as a visitor does (OK to any question, closes the start-up ad); returns the next activity started, or null. */
	public static Intent passStart(LoadingActivity loading, long ms) {
		org.robolectric.shadows.ShadowApplication shadow = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		View close = loading.findViewById(R.id.closeImageAD);
		boolean[] closed = { false };
		frames(() -> {
			android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			if (d instanceof android.app.AlertDialog && d.isShowing()) {
				((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			}
			if (!closed[0] && close.getVisibility() == View.VISIBLE) {
				closed[0] = close.performClick();
			}
			return shadow.peekNextStartedActivity() != null;
		}, ms);
		return shadow.getNextStartedActivity();
	}

	/** Runs the main looper with its clock going along (delayed messages run) until cond holds or ms pass; returns whether it holds. */
	public static boolean frames(BooleanSupplier cond, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (cond.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Runs the main looper until the app's files and database have not changed for 2 s (its downloads are done). */
	private static void settle(Application app, long ms) {
		File[] dirs = { new File(App.rootDir), app.getDatabasePath("cps16.db").getParentFile() };
		long[] last = { -1, System.currentTimeMillis() };
		frames(() -> {
			long sum = 0;
			for (File d : dirs) {
				sum += stamp(d);
			}
			if (sum != last[0]) {
				last[0] = sum;
				last[1] = System.currentTimeMillis();
			}
			return System.currentTimeMillis() - last[1] > 2000;
		}, ms);
	}

	private static long stamp(File f) {
		long s = f.getPath().hashCode() + f.length() * 31 + f.lastModified();
		File[] list = f.listFiles();
		if (list != null) {
			for (File c : list) {
				s += stamp(c) * 7;
			}
		}
		return s;
	}

	/** Copies App.rootDir, the databases and the preferences (as values) into a new folder and returns it. */
	private static File keep(Application app) {
		try {
			File dir = Files.createTempDirectory("visitor-snapshot").toFile();
			copy(new File(App.rootDir), new File(dir, "root"));
			copy(app.getDatabasePath("cps16.db").getParentFile(), new File(dir, "databases"));
			HashMap<String, HashMap<String, Object>> prefs = new HashMap<String, HashMap<String, Object>>();
			String[] names = new File(app.getDataDir(), "shared_prefs").list();
			for (String name : names == null ? new String[0] : names) {
				String file = name.replaceAll("\\.xml$", "");
				HashMap<String, Object> values = new HashMap<String, Object>();
				for (Map.Entry<String, ?> e : app.getSharedPreferences(file, Context.MODE_PRIVATE).getAll().entrySet()) {
					values.put(e.getKey(), e.getValue() instanceof Set ? new HashSet<Object>((Set<?>) e.getValue()) : e.getValue());
				}
				prefs.put(file, values);
			}
			try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "prefs.ser")))) {
				out.writeObject(prefs);
			}
			return dir;
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Puts the kept data in place of this test's fresh app data. */
	@SuppressWarnings("unchecked")
	private static void restore(Application app, File dir) {
		try {
			File dbs = app.getDatabasePath("cps16.db").getParentFile();
			deleteIn(dbs);
			copy(new File(dir, "databases"), dbs);
			copy(new File(dir, "root"), new File(App.rootDir));
			Map<String, Map<String, Object>> prefs;
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, "prefs.ser")))) {
				prefs = (Map<String, Map<String, Object>>) in.readObject();
			}
			for (Map.Entry<String, Map<String, Object>> file : prefs.entrySet()) {
				SharedPreferences.Editor editor = app.getSharedPreferences(file.getKey(), Context.MODE_PRIVATE).edit().clear();
				for (Map.Entry<String, Object> e : file.getValue().entrySet()) {
					Object v = e.getValue();
					if (v instanceof String) {
						editor.putString(e.getKey(), (String) v);
					} else if (v instanceof Integer) {
						editor.putInt(e.getKey(), (Integer) v);
					} else if (v instanceof Long) {
						editor.putLong(e.getKey(), (Long) v);
					} else if (v instanceof Float) {
						editor.putFloat(e.getKey(), (Float) v);
					} else if (v instanceof Boolean) {
						editor.putBoolean(e.getKey(), (Boolean) v);
					} else if (v instanceof Set) {
						editor.putStringSet(e.getKey(), (Set<String>) v);
					}
				}
				editor.commit();
			}
		} catch (IOException | ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void deleteIn(File dir) {
		File[] list = dir.listFiles();
		for (File f : list == null ? new File[0] : list) {
			deleteIn(f);
			f.delete();
		}
	}

	private static void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			to.mkdirs();
			for (String name : from.list()) {
				copy(new File(from, name), new File(to, name));
			}
		} else if (from.isFile()) {
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}

package com.garmenex.ChinaPlas;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the tests: the server replacement up before the app's Application is made, the main looper run
 * while the app's background work goes on, and the activities that the app starts followed as a visitor sees them.
 */
public abstract class Visitor {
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
}

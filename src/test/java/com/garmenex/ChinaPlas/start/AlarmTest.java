/*
 * Robolectric test of the local notifications the start sets up from its notification data. It
 * launches the loading screen, waits for three alarms aimed at LocalAlarmReceiver, and fires the
 * News alarm with the app marked in front. That must start the alert activity, whose OK leads
 * through MainActivity to NewsActivity. With the app marked as cached, the same alarm starts
 * nothing and a notification is posted instead. Tapping that notification runs the start again,
 * which passes alarmModule on to MainActivity so that it opens the module. fire and alertOk read
 * the application's started-activity queue right after their own actions.
 */
package com.garmenex.ChinaPlas.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;

import com.garmenex.ChinaPlas.LocalAlarmReceiver;
import com.garmenex.ChinaPlas.Visitor;
import com.garmenex.ChinaPlas.activity.AlarmReceiverDialogActivity;
import com.garmenex.ChinaPlas.activity.LoadingActivity;
import com.garmenex.ChinaPlas.activity.MainActivity;
import com.garmenex.ChinaPlas.activity.NewsActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** Local notifications: the alarms, the receiver, the alert in the app or the notification. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest extends Visitor {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The app in front of the visitor, or behind other apps. */
	private void inFront(boolean front) {
		// A single process entry for this app replaces the shadow ActivityManager's list. It is
		// marked foreground or cached.
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
		p.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		Shadows.shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(p));
	}

	private Intent fire(PendingIntent alarm) throws Exception {
		// The queue is cleared first, so a null result means the alarm started no activity.
		Shadows.shadowOf(app).clearNextStartedActivities();
		alarm.send();
		// Gives the alarm's broadcast 200 ms of frames to be handled.
		frames(() -> false, 200);
		return Shadows.shadowOf(app).getNextStartedActivity();
	}

	/** Answers the in-app alert with OK and returns the screen that MainActivity then opens. */
	private Intent alertOk(Intent alert) {
		assertEquals(AlarmReceiverDialogActivity.class.getName(), alert.getComponent().getClassName());
		// The alert is opened as an activity and answered with its positive button.
		open(alert);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frames(() -> false, 100);
		Intent main = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// MainActivity is opened with the intent the alert built, and the screen it then starts is
		// returned.
		open(main);
		return Shadows.shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void notificationFileBecomesAlarmsWhoseAlertOpensItsModule() throws Exception {
		mainMenu();
		LoadingActivity loading = launch();
		ShadowAlarmManager alarms = Shadows.shadowOf(loading.getSystemService(AlarmManager.class));
		// Waits up to 20 s for the start to set all three alarms, then asserts the count.
		frames(() -> alarms.getScheduledAlarms().size() == 3, 20000);
		assertEquals(3, alarms.getScheduledAlarms().size());
		PendingIntent news = null;
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			Intent i = Shadows.shadowOf(a.operation).getSavedIntent();
			assertEquals(LocalAlarmReceiver.class.getName(), i.getComponent().getClassName());
			// Every alarm's intent must carry a parcelable n extra.
			assertNotNull(i.getParcelableExtra("n"));
			// Only the alarm for the News module is kept for firing.
			if ("News".equals(i.getStringExtra("alarmModule"))) {
				news = a.operation;
				assertEquals("Read today's fair news. EN", i.getStringExtra("notifiContent"));
			}
		}
		inFront(true);
		Intent alert = fire(news);
		assertEquals("Read today's fair news. EN", alert.getStringExtra("notifiContent"));
		assertEquals(NewsActivity.class.getName(), alertOk(alert).getComponent().getClassName());
		inFront(false);
		// With the app in the background, the same alarm must start no activity.
		assertEquals(null, fire(news));
		// get(0) expects the background fire to have posted a notification.
		Notification n = Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		// tapping the notification starts the app, which opens the module
		LoadingActivity start = open(Shadows.shadowOf(n.contentIntent).getSavedIntent());
		// The relaunched start must pass the alarm's module on in the intent for MainActivity.
		Intent main = passStart(start, 60000);
		assertEquals("News", main.getStringExtra("alarmModule"));
		open(main);
		assertEquals(NewsActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}

/*
 * Reads the alarm extras. For a schedule alarm it replaces them with the row of the schedule table
 * whose ScheduleID matches, then chooses the output by whether the app's own process is in the
 * foreground. The id nid is both the notification id and the PendingIntent request code. Alarms
 * with different ids therefore keep separate notifications and intents, while a repeat of the same
 * id replaces the earlier notification and updates its intent's extras.
 */
package com.garmenex.ChinaPlas;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.garmenex.ChinaPlas.activity.AlarmReceiverDialogActivity;
import com.garmenex.ChinaPlas.activity.LoadingActivity;
import com.garmenex.ChinaPlas.database.ScheduleInfoDBHelper;
import com.garmenex.ChinaPlas.util.LogUtil;

/**
 * Takes the alarms of the local notifications that LoadingActivity sets (extras nid, n, notifiTitle,
 * notifiContent, alarmModule) and of the schedule reminders that ScheduleEditFragment sets (action
 * SCHEDULE_ALARM, extra ScheduleID). With the app in front the alert is shown in
 * AlarmReceiverDialogActivity; otherwise it is posted as a notification whose tap opens the app at
 * alarmModule.
 */
public class LocalAlarmReceiver extends BroadcastReceiver {
	private static final String TAG = "LocalAlarmReceiver";
	public static final String SCHEDULE_ALARM = "com.garmenex.CPS..AlarmReceiverNOTIFICATION_ALARM";

	@Override
	public void onReceive(Context context, Intent intent) {
		// nid defaults to 0 when the extra is missing, so all such alarms share notification id 0
		// and replace one another.
		int nid = intent.getIntExtra("nid", 0);
		// A ready-built Notification passed in "n" is posted as it is; one is built here only when
		// it is absent.
		Notification n = intent.getParcelableExtra("n");
		String notifiTitle = intent.getStringExtra("notifiTitle");
		String notifiContent = intent.getStringExtra("notifiContent");
		String alarmModule = intent.getStringExtra("alarmModule");
		if (SCHEDULE_ALARM.equals(intent.getAction())) {
			// 日程提醒: the entry's start time, title and location
			nid = intent.getIntExtra("ScheduleID", 0);
			notifiTitle = context.getString(R.string.app_name);
			// The content stays empty when no schedule row has this ID.
			notifiContent = "";
			alarmModule = "AgendaNew";
			ScheduleInfoDBHelper db = new ScheduleInfoDBHelper(context);
			Cursor cursor = db.getReadableDatabase().query(ScheduleInfoDBHelper.DBTableBame,
					new String[] { "StartTime", "Title", "Location" }, "ScheduleID=?", new String[] { String.valueOf(nid) }, null, null, null);
			if (cursor.moveToFirst())
				notifiContent = cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2);
			cursor.close();
			db.close();
		}
		LogUtil.i(TAG, "nid=" + nid + ",alarmModule=" + alarmModule + ",notifiContent=" + notifiContent);
		if (isAppInFront(context)) {
			Intent dialog = new Intent(context, AlarmReceiverDialogActivity.class);
			dialog.putExtra("alarmModule", alarmModule);
			dialog.putExtra("notifiTitle", notifiTitle);
			dialog.putExtra("notifiContent", notifiContent);
			// A receiver's context is not an activity, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(dialog);
			return;
		}
		if (n == null) {
			// The tap opens LoadingActivity with the id, text, target module and the "open"
			// marker, so it can route to alarmModule.
			Intent open = new Intent(context, LoadingActivity.class);
			open.putExtra("nid", nid);
			open.putExtra("notifiContent", notifiContent);
			open.putExtra("open", "open");
			open.putExtra("alarmModule", alarmModule);
			// FLAG_UPDATE_CURRENT with request code nid makes an existing pending intent of the
			// same code take these new extras instead of keeping the old ones.
			n = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher).setContentTitle(notifiTitle)
					.setContentText(notifiContent).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND)
					.setContentIntent(PendingIntent.getActivity(context, nid, open, PendingIntent.FLAG_UPDATE_CURRENT)).build();
		}
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(nid, n);
	}

	/**
	 * Finds the app's process among the running processes by package name. The result is true only
	 * when that process's importance is FOREGROUND, and false when the process is not listed.
	 */
	private static boolean isAppInFront(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.processName.equals(context.getPackageName()))
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		}
		return false;
	}
}

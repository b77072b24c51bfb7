/*
 * Robolectric tests of the personal schedule: the day pages of ScheduleActivity and adding an
 * entry through the exhibitor A–Z list. They also cover saving, editing, moving and deleting
 * entries in ScheduleInfoDBHelper, and the reminder alarm that goes with each saved entry. Each
 * test starts at the main menu with the started-activity queue cleared. It then opens
 * ScheduleEditActivity directly with the extras its callers pass, either in add mode (CompanyID,
 * ExhibitorName, currentItem) or in edit mode (a ScheduleInfo parcel). Results are read back from
 * the database by date and from the shadow AlarmManager, keeping only alarms with the schedule
 * action. As traced by the tests, currentItem 0 gives 2016-04-25 and 1 gives 2016-04-26, and a new
 * entry starts at 09:00 with length 15.
 */
package com.garmenex.ChinaPlas.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenex.ChinaPlas.LocalAlarmReceiver;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.Visitor;
import com.garmenex.ChinaPlas.activity.AlarmReceiverDialogActivity;
import com.garmenex.ChinaPlas.activity.ExhibitorListActivity;
import com.garmenex.ChinaPlas.activity.MainActivity;
import com.garmenex.ChinaPlas.activity.ScheduleActivity;
import com.garmenex.ChinaPlas.activity.ScheduleEditActivity;
import com.garmenex.ChinaPlas.database.ScheduleInfoDBHelper;
import com.garmenex.ChinaPlas.database.model.clsScheduleInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** My schedule: the days' lists, adding, editing and deleting an entry, and its reminder. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends Visitor {
	/**
	 * Set again for each test in start, as is main.
	 */
	private Application app;
	private MainActivity main;

	@Before
	public void start() {
		main = mainMenu();
		app = RuntimeEnvironment.getApplication();
		// Clears the activities started on the way to the main menu, so the queue holds only
		// starts the test itself triggers.
		shadowOf(app).clearNextStartedActivities();
	}

	/** The editor as the A–Z list opens it in add mode, for an exhibitor, on a day of the schedule. */
	private ScheduleEditActivity adding(String name, int day) {
		// day is passed as currentItem and decides the entry's date. For example, 1 gives
		// 2016-04-26.
		return open(new Intent(app, ScheduleEditActivity.class).putExtra("CompanyID", "C001").putExtra("ExhibitorName", name)
				.putExtra("currentItem", day).putExtra("title", "Edit Schedule"));
	}

	/** The editor as the schedule opens it for an entry. */
	private ScheduleEditActivity editing(clsScheduleInfo entry) {
		// The parcelled entry carries the ScheduleID that save and delete act on, as the move
		// test's id checks confirm.
		return open(new Intent(app, ScheduleEditActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.putExtra("ScheduleInfo", entry).putExtra("currentItem", 0).putExtra("title", "Edit Schedule"));
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// A short idle after the click lets posted work, such as dialogs and database writes,
		// finish before the test reads any results.
		idleFor(50);
	}

	private List<clsScheduleInfo> day(String date) {
		// A new helper on each call reads the database as it is now, for one yyyy-MM-dd date.
		return new ScheduleInfoDBHelper(app).getScheduleList(date);
	}

	/** The reminder alarms that are set (the start sets other alarms). */
	private List<ScheduledAlarm> reminders() {
		List<ScheduledAlarm> list = new ArrayList<ScheduledAlarm>();
		for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			// Keeps only alarms whose pending intent has the SCHEDULE_ALARM action, so alarms set
			// during start-up are not counted.
			if (LocalAlarmReceiver.SCHEDULE_ALARM.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				list.add(a);
			}
		}
		return list;
	}

	private static String minute(long ms) {
		// Formats to the minute in the default time zone, so trigger times compare directly with
		// stored start strings such as 2016-04-26 09:00.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(ms);
	}

	private static String latestAlertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void theDaysListTheirEntriesAddGoesThroughTheExhibitorListAndATapEdits() {
		// Built with a controller so the test can pause the schedule while other screens open and
		// resume it before reading its lists.
		ActivityController<ScheduleActivity> schedule = Robolectric.buildActivity(ScheduleActivity.class, tapMenu(main, "Schedule")).setup();
		ScheduleActivity a = schedule.get();
		// The 26th button must move the pager to index 1, the second day.
		click(a, R.id.btnDate26);
		ViewPager pager = a.findViewById(R.id.schedulePager);
		assertEquals(1, pager.getCurrentItem());

		// add on the second day: the A-Z list in add mode, an exhibitor, the editor
		pager.getChildAt(0).findViewById(R.id.btnAddSchedule).performClick();
		// Pausing stands for the schedule going behind the exhibitor list.
		schedule.pause();
		Activity exhibitors = follow(ExhibitorListActivity.class);
		ListView lst = exhibitors.findViewById(R.id.lstExhibitor);
		// Row 1 is tapped with a real row view, and its exhibitor becomes the editor's prefilled
		// title.
		lst.performItemClick(lst.getAdapter().getView(1, null, lst), 1, 1);
		ScheduleEditActivity e = follow(ScheduleEditActivity.class);
		assertEquals("Beta Mould Technology EN", ((EditText) e.findViewById(R.id.editTitle)).getText().toString());
		click(e, R.id.btnSave);
		schedule.resume();
		idleFor(50);

		ListView list = null;
		for (int i = 0; i < pager.getChildCount(); i++) { // days 1-3 are made; only the second has the entry
			ListView lv = pager.getChildAt(i).findViewById(R.id.lvSchedule);
			if (lv.getAdapter().getCount() > 0) {
				// Fails if a second page also shows entries.
				assertEquals(null, list);
				list = lv;
			}
		}
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("09:00", ((TextView) row.findViewById(R.id.txtScheduleTime)).getText().toString());
		assertEquals("Beta Mould Technology EN", ((TextView) row.findViewById(R.id.txtScheduleTitle)).getText().toString());
		// Tapping the row must start the editor with the entry parcelled, carrying its stored
		// start time.
		list.performItemClick(row, 0, 0);
		Intent edit = nextStarted();
		assertEquals(ScheduleEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("2016-04-26 09:00", ((clsScheduleInfo) edit.getParcelableExtra("ScheduleInfo")).getStartTime());
	}

	@Test
	public void savingWritesTheEntryAndItsReminderAndDeletingRemovesBoth() {
		// Only the location is typed, and the title comes from ExhibitorName.
		ScheduleEditActivity e = adding("Alpha Plastics Machinery EN", 1);
		((EditText) e.findViewById(R.id.editLocation)).setText("Hall 1");
		click(e, R.id.btnSave);
		// Save must finish the editor with RESULT_OK for its caller.
		assertTrue(e.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
		List<clsScheduleInfo> entries = day("2016-04-26");
		assertEquals(1, entries.size());
		clsScheduleInfo entry = entries.get(0);
		assertEquals("Alpha Plastics Machinery EN", entry.getTitle());
		assertEquals("Hall 1", entry.getLocation());
		assertEquals("C001", entry.getCompanyID());
		assertEquals("2016-04-26 09:00", entry.getStartTime());
		assertEquals(15, entry.getLength());
		assertEquals(1, reminders().size());
		// The reminder fires at the entry's start minute itself, with no lead time.
		assertEquals("2016-04-26 09:00", minute(reminders().get(0).triggerAtTime));

		ScheduleEditActivity d = editing(entry);
		// Deleting removes both the stored row and its reminder alarm.
		click(d, R.id.btnDel);
		assertTrue(day("2016-04-26").isEmpty());
		assertTrue(reminders().isEmpty());
	}

	@Test
	public void theReminderReachesTheReceiverShowsTheEntryAndOpensTheSchedule() {
		ScheduleEditActivity e = adding("Alpha Plastics Machinery EN", 1);
		((EditText) e.findViewById(R.id.editLocation)).setText("Hall 1");
		click(e, R.id.btnSave);
		// Firing the saved alarm delivers its intent, which must lead to the alert activity that
		// is followed next.
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(reminders().get(0));
		follow(AlarmReceiverDialogActivity.class);
		// The alert text is start time, title and location joined by single spaces.
		assertEquals("2016-04-26 09:00 Alpha Plastics Machinery EN Hall 1", latestAlertMessage());
		// OK leads to MainActivity, which must then start the schedule screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		follow(MainActivity.class);
		assertEquals(ScheduleActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void aClashAtTheSameStartAsksBeforeSaving() {
		// Both entries are on day 0 (2016-04-25) at the default 09:00, so the second save clashes
		// with the first.
		click(adding("Alpha Plastics Machinery EN", 0), R.id.btnSave);
		ScheduleEditActivity e = adding("Beta Mould Technology EN", 0);
		click(e, R.id.btnSave);
		assertEquals(app.getString(R.string.ask_schedule), latestAlertMessage());
		// Until the prompt is confirmed, only the first entry is stored.
		assertEquals(1, day("2016-04-25").size());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(50);
		assertEquals(2, day("2016-04-25").size());
		assertTrue(e.isFinishing());
	}

	@Test
	public void anEmptyTitleIsRefused() {
		// as the exhibitor page's add button opens it, the name cleared
		ScheduleEditActivity e = open(new Intent(app, ScheduleEditActivity.class).putExtra("CompanyID", "C001")
				.putExtra("ExhibitorName", "Alpha Plastics Machinery EN").putExtra("title", app.getString(R.string.title_agenda)));
		((EditText) e.findViewById(R.id.editTitle)).setText("  ");
		// A title of only spaces counts as empty, so the editor stays open and no reminder is set.
		click(e, R.id.btnSave);
		assertEquals(app.getString(R.string.not_title), latestAlertMessage());
		assertFalse(e.isFinishing());
		assertTrue(reminders().isEmpty());
	}

	@Test
	public void anEditThatMovesTheTimeMovesTheReminderWithIt() {
		click(adding("Alpha Plastics Machinery EN", 1), R.id.btnSave);
		clsScheduleInfo entry = day("2016-04-26").get(0);
		ScheduleEditActivity e = editing(entry);
		click(e, R.id.editStartTime);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 3 with day 27 is 2016-04-27.
		date.updateDate(2016, 3, 27);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(e, R.id.editStartTime2);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 14:30 is shown as 02:30 PM in the field but stored in 24-hour form.
		time.updateTime(14, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("2016-04-27", ((EditText) e.findViewById(R.id.editStartTime)).getText().toString());
		assertEquals("02:30 PM", ((EditText) e.findViewById(R.id.editStartTime2)).getText().toString());
		click(e, R.id.btnSave);

		// The move leaves nothing on the old day and keeps the same ScheduleID, so the row is
		// updated rather than added again.
		assertTrue(day("2016-04-26").isEmpty());
		clsScheduleInfo moved = day("2016-04-27").get(0);
		assertEquals("2016-04-27 14:30", moved.getStartTime());
		assertEquals(entry.getScheduleID(), moved.getScheduleID());
		// one reminder, at the new time, for the stored entry
		List<ScheduledAlarm> left = reminders();
		assertEquals(1, left.size());
		assertEquals("2016-04-27 14:30", minute(left.get(0).triggerAtTime));
		// The remaining alarm's intent carries the entry's ScheduleID. The default of 0 would fail
		// the check if the extra were missing.
		assertEquals(entry.getScheduleID(), shadowOf(left.get(0).operation).getSavedIntent().getIntExtra("ScheduleID", 0));
	}
}

/*
 * Robolectric tests of the technical-seminar list and detail screens. The list test reads each
 * day's ListView through rows and compares the labels in order. It then taps rows and checks the
 * SeminarID in each started intent, plus adCompanyID for the sponsor row. The detail test clears
 * App.mSenimarInfos first, so the detail screen must find its seminar without the list having
 * loaded it. It then checks the screen's texts and the intents started by its company, phone and
 * email views.
 */
package com.garmenex.ChinaPlas.seminar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.Visitor;
import com.garmenex.ChinaPlas.activity.ExhibitorDetailActivity;
import com.garmenex.ChinaPlas.activity.SeminarDetailsAty;
import com.garmenex.ChinaPlas.activity.TechnicalSeminarAty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Technical seminars by day and a seminar's page, on the seminar files synced from the server, in English. */
@RunWith(RobolectricTestRunner.class)
public class SeminarTest extends Visitor {
	/**
	 * Set in start, which also reaches the main menu first.
	 */
	private Application app;

	@Before
	public void start() {
		mainMenu();
		app = RuntimeEnvironment.getApplication();
		// Clears earlier starts so that tapRow's nextStarted returns the intent from that tap.
		shadowOf(app).clearNextStartedActivities();
	}

	/** The rows a list shows: "ad" for the sponsor image, else the header's or the seminar's text. */
	private static List<String> rows(ListView lv) {
		ListAdapter adapter = lv.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, lv);
			// An ImageView row is the sponsor ad and a bare TextView is a Morning or Afternoon
			// header. Any other row is a seminar, read through its topic view.
			rows.add(v instanceof ImageView ? "ad" : v instanceof TextView ? ((TextView) v).getText().toString()
					: ((TextView) v.findViewById(R.id.tv_seminar_topic)).getText().toString());
		}
		return rows;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent tapRow(ListView lv, int position) {
		// Passes a freshly built view for the position along with position and id, then returns
		// the intent the tap started.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		return nextStarted();
	}

	@Test
	public void seminarsByDayInMorningAndAfternoonWithTheSponsorRowOpenTheSeminar() {
		// as the events screen's last row opens it
		TechnicalSeminarAty a = open(new Intent(app, TechnicalSeminarAty.class).putExtra("title", app.getString(R.string.title_technical_seminar)));
		// Day one shows the ad row first, then each half-day header followed by its seminars.
		assertEquals(Arrays.asList("ad", "Morning (10:00-12:00)", "Smart injection moulding EN", "Afternoon (14:00-16:00)",
				"Fast mould changes EN"), rows((ListView) a.findViewById(R.id.lv_seminar1)));

		// Tapping a date shows that day's own list view, lv_seminar2 for the second day.
		a.findViewById(R.id.date2).performClick();
		ListView day2 = a.findViewById(R.id.lv_seminar2);
		assertEquals(Arrays.asList("ad", "Morning (10:00-12:00)", "Bio-based compounds EN", "Afternoon (14:00-16:00)",
				"Energy-saving extrusion EN"), rows(day2));
		// Position 4 is the afternoon seminar of day two, which must open S4.
		Intent seminar = tapRow(day2, 4);
		assertEquals(SeminarDetailsAty.class.getName(), seminar.getComponent().getClassName());
		assertEquals("S4", seminar.getStringExtra("SeminarID"));

		// the third day's sponsor (M6) row opens its own seminar, also after another seminar of that day was opened
		a.findViewById(R.id.date3).performClick();
		ListView day3 = a.findViewById(R.id.lv_seminar3);
		// S6 is opened first, so the following ad tap checks that the sponsor row does not reuse
		// the last seminar opened.
		assertEquals("S6", tapRow(day3, 4).getStringExtra("SeminarID"));
		// Position 0 is the sponsor row, which opens S5 and passes the sponsor's company id.
		Intent ad = tapRow(day3, 0);
		assertEquals(SeminarDetailsAty.class.getName(), ad.getComponent().getClassName());
		assertEquals("S5", ad.getStringExtra("SeminarID"));
		assertEquals("C005", ad.getStringExtra("adCompanyID"));
	}

	@Test
	public void seminarOpenedByAnAdBeforeTheListShowsItsDetailsAndContacts() {
		App.mSenimarInfos = null; // nothing has shown the seminar list since the start
		// as the main menu's banner (M2) opens it
		SeminarDetailsAty a = open(new Intent(app, SeminarDetailsAty.class).putExtra("SeminarID", "S1")
				.putExtra("title", app.getString(R.string.title_technical_seminar)).putExtra("adCompanyID", "C001"));
		assertEquals("Smart injection moulding EN", text(a, R.id.tv_seminardtl_topic));
		assertEquals("Alpha Plastics Machinery EN", text(a, R.id.tv_seminardtl_company));
		// Date, time, room and hall values are shown with English labels in front of them.
		assertEquals("Date: 2030-04-25", text(a, R.id.tv_seminardtl_date));
		assertEquals("Time: 10:00-11:00", text(a, R.id.tv_seminardtl_time));
		assertEquals("Room: Room 101 EN", text(a, R.id.tv_seminardtl_roomNO));
		assertEquals("Hall: Hall 1 EN", text(a, R.id.tv_seminardtl_section));
		// the speaker row of the seminar's language, not the first of its three
		assertEquals("Dr Li Ming EN", text(a, R.id.tv_seminar_speaker));
		assertEquals("Talk by Alpha Plastics Machinery EN", text(a, R.id.tv_seminar_information));
		assertEquals("Fair office EN", text(a, R.id.tv_seminar_contact_person));

		// The company line must start the exhibitor detail for C001.
		a.findViewById(R.id.tv_seminardtl_company).performClick();
		Intent company = nextStarted();
		assertEquals(ExhibitorDetailActivity.class.getName(), company.getComponent().getClassName());
		assertEquals("C001", company.getStringExtra("CompanyID"));
		a.findViewById(R.id.tv_seminar_tel).performClick();
		Intent tel = nextStarted();
		// The phone view calls directly with ACTION_CALL, and the tel URI keeps the number's
		// spaces and plus sign.
		assertEquals(Intent.ACTION_CALL, tel.getAction());
		assertEquals("tel:+86 20 8888 0000", tel.getData().toString());
		a.findViewById(R.id.tv_seminar_email).performClick();
		Intent mail = nextStarted();
		// The email view starts ACTION_SENDTO with a mailto URI built from the contact address.
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:seminar@fair.example", mail.getData().toString());
	}
}

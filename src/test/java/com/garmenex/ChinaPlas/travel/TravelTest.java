/*
 * Robolectric tests of the travel list that the main menu's TravelInfo icon opens, and of one
 * entry's detail screen, all in English. start() checks the tapped intent and keeps the list, so
 * every test begins on a fresh list. rows() reads each row by its view type, and tapRow() clicks a
 * row and follows to the TravelDetailActivity it starts.
 */
package com.garmenex.ChinaPlas.travel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.Visitor;
import com.garmenex.ChinaPlas.activity.TravelDetailActivity;
import com.garmenex.ChinaPlas.activity.TravelInfoActivity;
import com.garmenex.ChinaPlas.activity.WebContentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hotels and travel agents (main menu's TravelInfo) and one of them, on the files the main menu downloaded, in English. */
@RunWith(RobolectricTestRunner.class)
public class TravelTest extends Visitor {
	/**
	 * Set anew in start() before each test.
	 */
	private ListView lv;

	@Before
	public void start() {
		Intent intent = tapMenu(mainMenu(), "TravelInfo");
		assertEquals(TravelInfoActivity.class.getName(), intent.getComponent().getClassName());
		lv = open(intent).findViewById(R.id.lv);
	}

	/** Each row's text: a section's title, a name, or "banner" for a page's banner. */
	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			// A plain TextView is a section title. A row with travelImgContent visible is the page
			// banner. Otherwise the name comes from tv_travelInfo_hotel.
			rows.add(v instanceof TextView ? ((TextView) v).getText().toString()
					: v.findViewById(R.id.travelImgContent).getVisibility() == View.VISIBLE ? "banner"
							: ((TextView) v.findViewById(R.id.tv_travelInfo_hotel)).getText().toString());
		}
		return rows;
	}

	private TravelDetailActivity tapRow(int position) {
		// The row index is passed as both position and id, as in a real tap.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		return follow(TravelDetailActivity.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void hotelsAndAgentsInSectionsByCategoryWithThePageBanner() {
		assertEquals(Arrays.asList("Official Reception Unit EN", "City Reception Centre EN", "Endorsed Travel Agency EN", "banner",
				"Recommended Hotel EN", "Harbour View Hotel EN", "Garden Business Hotel EN", "Riverside Hotel EN", "Sponsor Hotel EN",
				"Expo Grand Hotel EN"), rows());
		// Row 3 is the banner (see the list above).
		View banner = lv.getAdapter().getView(3, null, lv).findViewById(R.id.travelImgContent);
		// Only an ACTION_UP at (10, 10) is sent, and that alone opens the banner's page.
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent page = nextStarted();
		assertEquals(WebContentActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.expo.example/Mobile/Travel.htm", page.getStringExtra("WebUrl"));
	}

	@Test
	public void hotelShowsItsDetailsAndTelAndEmailOpenTheirApps() {
		// Row 1, City Reception Centre, has every field filled in.
		TravelDetailActivity a = tapRow(1);
		assertEquals("5 Expo Road EN", text(a, R.id.tv_travel_detail_address));
		assertEquals("+86 20 8888 0404", text(a, R.id.tv_travel_detail_tel));
		assertEquals("+86 20 8888 0499", text(a, R.id.tv_travel_detail_fax));
		assertEquals("help@reception.example", text(a, R.id.tv_travel_detail_email));
		assertEquals("Mr Xu EN", text(a, R.id.tv_travel_detail_contactor));
		assertEquals("http://www.expo.example/Mobile/Travel.htm", text(a, R.id.tv_travel_detail_website));
		assertEquals("Airport pick-up on request. EN", text(a, R.id.tv_travel_detail_remark));
		assertEquals("Airport pick-up on request. Shuttle bus to the fair. EN", text(a, R.id.tv_travel_detail_remarkMore));
		// The fax label shows because this entry has a fax number.
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_fax).getVisibility());

		a.findViewById(R.id.tv_travel_detail_tel).performClick();
		Intent tel = nextStarted();
		assertEquals(Intent.ACTION_DIAL, tel.getAction());
		// The number is passed to the dialer as written, spaces included.
		assertEquals("tel:+86 20 8888 0404", tel.getData().toString());
		a.findViewById(R.id.tv_travel_detail_email).performClick();
		Intent mail = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:help@reception.example", mail.getData().toString());
	}

	@Test
	public void rowsOfTheHotelSectionAndTheLastSectionOpenTheirOwnHotel() {
		// Row 6 is in the hotel section and row 9 is the last row; each opens its own entry,
		// checked by address.
		assertEquals("30 Garden Avenue EN", text(tapRow(6), R.id.tv_travel_detail_address));
		assertEquals("1 Expo Square EN", text(tapRow(9), R.id.tv_travel_detail_address));
	}

	@Test
	public void hotelWithEmptyFieldsKeepsItsColumnsAndHidesTheEmptyRows() {
		TravelDetailActivity a = tapRow(7);
		assertEquals("88 River Road EN", text(a, R.id.tv_travel_detail_address));
		assertEquals("hello@riverside.example", text(a, R.id.tv_travel_detail_email));
		assertEquals("Fair rate for visitors. EN", text(a, R.id.tv_travel_detail_remark));
		// Lets posted work run before the hidden rows are checked.
		idleFor(100);
		// With the fax empty, both the label and the value are GONE, and the same holds for the
		// extra remark.
		assertEquals(View.GONE, a.findViewById(R.id.tv_fax).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.tv_travel_detail_fax).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.remarkMore).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.tv_travel_detail_remarkMore).getVisibility());
	}
}

/*
 * Robolectric tests that open the events list from the main menu before each test and then work
 * it. They tap rows and check the intents that are started. They build the event page and wait for
 * its web content to load from a local file, then call that page's WebViewClient directly with
 * several URL schemes. The list is stored by start() and read by tapRow. lastLoaded reads the
 * static web view of EventDetailFragment, so it only works after an event page has been created.
 */
package com.garmenex.ChinaPlas.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.Visitor;
import com.garmenex.ChinaPlas.activity.EventActivity;
import com.garmenex.ChinaPlas.activity.EventDetailAty;
import com.garmenex.ChinaPlas.activity.RegisterActivity;
import com.garmenex.ChinaPlas.activity.TechnicalSeminarAty;
import com.garmenex.ChinaPlas.fragment.EventDetailFragment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The events (main menu's CurrentEvents) and an event's page, on the events file the start downloaded, in English. */
@RunWith(RobolectricTestRunner.class)
public class EventTest extends Visitor {
	/**
	 * Taken from Robolectric in start() and used to look up string resources.
	 */
	private Application app;
	/**
	 * The ListView inside EventActivity; tapRow builds row views from its adapter.
	 */
	private ListView events;

	@Before
	public void start() {
		// The main menu's intent is checked first so a wrong target fails here, before the events
		// list is opened.
		Intent intent = tapMenu(mainMenu(), "CurrentEvents");
		assertEquals(EventActivity.class.getName(), intent.getComponent().getClassName());
		app = RuntimeEnvironment.getApplication();
		events = open(intent).findViewById(R.id.lv_event);
	}

	private Intent tapRow(int position) {
		// The row view comes from the adapter, and the position is also passed as the item id; the
		// click is expected to start one intent, which nextStarted hands back.
		events.performItemClick(events.getAdapter().getView(position, null, events), position, position);
		return nextStarted();
	}

	/**
	 * Reads the last URL that the Robolectric shadow of the fragment's static web view recorded.
	 */
	private static String lastLoaded() {
		return shadowOf(EventDetailFragment.mWebView).getLastLoadedUrl();
	}

	@Test
	public void eventsOfTheDownloadedFileThenTheSeminarsRow() {
		// three events of the downloaded file (the assets hold one), then the seminars
		assertEquals(4, events.getAdapter().getCount());
		// Position 3 comes after the three event rows and holds the seminars entry, so its text is
		// the seminar title.
		assertEquals(app.getString(R.string.title_technical_seminar),
				((TextView) events.getAdapter().getView(3, null, events).findViewById(R.id.tv_seminar_item)).getText().toString());
		Intent event = tapRow(1);
		assertEquals(EventDetailAty.class.getName(), event.getComponent().getClassName());
		assertEquals("Innovation Awards EN", event.getStringExtra("title"));
		assertEquals("http://www.fair.example/apps/2016/events/html/E2_iphone.zip", event.getStringExtra("htmlUrl"));
		// The seminars row starts its own activity rather than EventDetailAty.
		assertEquals(TechnicalSeminarAty.class.getName(), tapRow(3).getComponent().getClassName());
	}

	@Test
	public void eventPageIsDownloadedUnzippedAndItsLinksRouted() {
		// setup() takes the activity through create, start and resume; the controller is kept so
		// the page can be torn down at the end.
		ActivityController<EventDetailAty> page = Robolectric.buildActivity(EventDetailAty.class, tapRow(0)).setup();
		String htm = App.rootDir + "Event/html/E1_iphone/EN.htm";
		// The page loads only after a download, so this polls until the expected file URL appears,
		// with a limit of 20000.
		assertTrue(waitUntil(() -> ("file://" + htm).equals(lastLoaded()), 20000));
		// The .htm file must exist on disk, which shows the downloaded archive was unpacked under
		// App.rootDir.
		assertTrue(new File(htm).isFile());

		WebView wv = EventDetailFragment.mWebView;
		WebViewClient client = shadowOf(wv).getWebViewClient();
		// A true result means the client handled the link itself; each scheme is then checked
		// against the intent it started.
		assertTrue(client.shouldOverrideUrlLoading(wv, "prereg://"));
		assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(client.shouldOverrideUrlLoading(wv, "mailto:events@fair.example"));
		Intent mail = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:events@fair.example", mail.getData().toString());
		assertTrue(client.shouldOverrideUrlLoading(wv, "tel:+862088880000"));
		Intent tel = nextStarted();
		assertEquals(Intent.ACTION_DIAL, tel.getAction());
		assertEquals("tel:+862088880000", tel.getData().toString());
		// A plain http link is loaded in the same web view, not handed to another app.
		assertTrue(client.shouldOverrideUrlLoading(wv, "http://www.fair.example/index.htm"));
		assertEquals("http://www.fair.example/index.htm", lastLoaded());

		// leaving the page closes it, not the app
		page.pause().stop().destroy();
	}

	@Test
	public void eventPageOfflineComesFromTheAssets() {
		Intent event = tapRow(0);
		// listFiles gives null when the directory is missing, and the loop then runs over an empty
		// array.
		File[] old = new File(App.rootDir + "Event/html/E1_iphone").listFiles();
		for (File f : old == null ? new File[0] : old) {
			f.delete();
		}
		// The flag is restored in finally so later tests still see a network even if open throws.
		App.isNetworkAvail = false;
		try {
			open(event);
		} finally {
			App.isNetworkAvail = true;
		}
		assertEquals("file:///android_asset/Event/html/E1_iphone/EN.htm", lastLoaded());
	}
}

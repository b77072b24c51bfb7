/*
 * Robolectric tests of WebContentActivity, opened from the main menu, from a page() intent or from
 * an intent with a WebUrl extra. A page() intent carries a clsMainIcon with only an icon ID set.
 * Each check reads the URL loaded into WebContentFragment's static web view. The last test calls
 * the page's WebViewClient directly and checks the intent started or the URL loaded for each link
 * scheme. There it sets the shadow's hit test result to tell tapped links from links the page
 * follows by itself.
 */
package com.garmenex.ChinaPlas.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.Visitor;
import com.garmenex.ChinaPlas.activity.ExhibitorDetailActivity;
import com.garmenex.ChinaPlas.activity.MapFloorDetailActivity;
import com.garmenex.ChinaPlas.activity.RegisterActivity;
import com.garmenex.ChinaPlas.activity.WebContentActivity;
import com.garmenex.ChinaPlas.database.model.clsMainIcon;
import com.garmenex.ChinaPlas.fragment.WebContentFragment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** Web pages: a menu icon's page, a page from the assets or from its address, and the links a page routes. */
@RunWith(RobolectricTestRunner.class)
public class WebContentTest extends Visitor {
	/**
	 * Used as the context for the intents that page() and the WebUrl checks build.
	 */
	private Application app;

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
	}

	private static String lastLoaded() {
		// Only valid after a WebContentActivity has created the fragment and its static web view.
		return shadowOf(WebContentFragment.mWebView).getLastLoadedUrl();
	}

	/** The page of a CMS icon, as the settings' privacy and terms rows build it. */
	private Intent page(String iconID) {
		clsMainIcon icon = new clsMainIcon();
		icon.setIconID(iconID);
		return new Intent(app, WebContentActivity.class).putExtra("clsMainIcon", icon).putExtra("title", "Page");
	}

	@Test
	public void menuIconOpensItsDownloadedPageInTheChosenLanguage() {
		Intent intent = tapMenu(mainMenu(), "VisitorInfo");
		assertEquals(WebContentActivity.class.getName(), intent.getComponent().getClassName());
		open(intent);
		// A downloaded page sits under WebContent/<icon ID>/ with one .htm file per language, here
		// English.
		assertEquals("file://" + App.rootDir + "WebContent/13/EN.htm", lastLoaded());
		assertTrue(new File(App.rootDir + "WebContent/13/EN.htm").isFile());
	}

	@Test
	public void pageNotDownloadedComesFromTheAssetsAndOneWithoutIconFromItsAddress() {
		// mainMenu runs the start-up first, so the delete below removes what start-up downloaded.
		mainMenu();
		File[] downloaded = new File(App.rootDir + "WebContent/99").listFiles();
		for (File f : downloaded == null ? new File[0] : downloaded) {
			f.delete();
		}
		// The directory is removed after its files, because File.delete only removes an empty
		// directory.
		new File(App.rootDir + "WebContent/99").delete();
		open(page("99"));
		// With no downloaded copy, the same relative path is loaded from the assets.
		assertEquals("file:///android_asset/WebContent/99/EN.htm", lastLoaded());

		// a website row
		open(new Intent(app, WebContentActivity.class).putExtra("WebUrl", "http://www.expo.example/Mobile/Travel.htm"));
		assertEquals("http://www.expo.example/Mobile/Travel.htm", lastLoaded());
		// a PDF goes to a viewer app
		open(new Intent(app, WebContentActivity.class).putExtra("WebUrl", "http://www.expo.example/Mobile/guide.pdf"));
		// A .pdf address is not loaded in the web view but sent out as an ACTION_VIEW intent.
		Intent pdf = nextStarted();
		assertEquals(Intent.ACTION_VIEW, pdf.getAction());
		assertEquals("http://www.expo.example/Mobile/guide.pdf", pdf.getData().toString());
	}

	@Test
	public void eachLinkSchemeOfAPageGoesWhereTheCodeRoutesIt() {
		mainMenu();
		// The controller is kept so the page can be destroyed at the end.
		ActivityController<WebContentActivity> page = Robolectric.buildActivity(WebContentActivity.class, page("14")).setup();
		WebView wv = WebContentFragment.mWebView;
		WebViewClient client = shadowOf(wv).getWebViewClient();

		assertTrue(client.shouldOverrideUrlLoading(wv, "mailto:info@fair.example"));
		Intent mail = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// Here the address goes in EXTRA_EMAIL, whereas EventTest's page puts the whole mailto URI
		// in the intent data.
		assertArrayEquals(new String[] { "info@fair.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		assertTrue(client.shouldOverrideUrlLoading(wv, "tel:+862088880000"));
		Intent tel = nextStarted();
		assertEquals(Intent.ACTION_DIAL, tel.getAction());
		assertEquals("tel:+862088880000", tel.getData().toString());

		assertTrue(client.shouldOverrideUrlLoading(wv, "hall://H1"));
		Intent hall = nextStarted();
		assertEquals(MapFloorDetailActivity.class.getName(), hall.getComponent().getClassName());
		assertEquals("H1", hall.getStringExtra("FloorID"));

		// a tapped http link opens in the browser; a PDF link in the document viewer inside the page
		shadowOf(wv).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://www.expo.example/"));
		assertTrue(client.shouldOverrideUrlLoading(wv, "http://www.expo.example/"));
		Intent http = nextStarted();
		assertEquals(Intent.ACTION_VIEW, http.getAction());
		assertEquals("http://www.expo.example/", http.getData().toString());
		// A PDF link, even when tapped, stays in the page and is loaded through the document
		// viewer URL with the address appended.
		assertTrue(client.shouldOverrideUrlLoading(wv, "http://www.expo.example/Mobile/guide.pdf"));
		assertEquals("http://docs.google.com/gview?embedded=true&url=http://www.expo.example/Mobile/guide.pdf", lastLoaded());
		// a link the page follows by itself, not a tapped one, loads inside the page
		shadowOf(wv).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
		assertTrue(client.shouldOverrideUrlLoading(wv, "http://www.expo.example/Mobile/next.htm"));
		assertEquals("http://www.expo.example/Mobile/next.htm", lastLoaded());

		assertTrue(client.shouldOverrideUrlLoading(wv, "prereg://"));
		assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());

		assertTrue(client.shouldOverrideUrlLoading(wv, "web://www.expo.example/Mobile/index.htm"));
		Intent web = nextStarted();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.expo.example/Mobile/index.htm", web.getData().toString());

		assertTrue(client.shouldOverrideUrlLoading(wv, "exhibitor://C001"));
		Intent exhibitor = nextStarted();
		assertEquals(ExhibitorDetailActivity.class.getName(), exhibitor.getComponent().getClassName());
		assertEquals("C001", exhibitor.getStringExtra("CompanyID"));

		// leaving the page closes it, not the app
		page.pause().stop().destroy();
	}
}

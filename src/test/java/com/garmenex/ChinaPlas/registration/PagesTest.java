/*
 * Robolectric tests of three screens reached from the app's menus: the newsletter subscription
 * page, a news link shown with a progress bar, and the share row of the settings list. Each test
 * reaches its screen from the main menu or from settings, drives the WebView's shadow or the list
 * directly, and checks view visibility or the values recorded by the Shared shadow. The
 * subscription test also posts the form through LoginTest.post and hands the returned URL back to
 * the page's WebViewClient.
 */
package com.garmenex.ChinaPlas.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.Visitor;
import com.garmenex.ChinaPlas.activity.MainActivity;
import com.garmenex.ChinaPlas.activity.SettingActivity;
import com.garmenex.ChinaPlas.activity.SocialMediaActivity;
import com.garmenex.ChinaPlas.activity.SubscribeActivity;
import com.garmenex.ChinaPlas.util.SystemMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * Registers Visitor.Shared as a shadow, and the share test reads its static shown, text and url.
 * The sharing library's package is instrumented so Robolectric can shadow classes in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cn.sharesdk.onekeyshare", shadows = Visitor.Shared.class)
public class PagesTest extends Visitor {

	@Test
	public void subscribesInTheChosenLanguageAndThanks() throws Exception {
		MainActivity main = mainMenu();
		// Switches to language index 2 before the screen opens, and the next check ties that
		// choice to the lang=simp query. On failure the assertion message prints the whole URL.
		SystemMethod.switchLanguage(main, 2);
		SubscribeActivity a = open(tapMenu(main, "SubscribeeNewsletter"));
		WebView web = (WebView) a.findViewById(R.id.webview_subscribe);
		ShadowWebView shadow = Shadows.shadowOf(web);
		String page = shadow.getLastLoadedUrl();
		assertTrue(page, page.contains("lang=simp"));
		// The form is posted to the URL the page loaded, and the URL that comes back is passed to
		// the WebViewClient as if the page had navigated there. That override must swap the web
		// view for the thank-you text.
		String next = LoginTest.post(page, "email=ann%40example.com&name=Ann");
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, next);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_subscribe).getVisibility());
		assertEquals(View.INVISIBLE, web.getVisibility());
	}

	@Test
	public void showsANewsLinkWithProgress() {
		Context c = mainMenu();
		String url = "http://www.tradefair.example/Info/lang-eng/News.aspx?id=2";
		// The WebUrl, title and fromCls extras are set by hand instead of tapping a news row. Only
		// WebUrl's effect is checked, as the last URL the WebView loaded.
		SocialMediaActivity a = open(new Intent(c, SocialMediaActivity.class).putExtra("WebUrl", url).putExtra("title", c.getString(R.string.title_news))
				.putExtra("fromCls", "NewsLink"));
		WebView web = (WebView) a.findViewById(R.id.webview);
		assertEquals(url, Shadows.shadowOf(web).getLastLoadedUrl());
		View bar = a.findViewById(R.id.pb);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Full progress reported through the chrome client must remove the bar entirely, GONE and
		// not just INVISIBLE.
		Shadows.shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void sharesTheAppFromSettings() {
		SettingActivity a = LoginTest.settings();
		Context c = a;
		ListView list = (ListView) a.findViewById(R.id.listView1);
		// The share entry is taken to be the last row of the settings list, so a row added after
		// it would break this test.
		int last = list.getAdapter().getCount() - 1;
		list.performItemClick(null, last, last);
		assertTrue(Shared.shown);
		assertEquals(c.getString(R.string.share_setting_text), Shared.text);
		assertEquals(c.getString(R.string.share_setting_url), Shared.url);
	}
}

/*
 * Robolectric tests of the news list and a news item. Each test reaches NewsActivity through the
 * main menu's News icon. It reads the rows from the adapter of the ListView inside the
 * pull-to-refresh view and taps rows to reach NewsDetailActivity. One test removes rows from the
 * News table and moves back the stored update time before the list opens, then pulls to refresh.
 * The others check the files under App.rootDir/News and the detail screen's photo and link
 * buttons.
 */
package com.garmenex.ChinaPlas.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.Visitor;
import com.garmenex.ChinaPlas.activity.CompanyProductImgAty;
import com.garmenex.ChinaPlas.activity.MainActivity;
import com.garmenex.ChinaPlas.activity.NewsActivity;
import com.garmenex.ChinaPlas.activity.NewsDetailActivity;
import com.garmenex.ChinaPlas.activity.RegisterActivity;
import com.garmenex.ChinaPlas.activity.SocialMediaActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sanvio.libs.dbhelper.DatabaseHelper;

/** The news list (main menu's News) and a news item, on the news synced from the server, in English. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends Visitor {
	/**
	 * Used to open DatabaseHelper on the test application.
	 */
	private Application app;

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
	}

	private NewsActivity openNews(MainActivity main) {
		Intent news = tapMenu(main, "News");
		// The intent is checked before it is opened, so a menu routing error fails here.
		assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
		return open(news);
	}

	private static ListView list(NewsActivity a) {
		// The pull-to-refresh view holds the real ListView under android.R.id.list; its adapter
		// includes the indicator row.
		return (ListView) a.findViewById(R.id.lvNews).findViewById(android.R.id.list);
	}

	/** Title and date of each row (row 0 is the pull indicator). */
	private static List<String> rows(ListView lv) {
		List<String> rows = new ArrayList<String>();
		// Starts at 1 to skip the pull indicator, so an adapter of four entries gives three
		// strings.
		for (int i = 1; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			rows.add(((TextView) v.findViewById(R.id.txtListItemTitle)).getText() + " | "
					+ ((TextView) v.findViewById(R.id.txtListItemCreateDateTime)).getText());
		}
		return rows;
	}

	private static NewsDetailActivity tapRow(ListView lv, int position) {
		// Positions count the indicator row, so 1 is the first news item.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		// The click is expected to start the detail screen, which follow turns into a
		// NewsDetailActivity.
		return follow(NewsDetailActivity.class);
	}

	@Test
	public void newsListShowsTitleDateAndTheLogoTheStartDownloaded() {
		MainActivity main = mainMenu();
		// the start downloads the logos and photos that are not there yet
		assertTrue(new File(App.rootDir + "News/news3_en.jpg").isFile());
		assertTrue(new File(App.rootDir + "News/news1_en_photo.jpg").isFile());
		ListView lv = list(openNews(main));
		// Rows run newest first by date.
		assertEquals(Arrays.asList("Free shuttle bus service EN | 2026-12-05", "Technical seminar programme released EN | 2026-11-25",
				"Visitor pre-registration now open EN | 2026-11-15"), rows(lv));
		View row = lv.getAdapter().getView(1, null, lv);
		// The logo image is the first child of the imgListItemLogo group; a non-null drawable
		// shows the downloaded file was bound.
		assertNotNull(((ImageView) ((android.view.ViewGroup) row.findViewById(R.id.imgListItemLogo)).getChildAt(0)).getDrawable());
	}

	@Test
	public void pullToRefreshBringsNewsNewerThanTheStoredTime() {
		MainActivity main = mainMenu();
		// as if the newest item came to the server after the last sync
		SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
		// Removes three rows by NewsID so the list lacks an item the server still has.
		db.delete("News", "NewsID in (?, ?, ?)", new String[] { "3", "13", "23" });
		// Moves the stored sync time back to before that item, so a refresh asks the server for it
		// again.
		new DatabaseHelper(app).setUpdateDate(db, "News", "2026-11-25T10:00:00");
		db.close();
		NewsActivity a = openNews(main);
		ListView lv = list(a);
		// Only two rows are left after the delete.
		assertEquals(2, rows(lv).size());

		PullToRefreshListView ptr = a.findViewById(R.id.lvNews);
		// setRefreshing starts the refresh as a pull would, and the wait polls until the view
		// reports it has finished.
		ptr.setRefreshing();
		assertTrue(waitUntil(() -> !ptr.isRefreshing(), 20000));
		// The removed item is back and sorts first as the newest.
		assertEquals("Free shuttle bus service EN | 2026-12-05", rows(lv).get(0));
		// The refresh adds one row and no duplicates.
		assertEquals(3, rows(lv).size());
	}

	@Test
	public void newsItemShowsItsTextPhotoAndLinkButtons() {
		ListView lv = list(openNews(mainMenu()));
		// Position 3 is the third news item, the oldest of the three.
		NewsDetailActivity a = tapRow(lv, 3);
		assertEquals("Visitor pre-registration now open EN", ((TextView) a.findViewById(R.id.txtTitle)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.txtDescription)).getText().toString().startsWith("Register online before 20 April 2030"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.imgShare).getVisibility());

		a.findViewById(R.id.ivPhoto).performClick();
		Intent photo = nextStarted();
		assertEquals(CompanyProductImgAty.class.getName(), photo.getComponent().getClassName());
		// The photo viewer gets the local file path, not a remote address.
		assertEquals(App.rootDir + "News/news1_en_photo.jpg", photo.getStringExtra("imgUrl"));

		LinearLayout links = a.findViewById(R.id.lyLink);
		// This item has exactly one link button.
		assertEquals(1, links.getChildCount());
		assertEquals("Register now EN", ((TextView) links.getChildAt(0).findViewById(R.id.textView1)).getText().toString());
		links.getChildAt(0).performClick();
		assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());

		// a link that is not prereg:// opens the web page, http:// put in front
		links = tapRow(lv, 2).findViewById(R.id.lyLink);
		links.getChildAt(0).performClick();
		Intent web = nextStarted();
		assertEquals(SocialMediaActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.tradefair.example/Info/lang-eng/News.aspx?id=2", web.getStringExtra("WebUrl"));
	}

	@Test
	public void aPhotoNotYetThereIsDownloadedAndShown() {
		ListView lv = list(openNews(mainMenu()));
		File photo = new File(App.rootDir + "News/news3_en_photo.jpg");
		// The delete must succeed, which proves start-up had downloaded the photo.
		assertTrue(photo.delete());
		NewsDetailActivity a = tapRow(lv, 1);
		// The progress bar goes to GONE once the detail screen has finished fetching the photo.
		assertTrue(waitUntil(() -> a.findViewById(R.id.progressBar).getVisibility() == View.GONE, 20000));
		// A non-empty file shows the photo was written back to disk.
		assertTrue(photo.length() > 0);
		assertNotNull(((ImageView) a.findViewById(R.id.ivPhoto)).getDrawable());
	}
}

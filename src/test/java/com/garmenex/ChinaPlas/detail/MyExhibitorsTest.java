/*
 * Checks the favourites list that the main menu's MyExhibitor area opens. An exhibitor is first
 * favourited on its detail page. The list then shows it, and its hall tab counts it per hall and
 * opens that hall's map. Removing the favourite from a page opened off the list empties the list
 * once the result comes back. It uses the inherited Visitor helpers (mainMenu, tapMenu, open,
 * nextStarted, idleFor) and the detail-page helpers of ExhibitorDetailTest.
 */
package com.garmenex.ChinaPlas.detail;

import static com.garmenex.ChinaPlas.detail.ExhibitorDetailTest.click;
import static com.garmenex.ChinaPlas.detail.ExhibitorDetailTest.detail;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.Visitor;
import com.garmenex.ChinaPlas.activity.ExhibitorDetailActivity;
import com.garmenex.ChinaPlas.activity.MainActivity;
import com.garmenex.ChinaPlas.activity.MapFloorDetailActivity;
import com.garmenex.ChinaPlas.activity.MyExhibitorListActivity;
import com.garmenex.ChinaPlas.database.model.clsExhibitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** My exhibitors: the favourites' list and their halls. */
@RunWith(RobolectricTestRunner.class)
public class MyExhibitorsTest extends Visitor {
	/**
	 * Renders a fresh row from the adapter (no recycled view), so the count text reflects the
	 * adapter's current data even if the list was never laid out.
	 */
	private static String hallCount(ListView halls, int position) {
		return ((TextView) halls.getAdapter().getView(position, null, halls).findViewById(R.id.tv_hallCount)).getText().toString();
	}

	@Test
	public void listsTheFavouritesAndTheirHalls() {
		// The main menu must exist before tapMenu can tap it later; the detail page below is
		// opened on its own.
		MainActivity main = mainMenu();
		ExhibitorDetailActivity page = detail("C001");
		click(page.findViewById(R.id.lyAddCollection));
		page.finish();
		Intent intent = tapMenu(main, "MyExhibitor");
		assertEquals(MyExhibitorListActivity.class.getName(), intent.getComponent().getClassName());
		MyExhibitorListActivity mine = open(intent);

		ListView list = (ListView) mine.findViewById(R.id.lstExhibitor);
		// Exactly one favourite is expected, the C001 added above.
		assertEquals(1, list.getCount());
		assertEquals("Alpha Plastics Machinery EN", ((clsExhibitor) list.getItemAtPosition(0)).mCompanyName);

		// tv_btn2 switches the screen to its per-hall view, whose list is lv_myExhi_on_map.
		click(mine.findViewById(R.id.tv_btn2));
		ListView halls = (ListView) mine.findViewById(R.id.lv_myExhi_on_map);
		assertEquals("1", hallCount(halls, 0));
		// A hall with no favourites shows an empty count text rather than "0".
		assertEquals("", hallCount(halls, 1));
		// A null view with position 0 is enough to open the first hall; the started map carries
		// that hall's FloorID and the MyExhibitor type.
		halls.performItemClick(null, 0, 0);
		Intent map = nextStarted();
		assertEquals(MapFloorDetailActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("H1", map.getStringExtra("FloorID"));
		assertEquals(App.MyExhibitor, map.getStringExtra("Type"));

		// the list opens the page, and shows the change made there on return
		click(mine.findViewById(R.id.tv_btn1));
		// Back on the list tab, the row opens the detail page for a result, so it is read with
		// getNextStartedActivityForResult rather than nextStarted.
		list.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult opened = shadowOf(mine).getNextStartedActivityForResult();
		assertEquals("C001", opened.intent.getStringExtra("CompanyID"));
		ExhibitorDetailActivity again = open(opened.intent);
		click(again.findViewById(R.id.lyAddCollection));
		again.finish();
		// Even a cancelled result with no data is enough for the list to reload, which is why it
		// drops to zero rows.
		shadowOf(mine).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
		// Lets the reload posted on the result run before the counts are read.
		idleFor(50);
		assertEquals(0, list.getCount());
		// When no favourites remain, txtNoData is shown.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.txtNoData).getVisibility());
	}
}

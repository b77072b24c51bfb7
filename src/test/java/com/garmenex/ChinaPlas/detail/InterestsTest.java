/*
 * Walks the My interests flow: each test opens the interests screen from the main menu, goes to
 * the category picker, chooses categories and comes back. It then checks the chosen list, the
 * exhibitor counts per hall, or the removal of a choice. Choices are read back from
 * Industry.IsSelected with the shared one() helper. The screen is paused and resumed so that its
 * list reflects them.
 */
package com.garmenex.ChinaPlas.detail;

import static com.garmenex.ChinaPlas.detail.ExhibitorDetailTest.click;
import static com.garmenex.ChinaPlas.detail.ExhibitorDetailTest.one;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.Visitor;
import com.garmenex.ChinaPlas.activity.InterestedExhibitorActivity;
import com.garmenex.ChinaPlas.activity.InterestedProductActivity;
import com.garmenex.ChinaPlas.activity.MapFloorDetailActivity;
import com.garmenex.ChinaPlas.database.model.clsIndustry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** My interests: the chosen product categories and the halls of the exhibitors that match them. */
@RunWith(RobolectricTestRunner.class)
public class InterestsTest extends Visitor {
	/**
	 * Kept so a test can pause and resume the interests screen after the picker closes.
	 */
	private ActivityController<InterestedExhibitorActivity> interests;
	private ListView chosen;

	@Before
	public void start() {
		Intent intent = tapMenu(mainMenu(), "MyInterestedExhibitor");
		assertEquals(InterestedExhibitorActivity.class.getName(), intent.getComponent().getClassName());
		// Builds the screen from the intent the menu tap would start and runs it through to
		// resumed.
		interests = Robolectric.buildActivity(InterestedExhibitorActivity.class, intent).setup();
		idleFor(50);
		chosen = (ListView) interests.get().findViewById(R.id.lv_showInterestedProducts);
	}

	/** The child row of a category as the tree draws it. */
	private static View child(ExpandableListView tree, int group) {
		// Expands the group, then asks the adapter for a new child view; clicks on it still reach
		// the adapter's handlers, as the IsSelected checks show.
		tree.expandGroup(group);
		return tree.getExpandableListAdapter().getChildView(group, 0, true, null, tree);
	}

	private static String hallCount(ListView halls, int position) {
		// Builds a row from the adapter on each call and reads its hall count text.
		return ((TextView) halls.getAdapter().getView(position, null, halls).findViewById(R.id.tv_hallCount)).getText().toString();
	}

	@Test
	public void chosenCategoriesCountTheirExhibitorsPerHall() {
		assertEquals(0, chosen.getCount());
		click(interests.get().findViewById(R.id.rl_add));
		InterestedProductActivity products = follow(InterestedProductActivity.class);
		ExpandableListView tree = (ExpandableListView) products.findViewById(R.id.expandableLV);
		// Categories load after the picker opens, so the test waits up to 10 s for an adapter.
		assertTrue("no categories", waitUntil(() -> tree.getExpandableListAdapter() != null, 10000));
		ExpandableListAdapter categories = tree.getExpandableListAdapter();
		assertEquals("Machinery and Equipment EN", ((clsIndustry) categories.getGroup(0)).mIndustryName);
		// its checkbox chooses a category, and so does a tap on its row
		click(child(tree, 0).findViewById(R.id.iv_select));
		View row = child(tree, 1);
		// Taps group 1's child through the tree at its flat position, the second way to choose a
		// category.
		tree.performItemClick(row, tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		assertEquals("1", one("select IsSelected from Industry where IndustryID=?", "1"));
		assertEquals("1", one("select IsSelected from Industry where IndustryID=?", "2"));
		products.finish();

		// Pause and resume make the screen reload, and both chosen categories then appear.
		interests.pause().resume();
		assertEquals(2, chosen.getCount());
		click(interests.get().findViewById(R.id.tv_btn2));
		ListView halls = (ListView) interests.get().findViewById(R.id.lv_interestedExhi);
		assertEquals("2", hallCount(halls, 0)); // C001 (1 and 2) and C002 (2) in hall 1
		assertEquals("1", hallCount(halls, 1)); // C004 (1) in hall 2
		// A hall with no matching exhibitor shows an empty count rather than 0.
		assertEquals("", hallCount(halls, 2));
		// Tapping the first hall opens floor H1 with InterestedExhibitor as the Type.
		halls.performItemClick(null, 0, 0);
		Intent map = nextStarted();
		assertEquals(MapFloorDetailActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("H1", map.getStringExtra("FloorID"));
		assertEquals(App.InterestedExhibitor, map.getStringExtra("Type"));
	}

	@Test
	public void aLongPressRemovesACategoryAfterAConfirm() {
		click(interests.get().findViewById(R.id.rl_add));
		InterestedProductActivity products = follow(InterestedProductActivity.class);
		ExpandableListView tree = (ExpandableListView) products.findViewById(R.id.expandableLV);
		waitUntil(() -> tree.getExpandableListAdapter() != null, 10000);
		// Chooses groups 0 and 2; group 0's child is industry 1.
		click(child(tree, 0).findViewById(R.id.iv_select));
		click(child(tree, 2).findViewById(R.id.iv_select));
		products.finish();
		interests.pause().resume();

		// Calls the long-press listener directly on position 0, the first chosen category; the
		// dialog's positive button confirms the removal.
		chosen.getOnItemLongClickListener().onItemLongClick(chosen, null, 0, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		// Industry 1 is unselected again, and only the group 2 category, Raw Materials, stays
		// listed.
		assertEquals("0", one("select IsSelected from Industry where IndustryID=?", "1"));
		assertEquals(1, chosen.getCount());
		assertEquals("Raw Materials EN", ((clsIndustry) chosen.getItemAtPosition(0)).mIndustryName);
	}
}

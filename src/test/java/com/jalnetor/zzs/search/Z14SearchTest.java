/*
 * Runs the search screen end to end against the backend held by the StandIn rule. Searching a key
 * fills the result list, and opening a result starts ResourceDetailActivity and records the key.
 * Clearing the box shows the history list, and tapping a history row searches again. The more row
 * opens SearchListActivity on the rest of that kind. Every screen is built from the intent the
 * previous step recorded, so it is reached the way the app reaches it.
 */
package com.jalnetor.zzs.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.act.ResourceDetailActivity;
import com.jalnetor.zzs.vo.ResourceDataVO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.FreshZzsSingletons;
import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Z14: the search screen, opened by IntentUtils.intentToSearchAct, lists the first page of each
 * kind with a "more" row; opening a result saves the key to the history shown in an empty box;
 * "more" opens SearchListActivity on the rest of that kind.
 */
@RunWith(RobolectricTestRunner.class)
public class Z14SearchTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
	}

	/**
	 * Returns the position of the first ResourceDataVO with exactly this title, or -1. Positions
	 * count every row, including heading and more rows, which are skipped because they are not a
	 * match.
	 */
	private static int rowTitled(ListView list, String title) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof ResourceDataVO && title.equals(((ResourceDataVO) item).getTitle())) {
				return i;
			}
		}
		return -1;
	}

	/** Taps less than 500 ms apart count as one (ClickUtil). */
	private static void pastTheDoubleTapGuard() {
		try {
			// 600 ms clears the 500 ms window, so the following click is not swallowed as a repeat
			// of the previous one.
			Thread.sleep(600);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Test
	public void openingAResultSavesTheKeyAndMoreListsTheRest() {
		SeedUserSession.signIn(1001);
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.intentToSearchAct(caller);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
				shadowOf(caller).getNextStartedActivity()).setup().get();
		TextView box = search.findViewById(R.id.main_search_edit);
		box.setText("临床指南");
		search.findViewById(R.id.main_search_button).performClick();
		Wait.until("the results", () -> {
			ListView l = search.findViewById(R.id.search_list_fragment_main_listview);
			// A more row at a position above 0 shows the section has loaded with at least one row
			// before it.
			return l != null && rowTitled(l, "更多专题和文章") > 0;
		});
		ListView results = search.findViewById(R.id.search_list_fragment_main_listview);
		int first = rowTitled(results, "临床指南解读 第1讲");
		// The first result sits right after its section heading row, so results are grouped under
		// a heading.
		assertEquals(rowTitled(results, "专题、文章") + 1, first);
		pastTheDoubleTapGuard();
		results.performItemClick(results, first, first);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(ResourceDetailActivity.class.getName(), detail.getComponent().getClassName());

		// Emptying the box swaps the results for the history list. The wait needs that list shown
		// and holding more than one row before row 0 is read.
		box.setText("");
		Wait.until("the history", () -> {
			ListView h = search.findViewById(R.id.search_history_part_gridView);
			return h != null && h.isShown() && h.getAdapter().getCount() > 1;
		});
		ListView history = search.findViewById(R.id.search_history_part_gridView);
		// The key recorded when a result was opened comes first in the history.
		assertEquals("临床指南", ((SearchHistoryVO) history.getItemAtPosition(0)).getSearchKey());

		// A history row searches its key again; its "more" row continues that kind.
		history.performItemClick(history, 0, 0);
		Wait.until("the results again", () -> {
			ListView l = search.findViewById(R.id.search_list_fragment_main_listview);
			return l != null && l.isShown() && rowTitled(l, "更多专题和文章") > 0;
		});
		ListView again = search.findViewById(R.id.search_list_fragment_main_listview);
		int more = rowTitled(again, "更多专题和文章");
		pastTheDoubleTapGuard();
		again.performItemClick(again, more, more);
		SearchListActivity moreList = Robolectric.buildActivity(SearchListActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		ListView rest = moreList.findViewById(R.id.common_listview);
		// The wait for entry 10 and the check for entry 1 show the full list holds both the first
		// entries and later ones.
		Wait.until("the full list", () -> rowTitled(rest, "临床指南解读 第10讲") >= 0);
		assertTrue(rowTitled(rest, "临床指南解读 第1讲") >= 0);
		assertTrue(server.backend().log().stream().anyMatch(p -> p.endsWith("/searchResource")));
	}
}

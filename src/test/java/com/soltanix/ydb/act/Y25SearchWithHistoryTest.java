/*
 * Searches from the knowledge tab as signed-in user 1001 against the StandIn rule's backend, and
 * reads the result and history lists through ListRows. One test checks that a key's results list
 * each of the three sections, and that opening a resource keeps the key in the history. The other
 * checks that an empty key sends no request.
 */
package com.soltanix.ydb.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.act.knowledge.KnoResourceDetailActivity;
import com.soltanix.ydb.act.knowledge.KnowledgeActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.FreshZzsSingletons;
import testsupport.ListRows;
import testsupport.RouteTo;
import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Y25: search from the knowledge tab lists tutors, doctors and resources for a key, and a key
 * whose result was opened is kept in the history; an empty key sends no search.
 */
@RunWith(RobolectricTestRunner.class)
public class Y25SearchWithHistoryTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
	}

	private YdbSearchActivity openSearch() {
		SeedUserSession.signIn(1001);
		// The search screen is reached the way a user does: the knowledge screen's top-left image
		// starts YdbSearchActivity.
		KnowledgeActivity kno = RouteTo.open(KnowledgeActivity.class, YdbIntentUtils::intentToKnowledgeAct);
		kno.findViewById(R.id.common_base_toptitle_left_img).performClick();
		return RouteTo.next(kno, YdbSearchActivity.class);
	}

	@Test
	public void searchShowsTutorsDoctorsAndResourcesAndKeepsTheKey() {
		YdbSearchActivity search = openSearch();
		AutoCompleteTextView edit = search.findViewById(R.id.main_search_edit);
		edit.setText("心");
		search.findViewById(R.id.main_search_button).performClick();
		// The results list appears only after the request returns, so the wait requires both the
		// view and at least one row.
		Wait.until("the results", () -> search.findViewById(R.id.search_list_fragment_main_listview) != null
				&& !ListRows.items((ListView) search.findViewById(R.id.search_list_fragment_main_listview)).isEmpty());
		ListView list = search.findViewById(R.id.search_list_fragment_main_listview);
		String shown = "";
		// All row texts are joined, so one check can find each section header and its entries
		// regardless of order.
		for (int i = 0; i < ListRows.items(list).size(); i++) {
			shown += ListRows.text(list, i);
		}
		assertTrue(shown, shown.contains("导师团|") && shown.contains("李华") && shown.contains("同行|")
				&& shown.contains("张明") && shown.contains("专题、文章|") && shown.contains("临床指南解读 第1讲"));

		// Opening a resource keeps the key; an emptied field shows the history with it.
		List<Object> rows = ListRows.items(list);
		int resource = -1;
		// Finds the first row starting with the resource title; resource stays -1 if none does.
		for (int i = 0; i < rows.size() && resource < 0; i++) {
			if (ListRows.text(list, i).startsWith("临床指南解读")) {
				resource = i;
			}
		}
		// Click positions count header views, so the item index is shifted by getHeaderViewsCount.
		list.performItemClick(null, list.getHeaderViewsCount() + resource, 0);
		RouteTo.next(search, KnoResourceDetailActivity.class);
		// Emptying the field brings back the history list, which must hold exactly the one key
		// opened above.
		edit.setText("");
		Wait.until("the history", () -> {
			ListView history = search.findViewById(R.id.search_history_part_gridView);
			return history != null && ListRows.items(history).size() == 1;
		});
		ListView history = search.findViewById(R.id.search_history_part_gridView);
		android.widget.TextView key = history.getAdapter().getView(0, null, history)
				.findViewById(R.id.searchkey_history_item_text);
		assertEquals("心", key.getText().toString());
	}

	@Test
	public void emptyKeySendsNoSearch() {
		YdbSearchActivity search = openSearch();
		AutoCompleteTextView edit = search.findViewById(R.id.main_search_edit);
		edit.setText("");
		search.findViewById(R.id.main_search_button).performClick();
		// Nothing is sent for an empty key, so there is no event to wait on; the test lets 500 ms
		// pass before reading the log.
		long end = System.currentTimeMillis() + 500;
		Wait.until("a moment", () -> System.currentTimeMillis() > end);
		for (String path : server.backend().log()) {
			assertTrue(path, !path.endsWith("/search"));
		}
		// Besides sending nothing, the empty key leaves the history view in place.
		assertTrue(search.findViewById(R.id.search_history_part_gridView) != null);
	}
}

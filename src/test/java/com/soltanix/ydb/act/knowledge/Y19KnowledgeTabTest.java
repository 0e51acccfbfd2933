/*
 * Signs in user 1001, opens KnowledgeActivity through YdbIntentUtils.intentToKnowledgeAct and
 * checks that its pager has two tabs. It then waits for the current tab fragment, for that tab's
 * list to reach at least 10 rows and for its banner layout to become visible, and checks that the
 * first row names 病例讨论1.
 */
package com.soltanix.ydb.act.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;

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

/** Y19: the knowledge tab shows the channel's activity tabs, the first listing its activities under the banners. */
@RunWith(RobolectricTestRunner.class)
public class Y19KnowledgeTabTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
	}

	@Test
	public void knowledgeTabListsActivitiesUnderBanners() {
		SeedUserSession.signIn(1001);
		KnowledgeActivity kno = RouteTo.open(KnowledgeActivity.class, YdbIntentUtils::intentToKnowledgeAct);
		// Only the channel's active menus become tabs: 最新活动 and 往期活动, not 资源.
		assertEquals(2, kno.getmPager().getAdapter().getCount());
		// The current tab fragment is awaited rather than read at once, since it may still be null
		// right after the screen opens.
		Wait.until("the first tab", () -> kno.getCurrentTabFragment() != null);
		KnoActiveDataFragment tab = (KnoActiveDataFragment) kno.getCurrentTabFragment();
		final ListView list = tab.getView().findViewById(R.id.common_listview);
		// At least 10 rows rather than an exact count, so the check does not depend on the page
		// size.
		Wait.until("the activities", () -> ListRows.items(list).size() >= 10);

		View banners = tab.getView().findViewById(R.id.messagev2_bannerlayout);
		Wait.until("the banners", () -> banners.getVisibility() == View.VISIBLE);
		assertTrue(ListRows.text(list, 0).contains("病例讨论1"));
	}
}

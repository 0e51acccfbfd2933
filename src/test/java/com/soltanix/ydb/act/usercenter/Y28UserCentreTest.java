/*
 * Signs in user 1001 and checks that the user centre header shows that user's name. It then opens
 * 我的活动 from the menu and reaches the activities screen, which shows its list in a tab fragment.
 * The test checks that the first page holds exactly 10 rows, the first of them 病例讨论1. The backend
 * log must show exactly one User/getMyActives request, so a second page loaded on its own would
 * fail the test.
 */
package com.soltanix.ydb.act.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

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

/** Y28: the user centre shows the signed-in user and opens "我的活动", the activities signed up for. */
@RunWith(RobolectricTestRunner.class)
public class Y28UserCentreTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
	}

	@Test
	public void myActivitiesListsTheActivitiesSignedUpFor() {
		SeedUserSession.signIn(1001);
		UserCenterActivity centre = RouteTo.open(UserCenterActivity.class, YdbIntentUtils::intentToUserCenterAct);
		assertEquals("张明", ((TextView) centre.findViewById(R.id.usercenter_main_layout_username_view)).getText().toString());
		ListView menu = centre.findViewById(R.id.common_listview);
		Wait.until("the menu", () -> !ListRows.items(menu).isEmpty());
		menu.performItemClick(null, menu.getHeaderViewsCount() + ListRows.row(menu, "我的活动"), 0);

		YdbMyActiveActivity mine = RouteTo.next(centre, YdbMyActiveActivity.class);
		// The tab fragment is created after the activity starts, so its view is only looked up
		// once getCurrentTabFragment returns non-null.
		Wait.until("the list", () -> mine.getCurrentTabFragment() != null);
		ListView list = mine.getCurrentTabFragment().getView().findViewById(R.id.common_listview);
		// Waits for at least 10 rows rather than exactly 10, so the exact count below can catch an
		// eleventh row that arrives late.
		Wait.until("my activities", () -> ListRows.items(list).size() >= 10);
		assertTrue(ListRows.text(list, 0), ListRows.text(list, 0).contains("病例讨论1"));
		// The first page of the 11 signed up for, asked once.
		sleep(300);
		// The condition is already true, so this only gives Wait.until one pass after the pause,
		// before the counts are read.
		Wait.until("settled", () -> true);
		assertEquals(10, ListRows.items(list).size());
		// Counts log entries equal to the endpoint name; a second request, such as a page-two
		// load, would make this 2.
		assertEquals(1, server.backend().log().stream().filter("User/getMyActives"::equals).count());
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag instead of dropping it, so the interruption stays
			// visible to the rest of the thread.
			Thread.currentThread().interrupt();
		}
	}
}

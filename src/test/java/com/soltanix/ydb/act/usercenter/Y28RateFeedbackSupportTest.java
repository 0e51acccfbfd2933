/*
 * Drives the signed-in user centre's menu through three rows and checks the intent each row
 * starts. The first is a view intent for the app's own market page. The next two open the in-app
 * browser: one has a URL that carries user 1001 and a page containing the feedback prompt, the
 * other has a fixed URL. Each tap is read back from the shadow's queue of started activities,
 * which hands out intents oldest first, so the three taps and their checks must stay paired in
 * this order.
 */
package com.soltanix.ydb.act.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;

import nf.framework.act.browser.InnerBrowserActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.FreshZzsSingletons;
import testsupport.ListRows;
import testsupport.RouteTo;
import testsupport.SeedUserSession;
import testsupport.SignInPage;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Y28: the user centre's "好评" opens the app's market page, "反馈" the feedback page with the
 * user's session, "联系客服" the call-centre page without it.
 */
@RunWith(RobolectricTestRunner.class)
public class Y28RateFeedbackSupportTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		// Runs before each test, so every test starts from reset singletons rather than the state
		// of the previous one.
		FreshZzsSingletons.reset();
	}

	@Test
	public void rateFeedbackAndSupportOpenTheirPages() throws Exception {
		SeedUserSession.signIn(1001);
		UserCenterActivity centre = RouteTo.open(UserCenterActivity.class, YdbIntentUtils::intentToUserCenterAct);
		ListView menu = centre.findViewById(R.id.common_listview);
		// Rows are looked up by name, so the lookups wait until the list has items.
		Wait.until("the menu", () -> !ListRows.items(menu).isEmpty());

		Intent market = tap(centre, menu, "好评");
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + centre.getPackageName(), market.getDataString());

		Intent feedback = tap(centre, menu, "反馈");
		assertEquals(InnerBrowserActivity.class.getName(), feedback.getComponent().getClassName());
		assertEquals("意见反馈", feedback.getStringExtra(InnerBrowserActivity.INTENT_TITLE));
		// The acc value follows the seeded user 1001, so a different signIn id changes this
		// expected URL.
		assertEquals("http://support.example/feedback/feedback.html?acc=tk-doctor-1001",
				feedback.getStringExtra(InnerBrowserActivity.INTENT_URL));
		assertTrue(SignInPage.show(feedback.getStringExtra(InnerBrowserActivity.INTENT_URL)).contains("请写下您的意见和建议"));

		Intent support = tap(centre, menu, "联系客服");
		assertEquals("联系客服", support.getStringExtra(InnerBrowserActivity.INTENT_TITLE));
		assertEquals("http://support.example/callcenter/callcenter.html", support.getStringExtra(InnerBrowserActivity.INTENT_URL));
	}

	private static Intent tap(UserCenterActivity centre, ListView menu, String name) {
		// The header count is added to the row's index among the items to get the ListView
		// position performItemClick expects; with one header, a row at index 2 is clicked at
		// position 3.
		menu.performItemClick(null, menu.getHeaderViewsCount() + ListRows.row(menu, name), 0);
		// Takes the oldest intent not yet read, so each call returns what this tap started, or
		// null if it started nothing.
		return shadowOf(centre).getNextStartedActivity();
	}
}

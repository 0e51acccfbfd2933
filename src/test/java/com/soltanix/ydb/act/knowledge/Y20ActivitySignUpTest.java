package com.soltanix.ydb.act.knowledge;

import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonElement;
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

/** Y20: an activity opened from the knowledge tab is signed up for with its "我要参加" button. */
@RunWith(RobolectricTestRunner.class)
public class Y20ActivitySignUpTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
	}

	@Test
	public void signingUpForAnActivityReachesTheServer() {
		SeedUserSession.signIn(1002);
		KnowledgeActivity kno = RouteTo.open(KnowledgeActivity.class, YdbIntentUtils::intentToKnowledgeAct);
		Wait.until("the first tab", () -> kno.getCurrentTabFragment() != null);
		final ListView list = kno.getCurrentTabFragment().getView().findViewById(R.id.common_listview);
		Wait.until("the activities", () -> ListRows.items(list).size() >= 2);
		// Row 1 is 202, a lecture to come that user 1002 has not signed up for.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		KnoResourceDetailActivity detail = RouteTo.next(kno, KnoResourceDetailActivity.class);
		final Button sign = detail.findViewById(R.id.resource_detail_main_btn);
		Wait.until("the detail", () -> "我要参加".equals(sign.getText().toString()));

		sign.performClick();
		Wait.until("the sign-up", () -> signed(1002, 202) != null);
		// Signed up for a lecture to come, the button leaves "我要参加" for the countdown.
		Wait.until("the button", () -> !"我要参加".equals(sign.getText().toString()));
	}

	private JsonElement signed(int user, int item) {
		for (JsonElement e : server.backend().collection("signs")) {
			if (e.getAsJsonObject().get("userID").getAsInt() == user && e.getAsJsonObject().get("itemId").getAsInt() == item) {
				return e;
			}
		}
		return null;
	}
}

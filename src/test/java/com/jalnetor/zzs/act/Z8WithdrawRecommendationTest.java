/*
 * Opens MyRecActivity through IntentUtils.intentToMyRecAct for a signed-in user, waits for its
 * list, and uses the first row's delete button to withdraw a recommendation. The test writes the
 * local RecommendDataDb4oHelper record itself before the tap. It can then check that the
 * withdrawal clears the matching backend recs row and the local record, and removes the row from
 * the list.
 */
package com.jalnetor.zzs.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.RecDataUtils;
import com.jalnetor.zzs.db4o.RecommendDataDb4oHelper;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/** Z8: withdrawing a recommendation from "my recommendations" withdraws it on the server and locally. */
@RunWith(RobolectricTestRunner.class)
public class Z8WithdrawRecommendationTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void freshSingletons() {
		// Clearing both static instances makes this test get helpers built within it.
		RecDataUtils.recDataUtils = null;
		RecommendDataDb4oHelper.recommendDataDb4oHelper = null;
	}

	@Test
	public void deleteButtonWithdrawsRecommendation() {
		SeedUserSession.signIn(1002);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.intentToMyRecAct(host);
		MyRecActivity mine = Robolectric.buildActivity(MyRecActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		ListView rows = (ListView) mine.findViewById(R.id.common_listview);
		// Counts only data rows, leaving out header and footer views, so a list showing only its
		// loading footer does not count as loaded.
		Wait.until("my recommendations", () -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() > 0);
		int first = rows.getHeaderViewsCount();
		ResourceDataVO item = (ResourceDataVO) rows.getItemAtPosition(first);
		assertEquals(101, item.getItemId());
		RecommendDataDb4oHelper db = RecommendDataDb4oHelper.getInstance(mine);
		// The local record for item 101 is saved and awaited here, so its later removal can only
		// come from the withdrawal.
		db.saveResource("ydb", 101, ItemTypeEnum.resource);
		Wait.until("stored locally", () -> db.isHasRec("ydb", 101, ItemTypeEnum.resource));
		// The full count includes headers and footers; only data rows change, so after the
		// withdrawal the count must be one less.
		int before = rows.getCount();

		shadowOf(rows).populateItems();
		// Child views are indexed from the first visible position, so the adapter position is
		// shifted to find the row's view.
		View row = rows.getChildAt(first - rows.getFirstVisiblePosition());
		row.findViewById(R.id.delete_btn).performClick();
		Wait.until("withdrawn", () -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, recRows(1002, 101));
		// The user's other recommendations stay on the backend; the test expects 10 of them left.
		assertEquals(10, recRowsOf(1002));
		Wait.until("removed locally", () -> !db.isHasRec("ydb", 101, ItemTypeEnum.resource));
		assertEquals(before - 1, rows.getCount());
		// The item now at the first data position must differ from the withdrawn one.
		assertFalse(item.equals(rows.getItemAtPosition(first)));
	}

	private int recRows(int userId, int itemId) {
		int n = 0;
		for (JsonElement e : server.backend().collection("recs")) {
			if (e.getAsJsonObject().get("userID").getAsInt() == userId && e.getAsJsonObject().get("itemId").getAsInt() == itemId) {
				n++;
			}
		}
		return n;
	}

	private int recRowsOf(int userId) {
		int n = 0;
		for (JsonElement e : server.backend().collection("recs")) {
			if (e.getAsJsonObject().get("userID").getAsInt() == userId) {
				n++;
			}
		}
		return n;
	}
}

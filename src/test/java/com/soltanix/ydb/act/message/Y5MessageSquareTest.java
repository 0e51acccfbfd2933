package com.soltanix.ydb.act.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.soltanix.ydb.R;
import com.soltanix.ydb.act.usercenter.DocLicenseDialog;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.ListRows;
import testsupport.MessageSquareScreen;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Y5: the message square, the first tab of the tabs screen: the user's token is refreshed, then
 * the shared posts are listed newest first; a doctor whose licence is not approved gets the
 * licence dialog instead.
 */
@RunWith(RobolectricTestRunner.class)
public class Y5MessageSquareTest {

	@Rule
	public StandIn server = new StandIn();

	@Test
	public void refreshesTokenThenListsSharedPostsNewestFirst() {
		MessageV2Activity square = MessageSquareScreen.open(server, 1001);
		ListView list = square.findViewById(R.id.common_listview);
		Wait.until("the feed", () -> ListRows.items(list).size() == 20);

		List<String> log = server.backend().log();
		assertTrue(log.toString(), log.indexOf("Passport/updateDoctorToken") >= 0);
		assertTrue(log.toString(), log.indexOf("Passport/updateDoctorToken") < log.indexOf("issue/index"));
		// The newest shared post is a question a mentor shared.
		assertTrue(ListRows.text(list, 0), ListRows.text(list, 0).contains("请教问题3"));
	}

	/** Four pictures take two rows of 74dp tiles with a 4dp gap, so the second row shows too. */
	@Test
	public void fourPicturesOfAPostShowInTwoRows() {
		JsonArray pictures = new JsonArray();
		for (int i = 1; i <= 4; i++) {
			pictures.add("http://files.ydb.example/img/10" + i + ".png");
		}
		server.backend().find("issues", "id", "803").add("images", pictures);
		MessageV2Activity square = MessageSquareScreen.open(server, 1001);
		ListView list = square.findViewById(R.id.common_listview);
		Wait.until("the feed", () -> ListRows.items(list).size() == 20);
		Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View grid = rows.getView(0, null, list).findViewById(R.id.unscroll_gridview);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(2 * 74 + 4, grid.getLayoutParams().height);
	}

	@Test
	public void doctorWithoutApprovedLicenceGetsTheLicenceDialog() {
		MessageSquareScreen.open(server, 1004);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DocLicenseDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}

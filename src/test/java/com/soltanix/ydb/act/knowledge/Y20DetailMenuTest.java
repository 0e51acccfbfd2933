/*
 * Opens KnoResourceDetailActivity as user 1003 for a resource (item 105) and for an activity (item
 * 201) and exercises its menu dialog. menu taps the right title button and returns the dialog's
 * grid, titles reads each MenuItemVO title from the adapter, pick reopens the menu and clicks the
 * cell with a given title, and rows counts backend records for one user and item. The resource
 * must offer six entries in a fixed order, record one recommendation and start
 * TowDimenCodeActivity with its id and title. The activity must list 关注 first, record one follow
 * and open the feedback page.
 */
package com.soltanix.ydb.act.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalnetor.zzs.RecDataUtils;
import com.jalnetor.zzs.act.TowDimenCodeActivity;
import com.jalnetor.zzs.view.MenuItemVO;
import com.jalnetor.zzs.vo.ActiveDataVO;
import com.jalnetor.zzs.vo.ResourceDataVO;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.browser.InnerBrowserActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.FreshZzsSingletons;
import testsupport.RouteTo;
import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Y20: the knowledge detail's menu. A resource is recommended and its QR code shown; an activity
 * is followed and reported (纠错 opens the feedback page), and offers neither recommend nor QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class Y20DetailMenuTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
		// RecDataUtils.recDataUtils is cleared along with the other resets before signing in, so
		// no instance is kept between tests.
		RecDataUtils.recDataUtils = null;
		SeedUserSession.signIn(1003);
	}

	@Test
	public void resourceIsRecommendedAndShowsItsQrCode() {
		ResourceDataVO item = new ResourceDataVO();
		item.setItemId(105);
		item.setChannelKey("ydb");
		item.setItemType("resource");
		KnoResourceDetailActivity detail = open(item, "临床指南解读 第5讲");
		// List.of fixes the order as well as the set: 推荐 must be the sixth entry, not just be
		// present.
		assertEquals(List.of("收藏", "复制链接", "二维码", "刷新", "纠错", "推荐"), titles(menu(detail)));

		pick(detail, "推荐");
		Wait.until("the recommendation", () -> rows("recs", 1003, 105) == 1);
		pick(detail, "二维码");
		Intent qr = RouteTo.next(detail, TowDimenCodeActivity.class).getIntent();
		assertEquals(105, qr.getIntExtra("intent-id", 0));
		assertEquals("临床指南解读 第5讲", qr.getStringExtra("intent-title"));
	}

	@Test
	public void activityIsFollowedAndReported() {
		ActiveDataVO item = new ActiveDataVO();
		item.setItemId(201);
		item.setChannelKey("ydb");
		item.setItemType("active");
		item.setGroupType("jchg");
		KnoResourceDetailActivity detail = open(item, "精彩回顾：病例讨论1");
		List<String> titles = titles(menu(detail));
		// The whole title list is the failure message, so a wrong first entry shows the full menu.
		assertEquals(titles.toString(), "关注", titles.get(0));
		assertFalse(titles.contains("推荐") || titles.contains("二维码") || titles.contains("分享"));

		pick(detail, "关注");
		Wait.until("the follow", () -> rows("favs", 1003, 201) == 1);
		pick(detail, "纠错");
		Intent page = shadowOf(detail).getNextStartedActivity();
		assertEquals(InnerBrowserActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("纠错", page.getStringExtra(InnerBrowserActivity.INTENT_TITLE));
		assertTrue(page.getStringExtra(InnerBrowserActivity.INTENT_URL),
				page.getStringExtra(InnerBrowserActivity.INTENT_URL).startsWith("http://feedback.example/feedback/feedback.html"));
	}

	/**
	 * Builds the detail from the intent YdbIntentUtils makes for the item, and waits until the
	 * title view shows the expected title before any menu is opened.
	 */
	private static KnoResourceDetailActivity open(ResourceDataVO item, String title) {
		KnoResourceDetailActivity detail = RouteTo.open(KnoResourceDetailActivity.class,
				caller -> YdbIntentUtils.resourceDataIntentAct(caller, item));
		TextView titleView = detail.findViewById(R.id.resource_detail_main_title_view);
		Wait.until("the detail", () -> title.equals(titleView.getText().toString()));
		return detail;
	}

	/** Opens the detail's menu (its top right button) and returns its grid of items. */
	private static GridView menu(KnoResourceDetailActivity detail) {
		// Each call taps the button again, so pick always works on a freshly shown dialog.
		detail.findViewById(R.id.common_base_toptitle_right_img).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return (GridView) dialog.findViewById(R.id.content_gridview);
	}

	private static List<String> titles(GridView grid) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			titles.add(((MenuItemVO) grid.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	private static void pick(KnoResourceDetailActivity detail, String title) {
		GridView grid = menu(detail);
		// The title's index in the adapter serves as both the cell to fetch and the click
		// position.
		int position = titles(grid).indexOf(title);
		// populateItems creates the grid's child views under Robolectric, so getChildAt returns
		// the cell.
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(position), position, 0);
	}

	/**
	 * Counts matches rather than finding the first one, so a duplicate record gives 2 and fails
	 * the checks that expect 1.
	 */
	private int rows(String collection, int userId, int itemId) {
		int n = 0;
		// The count runs while holding the backend's monitor, so it cannot overlap with any other
		// code synchronized on that same object.
		synchronized (server.backend()) {
			for (JsonElement e : server.backend().collection(collection)) {
				if (e.getAsJsonObject().get("userID").getAsInt() == userId && e.getAsJsonObject().get("itemId").getAsInt() == itemId) {
					n++;
				}
			}
		}
		return n;
	}
}

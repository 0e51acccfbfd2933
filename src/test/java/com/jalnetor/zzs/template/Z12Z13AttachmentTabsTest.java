/*
 * Opens an item's detail screen through IntentUtils.resourceDataIntentAct and works its tabs.
 * tabGrid finds a tab by its title, clicks it and waits for the current tab's StaggeredGridView to
 * lay out items; tapFirstItem then touches the first cell. The video test adds a videoList to the
 * backend record, then checks the intent to HorizonVideoActivity and what the player shows. The
 * document test checks the inner browser intent, then that a tap without a network starts nothing
 * and shows the no_internet toast.
 */
package com.jalnetor.zzs.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.act.HorizonVideoActivity;
import com.jalnetor.zzs.act.ResourceDetailActivity;
import com.jalnetor.zzs.vo.ResourceDataVO;
import com.jalnetor.zzs.vo.VDVideoInfoVO;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.Arrays;
import java.util.List;

import nf.framework.act.browser.InnerBrowserActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.FreshZzsSingletons;
import testsupport.ScreenPrinter;
import testsupport.SeedUserSession;
import testsupport.SignInPage;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Z12 and Z13: an item's video and document tabs on its detail screen (opened by
 * IntentUtils.resourceDataIntentAct); a tapped video plays full screen in HorizonVideoActivity, a
 * tapped document opens in the inner browser at the data's document-viewer address.
 */
@RunWith(RobolectricTestRunner.class)
public class Z12Z13AttachmentTabsTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
	}

	/**
	 * Builds the detail screen as the app does. A plain host activity calls resourceDataIntentAct
	 * with an item holding only the id, channel ydb and type resource, and the intent it starts is
	 * used to build ResourceDetailActivity.
	 */
	private static ResourceDetailActivity openDetail(int id) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ResourceDataVO item = new ResourceDataVO();
		item.setItemId(id);
		item.setChannelKey("ydb");
		item.setItemType("resource");
		IntentUtils.resourceDataIntentAct(host, item);
		return Robolectric.buildActivity(ResourceDetailActivity.class, shadowOf(host).getNextStartedActivity())
				.setup().get();
	}

	/** Taps the tab with this title and gives back its grid once it shows an item. */
	private static StaggeredGridView tabGrid(ResourceDetailActivity detail, String title) {
		// The tab row can fill in after the data loads, so the title is polled for before the
		// click.
		Wait.until("the " + title + " tab", () -> tabIndex(detail, title) >= 0);
		detail.getIndicator().getChildAt(tabIndex(detail, title)).performClick();
		Wait.until("the " + title + " grid", () -> {
			// The current fragment or its view can still be null while the tab switches, hence the
			// null checks.
			View page = detail.getCurrentTabFragment() == null ? null : detail.getCurrentTabFragment().getView();
			// laidOut forces a measure and layout on each poll, so the grid creates its cells
			// before they are counted.
			return page != null && laidOut(page.findViewById(R.id.staggeredGridView1)).getChildCount() > 0;
		});
		return detail.getCurrentTabFragment().getView().findViewById(R.id.staggeredGridView1);
	}

	private static StaggeredGridView laidOut(StaggeredGridView grid) {
		// Gives the grid an exact 480 by 800 size at the origin, so its cells get real bounds that
		// tapFirstItem can aim at.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
		return grid;
	}

	/**
	 * Index, among the indicator's direct children, of the TextView whose text equals title, or
	 * -1. Other children are skipped but still counted, so the index matches getChildAt.
	 */
	private static int tabIndex(ResourceDetailActivity detail, String title) {
		for (int i = 0; i < detail.getIndicator().getChildCount(); i++) {
			View tab = detail.getIndicator().getChildAt(i);
			if (tab instanceof TextView && title.equals(((TextView) tab).getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	private static void tapFirstItem(StaggeredGridView grid) {
		View item = grid.getChildAt(0);
		// Aims at the centre of the first cell; e.g. a cell from 0 to 240 across and 0 to 300 down
		// is touched at (120, 150).
		float x = (item.getLeft() + item.getRight()) / 2f;
		float y = (item.getTop() + item.getBottom()) / 2f;
		long now = SystemClock.uptimeMillis();
		// The up follows the down 50 ms later at the same point, so the grid reads the pair as a
		// tap, not a move.
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * The serializable extra is cast to a typed list, which needs the unchecked suppression.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void aTappedVideoPlaysFullScreenFromItsTitleAndUrl() {
		SeedUserSession.signIn(1001);
		// One video attachment is added to the stored record for item 112 before the screen opens,
		// so the video tab has a cell to tap.
		JsonArray videos = JsonParser.parseString("[{\"id\":9600,\"resourceID\":112,\"attachmentName\":\"手术演示\","
				+ "\"attachmenUrl\":\"http://files.ydb.example/video/112.mp4\",\"attachmenType\":\"video\"}]")
				.getAsJsonArray();
		((JsonObject) server.backend().find("resources", "itemId", "112")).add("videoList", videos);

		ResourceDetailActivity detail = openDetail(112);
		tapFirstItem(tabGrid(detail, "视频"));
		Intent play = shadowOf(detail).getNextStartedActivity();
		assertEquals(HorizonVideoActivity.class.getName(), play.getComponent().getClassName());

		// The first VDVideoInfoVO in the intent's videoList carries the attachment's URL and name.
		VDVideoInfoVO video = ((List<VDVideoInfoVO>) play.getSerializableExtra("videoList")).get(0);
		assertEquals("http://files.ydb.example/video/112.mp4", video.getUrl());
		assertEquals("手术演示", video.getTitle());
		HorizonVideoActivity player = Robolectric.buildActivity(HorizonVideoActivity.class, play).setup().get();
		// The player's window shows a single text: the play sign U+25B6, a space and the title.
		assertEquals(Arrays.asList("\u25B6 手术演示"), ScreenPrinter.texts(player.getWindow().getDecorView()));
	}

	@Test
	public void aTappedDocumentOpensInTheViewerOnlyWithANetwork() throws Exception {
		SeedUserSession.signIn(1001);
		ResourceDetailActivity detail = openDetail(101);
		StaggeredGridView grid = tabGrid(detail, "相关资料");

		tapFirstItem(grid);
		Intent browser = shadowOf(detail).getNextStartedActivity();
		assertEquals(InnerBrowserActivity.class.getName(), browser.getComponent().getClassName());
		// The browser address is the document viewer page with the document's own address as its
		// url parameter; the title is the document's file name.
		assertEquals("http://files.ydb.example/mobile/docview.html?url=http://files.ydb.example/doc/101.pdf",
				browser.getStringExtra(InnerBrowserActivity.INTENT_URL));
		assertEquals("讲义1.pdf", browser.getStringExtra(InnerBrowserActivity.INTENT_TITLE));
		// The page served at that address must contain the document's name.
		assertTrue(SignInPage.show(browser.getStringExtra(InnerBrowserActivity.INTENT_URL)).contains("讲义1.pdf"));

		// With no active network, the same tap must start nothing and show the no_internet string
		// as a toast instead.
		ConnectivityManager net = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(net).setActiveNetworkInfo(null);
		tapFirstItem(grid);
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertEquals(detail.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Tests the library's tab screen. A @Before step signs in and writes a channel tree and a
 * head-banner file into the app's InitData folder. Each test then opens TabBarActivity through
 * IntentUtils.intentToTabActivity and waits for its first tab fragment. The first test reads the
 * tab titles, the saved channel, the first tab's page of resources and the side menu. The second
 * follows the channel list's result back into the tab screen, and the third follows the scanner's
 * result into the inner browser. Screens started for a result are captured with
 * ShadowActivityResult and answered with receiveResult, so no real activity round trip takes
 * place.
 */
package com.jalnetor.zzs.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnetor.zzs.AppUseStateSharePre;
import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.template.ResourceDataFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import nf.framework.act.TabPageIndicator;
import nf.framework.act.browser.InnerBrowserActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.fenlevo.zxing.CaptureActivity;

import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Z2, Z3: the library's tab screen builds its tabs from the shown channel, with the menu's banners
 * and the side menu; switching channel rebuilds the tabs; a scanned code reaches AdUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class Z2ChannelTabsTest {

	@Rule
	public StandIn server = new StandIn();

	/** A channel tree with two sub-channels, in the InitData the splash imported. */
	@Before
	public void channels() throws Exception {
		// Clearing the static instance makes AppUseStateSharePre.getInstance build a new one in
		// this test, so the saved channel checked later is not left over from another test.
		AppUseStateSharePre.ausss = null;
		SeedUserSession.signIn(1003);
		// Files.write does not create parent folders, so data/ and banner/head/ must already exist
		// under this folder when this step runs.
		File data = new File(RuntimeEnvironment.getApplication().getFilesDir(), "InitData");
		// One root channel with two sub-channels: ydb, with resource menu 302 and active menu 300,
		// and ydbx, with a single topic menu 303. The tests expect ydb's menus to make the first
		// set of tabs and ydbx's menus to replace them after a switch.
		Files.write(new File(data, "data/channels.json").toPath(), ("[{\"channelKey\": \"yd\", \"name\": \"医大帮\", \"subs\": ["
				+ "{\"channelKey\": \"ydb\", \"name\": \"知识\", \"menus\": [{\"id\": 302, \"name\": \"资源\", \"itemType\": \"resource\"},"
				+ " {\"id\": 300, \"name\": \"活动\", \"itemType\": \"active\"}]},"
				+ "{\"channelKey\": \"ydbx\", \"name\": \"专题\", \"menus\": [{\"id\": 303, \"name\": \"专题\", \"itemType\": \"topic\"}]}]}]")
				.getBytes(StandardCharsets.UTF_8));
		// The file name matches menu 302, the id of the first tab's menu; the first test expects
		// that tab's banner gallery to become visible.
		Files.write(new File(data, "banner/head/302.json").toPath(), ("[{\"src\": \"images/ad/open1.png\", \"title\": \"高血压专题\","
				+ " \"href\": \"izx://specialTopic,150\", \"type\": \"inner\"}]").getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void tabsFromChannelWithBannerListAndSideMenu() {
		TabBarActivity tabs = openTabs();
		// The tab titles follow ydb's menus in order and the top title is ydb's name, so ydb is
		// the channel shown on first open.
		assertEquals(List.of("资源", "活动"), tabTitles(tabs));
		assertEquals("知识", title(tabs));
		assertEquals("ydb", AppUseStateSharePre.getInstance(tabs).getSaveChannel());
		ResourceDataFragment first = (ResourceDataFragment) tabs.getCurrentTabFragment();
		// Items arrive asynchronously, so the test waits for at least one item before it checks
		// the first title and the request log.
		Wait.until("channel's items", () -> !first.getResourceList().isEmpty());
		assertEquals("临床指南解读 第1讲", first.getResourceList().get(0).getTitle());
		assertTrue(server.backend().log().contains("Channel/ydb/getFirstData"));
		// The tab's first page (10 of the channel's 14), asked once.
		Wait.until("first page", () -> first.getResourceList().size() >= 10);
		// The sleep and the trivial wait give a second page request time to fire and be handled.
		// If the list then still holds exactly 10 items and the log shows one getFirstData, the
		// first page was requested only once.
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		Wait.until("settled", () -> true);
		assertEquals(10, first.getResourceList().size());
		assertEquals(1, server.backend().log().stream().filter("Channel/ydb/getFirstData"::equals).count());
		View banner = first.getView().findViewById(R.id.banner_gallery_layout_gallery);
		Wait.until("banner", () -> banner.getVisibility() == View.VISIBLE);

		// Signed in, so the logged-out layout is hidden, and tapping the logged-in area opens
		// UserInfoActivity.
		assertEquals("王强", ((TextView) tabs.findViewById(R.id.sliddingmenu_layout_username_view)).getText().toString());
		assertEquals(View.GONE, tabs.findViewById(R.id.slidingmenu_unlogin_layout).getVisibility());
		tabs.findViewById(R.id.slidingmenu_login_layout).performClick();
		assertEquals(UserInfoActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}

	/** Z3: picking another channel saves it and rebuilds the tabs from its menus. */
	@Test
	public void switchingChannelChangesTabs() {
		TabBarActivity tabs = openTabs();
		// Tapping the top title starts ChannelListActivity for a result, which
		// ShadowActivityResult captures next.
		tabs.findViewById(R.id.common_base_top_title_textview).performClick();
		ShadowActivityResult started = new ShadowActivityResult(tabs);
		assertEquals(ChannelListActivity.class.getName(), started.intent.getComponent().getClassName());
		ChannelListActivity list = Robolectric.buildActivity(ChannelListActivity.class, started.intent).setup().get();
		ExpandableListView groups = (ExpandableListView) list.findViewById(R.id.channel_list_main_levellistview);
		// Waits until the adapter has loaded the single root group and the list has expanded it;
		// its two children are the sub-channels.
		Wait.until("channels", () -> groups.getExpandableListAdapter().getGroupCount() == 1 && groups.isGroupExpanded(0));
		assertEquals(2, groups.getExpandableListAdapter().getChildrenCount(0));
		// populateItems lays out the rows so getChildAt can return a view. The flat position of
		// child 1 is then turned into a child index by subtracting the first visible position: the
		// group row is at 0, child 0 at 1 and child 1 at 2.
		shadowOf(groups).populateItems();
		int child = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
		groups.performItemClick(groups.getChildAt(child - groups.getFirstVisiblePosition()), child, 0);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

		// The list's result code and data are passed back to the tab screen by hand. The rebuild
		// happens asynchronously, hence the wait on the tab titles.
		shadowOf(tabs).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		Wait.until("rebuilt tabs", () -> List.of("专题").equals(tabTitles(tabs)));
		assertEquals("专题", title(tabs));
		assertEquals("ydbx", AppUseStateSharePre.getInstance(tabs).getSaveChannel());
	}

	/** The "scan" entry of the more menu: a scanned foreign code opens in the inner browser. */
	@Test
	public void scannedCodeReachesAdUtils() {
		TabBarActivity tabs = openTabs();
		// The top-right icon opens the more menu as a PopupWindow, which the test finds as the
		// application's latest popup.
		tabs.findViewById(R.id.common_base_toptitle_right_img).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		clickText(popup.getContentView(), "扫一扫");
		ShadowActivityResult started = new ShadowActivityResult(tabs);
		assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
		// Answers the scanner with an intent-result extra holding a foreign address; the tab
		// screen is expected to pass that address on to the inner browser as INTENT_URL.
		shadowOf(tabs).receiveResult(started.intent, Activity.RESULT_OK,
				new Intent().putExtra("intent-result", "http://files.ydb.example/mobile/ydbWorld.html"));
		Intent browser = shadowOf(tabs).getNextStartedActivity();
		assertEquals(InnerBrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://files.ydb.example/mobile/ydbWorld.html", browser.getStringExtra(InnerBrowserActivity.INTENT_URL));
	}

	/**
	 * Starts the tab screen from a set-up host, as the app does, and returns only once the current
	 * tab fragment exists, because the tests read that fragment.
	 */
	private static TabBarActivity openTabs() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.intentToTabActivity(host);
		TabBarActivity tabs = Robolectric.buildActivity(TabBarActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		Wait.until("first tab", () -> tabs.getCurrentTabFragment() != null);
		return tabs;
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.common_base_top_title_textview)).getText().toString();
	}

	/**
	 * Reads the indicator's children in order and casts each one to TextView; any other kind of
	 * child would throw ClassCastException.
	 */
	private static List<String> tabTitles(TabBarActivity tabs) {
		TabPageIndicator indicator = tabs.getIndicator();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < indicator.getChildCount(); i++) {
			titles.add(((TextView) indicator.getChildAt(i)).getText().toString());
		}
		return titles;
	}

	/**
	 * Depth-first search for a TextView whose text matches exactly. On a match it climbs from that
	 * view up through its parents to the nearest clickable one and clicks it. Returns true once a
	 * click has happened, and false when nothing matched or no view on that path was clickable.
	 */
	private static boolean clickText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
				if (p.isClickable()) {
					return p.performClick();
				}
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (clickText(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The screen a tab screen started for a result. */
	private static final class ShadowActivityResult {
		final Intent intent;

		ShadowActivityResult(Activity from) {
			// getNextStartedActivityForResult removes the entry from the queue, so each instance
			// must be made once, right after the click that started the screen. The kept intent is
			// passed back later to receiveResult.
			intent = shadowOf(from).getNextStartedActivityForResult().intent;
		}
	}
}

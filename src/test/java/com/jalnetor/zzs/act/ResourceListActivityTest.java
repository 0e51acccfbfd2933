package com.jalnetor.zzs.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.vo.ResourceDataVO;

import nf.framework.core.http.LocalServer;
import nf.framework.expand.widgets.UpFreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * Z5 a topic's item list, opened by IntentUtils.intentToResourceListAct: page 0 on open, scrolling
 * to the end appends the next page, pulling the header starts over from page 0; a refused refresh
 * keeps the rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceListActivityTest {

	private LocalServer server;

	@Before
	public void start() throws Exception {
		server = new LocalServer();
	}

	@After
	public void stop() {
		server.close();
	}

	/** A page of 20 rows (enough to fill the screen, so the footer is not in view at once). */
	private static String page(boolean hasNext, String prefix) {
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < 20; i++) {
			items.append(i == 0 ? "" : ",").append("{\"itemId\":").append(100 + i)
					.append(",\"itemType\":\"resource\",\"title\":\"").append(prefix).append(i).append("\"}");
		}
		return "{\"result\":true,\"errMsg\":\"\",\"errorCode\":\"\",\"errorType\":0,\"hasNext\":" + hasNext
				+ ",\"retObj\":[" + items + "]}";
	}

	private static String titleAt(UpFreshListView list, int row) {
		return ((ResourceDataVO) list.getAdapter().getItem(row + list.getHeaderViewsCount())).getTitle();
	}

	private static int rows(UpFreshListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void pull(UpFreshListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 2000, 0));
	}

	/** Opens topic 7 of channel ch1 from a caller as the app does, and waits for its first page. */
	private static UpFreshListView openTopic() throws Exception {
		ResourceDataVO topic = new ResourceDataVO();
		topic.setItemId(7);
		topic.setItemType("topic");
		topic.setChannelKey("ch1");
		topic.setTitle("专题");
		// A finger on the screen puts it in touch mode (the pull's setSelection(0) then keeps the header row).
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.intentToResourceListAct(caller, topic);
		Intent started = shadowOf(caller).getNextStartedActivity();
		ResourceListActivity activity = Robolectric.buildActivity(ResourceListActivity.class, started).setup().get();
		UpFreshListView list = activity.findViewById(R.id.common_listview);
		LocalServer.waitFor(() -> rows(list) == 20);
		return list;
	}

	@Test
	public void showsPagesRefreshingOnPullAndAppendingOnScroll() throws Exception {
		server.answer = page(true, "A");
		UpFreshListView list = openTopic();
		assertEquals("A0", titleAt(list, 0));
		assertEquals(1, server.received.size());
		assertEquals("http://api.ydb.example/Channel/ch1/getTopicResourceList", server.received.get(0).url);
		assertEquals("7", server.received.get(0).form().get("id"));
		assertEquals("0", server.received.get(0).form().get("pageIndex"));

		// Pulling the header asks for page 0 again, which replaces the rows.
		server.answer = page(true, "C");
		pull(list);
		LocalServer.waitFor(() -> "C0".equals(titleAt(list, 0)));
		assertEquals(20, rows(list));
		assertEquals("0", server.received.get(1).form().get("pageIndex"));

		// Scrolling down to the last row brings the auto footer into view: page 1 is appended.
		server.answer = page(false, "B");
		list.setSelection(list.getHeaderViewsCount() + 19);
		LocalServer.waitFor(() -> rows(list) == 40);
		assertEquals("C19", titleAt(list, 19));
		assertEquals("B0", titleAt(list, 20));
		assertEquals("1", server.received.get(2).form().get("pageIndex"));
		assertEquals(3, server.received.size());
	}

	@Test
	public void failedRefreshKeepsTheRowsAndShowsTheServersMessage() throws Exception {
		server.answer = page(false, "A");
		UpFreshListView list = openTopic();

		server.answer = "{\"result\":false,\"errMsg\":\"服务器繁忙\",\"errorCode\":\"BUSY\"}";
		pull(list);
		LocalServer.waitFor(() -> server.received.size() == 2 && "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(20, rows(list));
		assertEquals("A0", titleAt(list, 0));

		// The header is back at rest, so the user can pull again.
		server.answer = page(false, "C");
		pull(list);
		LocalServer.waitFor(() -> "C0".equals(titleAt(list, 0)));
	}
}

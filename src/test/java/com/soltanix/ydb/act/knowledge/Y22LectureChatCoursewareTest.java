/*
 * Follows user 1001 from an open chat connection to the courseware browser. The path goes through
 * the knowledge list, a past lecture's detail and its chat screen, checking the button label, the
 * chat title and the single courseware file. The Broker and MqttServiceHost rules give the chat
 * connection something to reach. connect is called directly and awaited through the broker's
 * subscriptions before any screen opens. Two helpers support the last check: files forces a layout
 * on the grid so it creates child views, and texts flattens a view tree's text into one string.
 */
package com.soltanix.ydb.act.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.soltanix.im.mqtt.ClientConnectionAction;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.act.knowledge.course.CoursewareBrowserActivity;

import com.origamilabs.library.views.StaggeredGridView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Broker;
import testsupport.FreshZzsSingletons;
import testsupport.MqttServiceHost;
import testsupport.ListRows;
import testsupport.RouteTo;
import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Y22: a past lecture's 会场互动 opens its chat, whose courseware button lists the lecture's
 * courseware.
 */
@RunWith(RobolectricTestRunner.class)
public class Y22LectureChatCoursewareTest {

	@Rule
	public StandIn server = new StandIn();
	@Rule
	public Broker broker = new Broker();
	@Rule
	public MqttServiceHost mqtt = new MqttServiceHost();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
	}

	@Test
	public void lectureChatShowsItsCourseware() {
		SeedUserSession.signIn(1001);
		// The chat connection the splash opens.
		ClientConnectionAction.getInstance(RuntimeEnvironment.getApplication()).connect();
		// Waiting for the broker to record the 1001/SYSTEM subscription makes sure the connection
		// is up before the chat screen is opened.
		Wait.until("the connection", () -> broker.subscriptionsOf("1001/").contains("1001/SYSTEM"));
		KnowledgeActivity kno = RouteTo.open(KnowledgeActivity.class, YdbIntentUtils::intentToKnowledgeAct);
		Wait.until("the first tab", () -> kno.getCurrentTabFragment() != null);
		ListView list = kno.getCurrentTabFragment().getView().findViewById(R.id.common_listview);
		Wait.until("the activities", () -> ListRows.items(list).size() >= 3);
		// Row 2 is 203, a past lecture.
		list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
		KnoResourceDetailActivity detail = RouteTo.next(kno, KnoResourceDetailActivity.class);
		Wait.until("the detail", () -> detail.getResourceDetailVO() != null);
		Button sign = detail.findViewById(R.id.resource_detail_main_btn);
		assertEquals("会场互动", sign.getText().toString());
		sign.performClick();

		KnoChatActivity chat = RouteTo.next(detail, KnoChatActivity.class);
		assertEquals("直播讲座", ((TextView) chat.findViewById(R.id.common_base_top_title_textview)).getText().toString());
		chat.findViewById(R.id.common_base_toptitle_right_img).performClick();
		CoursewareBrowserActivity courseware = RouteTo.next(chat, CoursewareBrowserActivity.class);
		// The grid does not exist until the courseware tab's fragment and its view are created, so
		// the condition checks each in turn before counting grid children.
		Wait.until("the courseware", () -> courseware.getCurrentTabFragment() != null
				&& courseware.getCurrentTabFragment().getView() != null
				&& files(courseware).getChildCount() == 1);
		assertTrue(texts(files(courseware).getChildAt(0)).contains("课件3.ppt"));
	}

	/** The courseware grid, laid out so that it shows its items. */
	private static StaggeredGridView files(CoursewareBrowserActivity courseware) {
		StaggeredGridView grid = courseware.getCurrentTabFragment().getView().findViewById(R.id.staggeredGridView1);
		// A grid that is never laid out has no size and creates no child views. A fixed 480 by 800
		// exact measure and layout are therefore applied on every call before the children are
		// counted.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
		return grid;
	}

	/**
	 * Recursively joins the text of every TextView under view, each followed by '|', in
	 * depth-first child order. Buttons count as TextViews, and a view that is neither a TextView
	 * nor a ViewGroup adds nothing. For example, a group holding TextView "a" and a group with
	 * TextView "b" yields "a|b|".
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		String out = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out += texts(((ViewGroup) view).getChildAt(i));
		}
		return out;
	}
}

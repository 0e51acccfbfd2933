package com.soltanix.ydb.act.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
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

/** Y22: a past lecture opens its chat, whose courseware button lists the lecture's courseware. */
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
		Wait.until("the connection", () -> broker.subscriptionsOf("1001/").contains("1001/SYSTEM"));
		KnoActiveListActivity lectures = RouteTo.open(KnoActiveListActivity.class,
				a -> YdbIntentUtils.intentToKnoActiveListAct(a, "议题讲解", "ytjj_soon", "ydb"));
		ListView list = lectures.findViewById(R.id.common_listview);
		Wait.until("the past lectures", () -> !ListRows.items(list).isEmpty());
		list.performItemClick(null, list.getHeaderViewsCount(), 0);

		KnoChatActivity chat = RouteTo.next(lectures, KnoChatActivity.class);
		assertEquals("往期直播：专家讲座3", ((TextView) chat.findViewById(R.id.common_base_top_title_textview)).getText().toString());
		chat.findViewById(R.id.common_base_toptitle_right_img).performClick();
		CoursewareBrowserActivity courseware = RouteTo.next(chat, CoursewareBrowserActivity.class);
		Wait.until("the courseware", () -> courseware.getCurrentTabFragment() != null
				&& courseware.getCurrentTabFragment().getView() != null
				&& files(courseware).getChildCount() == 1);
		assertTrue(texts(files(courseware).getChildAt(0)).contains("课件3.ppt"));
	}

	/** The courseware grid, laid out so that it shows its items. */
	private static StaggeredGridView files(CoursewareBrowserActivity courseware) {
		StaggeredGridView grid = courseware.getCurrentTabFragment().getView().findViewById(R.id.staggeredGridView1);
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
		return grid;
	}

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

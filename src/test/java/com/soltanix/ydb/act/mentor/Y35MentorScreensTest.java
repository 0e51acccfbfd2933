package com.soltanix.ydb.act.mentor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbConstant;
import com.soltanix.ydb.net.MentorInfoRequestData;

import nf.framework.core.util.android.CloseActivityClass;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.FreshZzsSingletons;
import testsupport.ListRows;
import testsupport.RouteTo;
import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Y35 (screens no caller opens, started by their manifest intent): the mentor tab host with its
 * course and homework tabs, my tutor's page, and my tutor's activities. Each closes the tab host.
 */
@RunWith(RobolectricTestRunner.class)
public class Y35MentorScreensTest {

	@Rule
	public StandIn server = new StandIn();

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
		// The activity list is static and outlives a test, so it is emptied here. Otherwise
		// screens built by an earlier test would still be in it when a close button runs.
		CloseActivityClass.activityList.clear();
		SeedUserSession.signIn(1001);
		// My tutor, asked and kept as the task list and the licence screen ask for it: 1002 leads
		// the team of 1001.
		MentorInfoRequestData tutor = new MentorInfoRequestData(Robolectric.buildActivity(Activity.class).setup().get());
		// The request is built on a throwaway activity that has been set up, and it asks for the
		// tutor of user 1001.
		tutor.requestMentorInfo(1001);
		tutor.excute();
		// The wait reads through a new instance on the application context. It therefore passes
		// only once the tutor id has been kept beyond the request object that fetched it.
		Wait.until("my tutor", () -> new MentorInfoRequestData(app).getTutorId() == 1002);
	}

	/**
	 * Builds the screen from an intent naming its own class, with no extras, and takes it through
	 * create, start and resume.
	 */
	private <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
	}

	@Test
	public void tabHostShowsCoursesAndHomeworkAndClosesFromACourse() {
		MentorTabActivity tabs = open(MentorTabActivity.class);
		TabHost host = tabs.getTabHost();
		String[] titles = { "课程", "作业" };
		Class<?>[] screens = { CourseListActivity.class, MentorTaskListActivity.class };
		for (int i = 0; i < titles.length; i++) {
			// Tabs are tagged "0" and "1" in the order they were added. For each tab, both its
			// indicator text and the class its content intent targets are checked.
			TabHost.TabSpec tab = shadowOf(host).getSpecByTag(String.valueOf(i));
			assertEquals(titles[i], ((TextView) shadowOf(tab).getIndicatorAsView().findViewById(R.id.tab_item_text)).getText().toString());
			assertEquals(screens[i].getName(), shadowOf(tab).getContentAsIntent().getComponent().getClassName());
		}
		Intent course = shadowOf(shadowOf(host).getSpecByTag("0")).getContentAsIntent();
		// The course screen is built from the tab's own intent, so it starts with whatever the tab
		// put into that intent.
		CourseListActivity courses = Robolectric.buildActivity(CourseListActivity.class, course).setup().get();
		courses.findViewById(R.id.common_base_toptitle_right_img).performClick();
		assertTrue(courses.isFinishing());
		// Only the course screen's button was clicked, yet the tab host must be finishing too.
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void tutorPageOpensWithMyTokenAndTutor() {
		// The tab host is opened before the tutor page so that there is a tab host for the page's
		// close button to finish.
		MentorTabActivity tabs = open(MentorTabActivity.class);
		MentorHostActivity page = open(MentorHostActivity.class);
		assertEquals("导师", ((TextView) page.findViewById(R.id.common_base_top_title_textview)).getText().toString());
		String url = shadowOf((WebView) page.findViewById(R.id.common_web_main_web_view)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(YdbConstant.Url_MyTutor));
		// The token belongs to signed-in user 1001, and tutor id 1002 is the value stored during
		// the setup step.
		assertTrue(url, url.endsWith("token=tk-doctor-1001&tutorid=1002"));
		page.findViewById(R.id.common_base_toptitle_right_img).performClick();
		assertTrue(page.isFinishing());
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void tutorActivitiesListAndOpen() {
		MentorActiveActivity actives = open(MentorActiveActivity.class);
		ListView list = actives.findViewById(R.id.common_listview);
		Wait.until("my tutor's activities", () -> ListRows.items(list).size() == 10);
		assertTrue(ListRows.text(list, 0), ListRows.text(list, 0).contains("导师团活动1"));
		// The position is offset by the header count so that the first data row is clicked, not a
		// header.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		MentorResourceDetailActivity detail = RouteTo.next(actives, MentorResourceDetailActivity.class);
		TextView title = detail.findViewById(R.id.resource_detail_main_title_view);
		Wait.until("the activity", () -> "导师团活动1".equals(title.getText().toString()));
	}
}

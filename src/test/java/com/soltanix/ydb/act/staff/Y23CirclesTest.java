/*
 * Checks that the "病例讨论" circle, opened from the circles screen as user 1001, shows its name as
 * the title and a post containing "病例分享" first. Singletons are reset before each test. row and
 * openCircle are static and package-visible.
 */
package com.soltanix.ydb.act.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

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

/** Y23: the circles tab lists the circles; a circle opens on its own posts. */
@RunWith(RobolectricTestRunner.class)
public class Y23CirclesTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
	}

	/**
	 * Returns the first data row whose text contains the string. It throws AssertionError when
	 * none does.
	 */
	static int row(ListView list, String text) {
		for (int i = 0; i < ListRows.items(list).size(); i++) {
			if (ListRows.text(list, i).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Signs in 1001, opens the circles tab and the circle with this name. */
	static StaffGroupListActivity openCircle(String name) {
		SeedUserSession.signIn(1001);
		StaffGroupActivity circles = RouteTo.open(StaffGroupActivity.class, YdbIntentUtils::intentToStaffGroupAct);
		ListView groups = circles.findViewById(R.id.common_listview);
		Wait.until("the circles", () -> !ListRows.items(groups).isEmpty());
		// Header views are counted in item click positions, so the header count is added to the
		// data row index.
		groups.performItemClick(null, groups.getHeaderViewsCount() + row(groups, name), 0);
		return RouteTo.next(circles, StaffGroupListActivity.class);
	}

	@Test
	public void aCircleShowsItsPosts() {
		StaffGroupListActivity circle = openCircle("病例讨论");
		assertEquals("病例讨论", ((TextView) circle.findViewById(R.id.common_base_top_title_textview)).getText().toString());
		ListView posts = circle.findViewById(R.id.common_listview);
		Wait.until("the posts", () -> !ListRows.items(posts).isEmpty());
		assertTrue(ListRows.text(posts, 0).contains("病例分享"));
	}
}

/*
 * Opens 我的资料 from the user centre for user 1001 and checks the profile screen's title, name,
 * hospital, team line and the strip of ten visitors. The test then checks that the strip tells a
 * drag from a tap: a drag starts no activity, while a tap starts StaffInfoListActivity. Touches go
 * straight to the HorizontalListView through the touch helper. Each check of started activities
 * takes from the shadow's queue, so the null after the drag also shows that the queue is empty
 * before the tap.
 */
package com.soltanix.ydb.act.userzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.act.staff.StaffInfoListActivity;
import com.soltanix.ydb.act.usercenter.UserCenterActivity;

import java.time.Duration;

import nf.framework.expand.widgets.HorizontalListView;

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

/** Y26: a doctor's profile ("我的资料" of the user centre): name, hospital, mentor team and visitors. */
@RunWith(RobolectricTestRunner.class)
public class Y26DoctorProfileTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
	}

	@Test
	public void profileShowsDoctorTeamAndVisitors() {
		SeedUserSession.signIn(1001);
		UserCenterActivity centre = RouteTo.open(UserCenterActivity.class, YdbIntentUtils::intentToUserCenterAct);
		ListView menu = centre.findViewById(R.id.common_listview);
		Wait.until("the menu", () -> !ListRows.items(menu).isEmpty());
		menu.performItemClick(null, menu.getHeaderViewsCount() + ListRows.row(menu, "我的资料"), 0);
		UserZoneActivity zone = RouteTo.next(centre, UserZoneActivity.class);
		assertEquals("个人资料", ((TextView) zone.findViewById(R.id.common_base_top_title_textview)).getText().toString());

		TextView name = zone.findViewById(R.id.userzone_top_title_view);
		// The other top fields are read only after the name has appeared.
		Wait.until("the profile", () -> "张明".equals(name.getText().toString()));
		assertEquals("北京协和医院", ((TextView) zone.findViewById(R.id.usezone_top_hosp_name_view)).getText().toString());
		assertEquals("李华心内科导师团", ((TextView) zone.findViewById(R.id.userzone_top_des_view)).getText().toString());
		HorizontalListView visitors = zone.findViewById(R.id.userzone_top_hor_listview);
		// The adapter count must reach exactly 10, so the strip is checked for a full load, not
		// only a non-empty one.
		Wait.until("the visitors", () -> visitors.getAdapter().getCount() == 10);

		// A drag along the strip only scrolls it; a tap on it opens the visitor list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The first sequence moves from x=10 to x=200, 190 pixels of travel, which is read as a
		// drag; the later down and up both at x=10 is the tap.
		touch(visitors, MotionEvent.ACTION_DOWN, 10);
		touch(visitors, MotionEvent.ACTION_MOVE, 200);
		touch(visitors, MotionEvent.ACTION_UP, 200);
		// Null shows that the drag started nothing and left the queue empty, so the next read
		// returns only what the tap started.
		assertNull(shadowOf(zone).getNextStartedActivity());
		touch(visitors, MotionEvent.ACTION_DOWN, 10);
		touch(visitors, MotionEvent.ACTION_UP, 10);
		assertEquals(StaffInfoListActivity.class.getName(),
				shadowOf(zone).getNextStartedActivity().getComponent().getClassName());
	}

	private static void touch(View view, int action, float x) {
		// Every event uses time 0 and y=10; only the action and x change, so the drag and the tap
		// differ only in horizontal distance.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
	}
}

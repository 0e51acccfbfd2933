/*
 * Posts a message into the "病例讨论" circle as user 1001 and checks that it heads that circle's list.
 * The path runs from the circles list to the circle's posts, then through the top-right popup's
 * "发消息" entry to the editor, and finally to send. The editor's result is handed back to the circle
 * by hand with receiveResult, which is what makes the circle show the new post. Two private
 * helpers find a row by its text and click a labelled view inside the popup.
 */
package com.soltanix.ydb.act.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.act.staff.StaffGroupActivity;
import com.soltanix.ydb.act.staff.StaffGroupListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.FreshZzsSingletons;
import testsupport.ListRows;
import testsupport.RouteTo;
import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/** Y24: a message posted from a circle's edit menu appears at the top of that circle. */
@RunWith(RobolectricTestRunner.class)
public class Y24CirclePostTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		// Singletons are cleared before each test so that no session or cached list carries over.
		FreshZzsSingletons.reset();
	}

	@Test
	public void aPostAppearsInItsCircle() {
		SeedUserSession.signIn(1001);
		StaffGroupActivity circles = RouteTo.open(StaffGroupActivity.class, YdbIntentUtils::intentToStaffGroupAct);
		ListView groups = circles.findViewById(R.id.common_listview);
		Wait.until("the circles", () -> !ListRows.items(groups).isEmpty());
		// The header count is added because performItemClick positions count headers, while row()
		// counts data rows only.
		groups.performItemClick(null, groups.getHeaderViewsCount() + row(groups, "病例讨论"), 0);
		StaffGroupListActivity circle = RouteTo.next(circles, StaffGroupListActivity.class);
		ListView posts = circle.findViewById(R.id.common_listview);
		Wait.until("the posts", () -> !ListRows.items(posts).isEmpty());

		circle.findViewById(R.id.common_base_toptitle_right_img).performClick();
		// The popup is reached through the application's shadow, and its label is searched for
		// inside the content view.
		clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "发消息");
		MessageEditActivity edit = RouteTo.next(circle, MessageEditActivity.class);
		((EditText) edit.findViewById(R.id.messageEdit_edit_view)).setText("圈子新帖：胸痛病例随访");
		edit.findViewById(R.id.common_base_toptitle_right_img).performClick();
		Wait.until("the post sent", edit::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

		// The intent the circle started for a result is replayed with RESULT_OK, so the circle's
		// result handler runs as it would after the editor closes.
		shadowOf(circle).receiveResult(shadowOf(circle).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		Wait.until("the new post", () -> ListRows.text(posts, 0).contains("圈子新帖：胸痛病例随访"));
		assertTrue(ListRows.text(posts, 0).contains("张明"));
	}

	/**
	 * Returns the index of the first data row whose text contains the given string. It throws
	 * AssertionError when no row matches, which fails the test and names the missing text.
	 */
	private static int row(ListView list, String text) {
		for (int i = 0; i < ListRows.items(list).size(); i++) {
			if (ListRows.text(list, i).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/**
	 * Searches depth first for a TextView whose whole text equals the given string, then clicks it
	 * and reports whether the click was handled. When nothing matches it returns false.
	 */
	private static boolean clickText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			View target = view;
			// The label itself may have no listener, so the search climbs to the nearest ancestor
			// that has one. It stops at the root, whose parent is not a View.
			while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
				target = (View) target.getParent();
			}
			return target.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}

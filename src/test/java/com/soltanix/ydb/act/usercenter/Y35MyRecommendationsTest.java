/*
 * Opens 我的推荐 directly through its intent for user 1002, waits for the list, and checks that the
 * first row holds 临床指南解读 第1讲. It then taps the first row by sending a down and an up touch at the
 * same point to the row's horizontal scroller, and expects the resource detail screen to start.
 * The scroller helper finds that scroller by walking the row's view tree depth first.
 */
package com.soltanix.ydb.act.usercenter;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.act.knowledge.KnoResourceDetailActivity;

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

/**
 * Y35 (a screen no caller opens): "我的推荐", opened by its intent, lists the user's
 * recommendations and opens one's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class Y35MyRecommendationsTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
	}

	@Test
	public void myRecommendationsListAndOpen() {
		SeedUserSession.signIn(1002);
		YdbMyRecActivity mine = RouteTo.open(YdbMyRecActivity.class, YdbIntentUtils::intentToMyRecAct);
		ListView list = mine.findViewById(R.id.common_listview);
		Wait.until("my recommendations", () -> !ListRows.items(list).isEmpty());
		assertTrue(ListRows.text(list, 0), ListRows.text(list, 0).contains("临床指南解读 第1讲"));
		// A tap on the row (its swipe-to-delete scroller) opens the resource.
		android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		android.view.View scroller = scroller(row);
		// The down at time 0 and the up at 50 ms land on the same point (10, 10) with no move
		// between them, so the scroller gets a tap rather than a swipe.
		scroller.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		scroller.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
		RouteTo.next(mine, KnoResourceDetailActivity.class);
	}

	/**
	 * Returns the view itself if it is a HorizontalScrollView, otherwise the first match found
	 * depth first among its children in order, or null. For a view that is not a ViewGroup, the
	 * instanceof check in the loop condition ends the loop at once.
	 */
	private static android.view.View scroller(android.view.View view) {
		if (view instanceof android.widget.HorizontalScrollView) {
			return view;
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			android.view.View found = scroller(((android.view.ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}

/*
 * Drives the knowledge screen as signed-in user 1001 against the StandIn backend. It waits for the
 * first tab and its banner area, then taps the first banner to reach the lecture list. It checks
 * that four past lectures are listed and that the first row has the expected text. It then taps
 * the title bar's right image and checks two things: exactly one courseWishes record for user 1001
 * appears, and the image stops being clickable. Each Wait.until polls a condition, so a view is
 * looked up only after the fragment holding it exists.
 */
package com.soltanix.ydb.act.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;

import nf.framework.expand.widgets.BannerGalleryView;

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
 * Y21: the knowledge tab's live-lecture banner opens the lecture list (past lectures listed, the
 * coming ones in its banner); "I want to teach" sends the wish once and greys out.
 */
@RunWith(RobolectricTestRunner.class)
public class Y21LiveLectureListTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		// Resets the shared singletons before each test, since Robolectric can run several tests
		// in one process.
		FreshZzsSingletons.reset();
	}

	@Test
	public void lectureListFromTheBannerAndIWantToTeach() {
		SeedUserSession.signIn(1001);
		KnowledgeActivity kno = RouteTo.open(KnowledgeActivity.class, YdbIntentUtils::intentToKnowledgeAct);
		Wait.until("the first tab", () -> kno.getCurrentTabFragment() != null);
		View tab = kno.getCurrentTabFragment().getView();
		Wait.until("the banners", () -> tab.findViewById(R.id.messagev2_bannerlayout).getVisibility() == View.VISIBLE);
		// The first banner (议题讲解) is of the live-lecture kind.
		((BannerGalleryView) tab.findViewById(R.id.banner_gallery_layout_gallery)).getImggallery().performItemClick(null, 0, 0);
		KnoActiveListActivity lectures = RouteTo.next(kno, KnoActiveListActivity.class);

		ListView list = lectures.findViewById(R.id.common_listview);
		Wait.until("the past lectures", () -> ListRows.items(list).size() == 4);
		assertTrue(ListRows.text(list, 0), ListRows.text(list, 0).contains("往期直播：专家讲座3"));

		View teach = lectures.findViewById(R.id.common_base_toptitle_right_img);
		teach.performClick();
		// The wish is awaited through the backend's collection, and the button state is awaited
		// separately, because the stored record and the view can change at different moments.
		Wait.until("the wish", () -> server.backend().collection("courseWishes").size() == 1);
		Wait.until("the greyed button", () -> !teach.isClickable());
		assertEquals(1001, server.backend().collection("courseWishes").get(0).getAsJsonObject().get("userID").getAsInt());
		assertFalse(teach.isClickable());
	}
}

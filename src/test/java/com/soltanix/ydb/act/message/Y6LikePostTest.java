package com.soltanix.ydb.act.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltanix.ydb.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.ListHeader;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Y6: liking a post raises its count on the server and on the screen, once; leaving the post
 * tells the square which post was liked.
 */
@RunWith(RobolectricTestRunner.class)
public class Y6LikePostTest {

	@Rule
	public StandIn server = new StandIn();

	@Test
	public void aLikeRaisesTheCountOnce() {
		MessageDetailActivity detail = Y7PostCommentsTest.openPost(server, "702");
		ListView list = detail.findViewById(R.id.common_listview);
		// The post itself is shown in a list header, found as the header that holds the like
		// layout.
		View header = ListHeader.holding(list, R.id.messagev2_item_zan_layout);
		TextView count = header.findViewById(R.id.messagev2_item_zan_view);
		int before = server.backend().find("issues", "id", "702").get("num").getAsInt();
		assertEquals(String.valueOf(before), count.getText().toString());

		header.findViewById(R.id.messagev2_item_zan_layout).performClick();
		// The test waits on the screen first. It then checks that the server's count rose by
		// exactly one as well.
		Wait.until("the like", () -> String.valueOf(before + 1).equals(count.getText().toString()));
		assertEquals(before + 1, server.backend().find("issues", "id", "702").get("num").getAsInt());
		// The area is no longer clickable, so a second tap cannot raise the count again.
		assertFalse(header.findViewById(R.id.messagev2_item_zan_layout).isClickable());

		detail.onBackPressed();
		assertEquals(122, shadowOf(detail).getResultCode());
		assertEquals("702", shadowOf(detail).getResultIntent().getStringExtra("intent-issueId"));
	}
}

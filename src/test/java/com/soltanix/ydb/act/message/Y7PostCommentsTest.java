package com.soltanix.ydb.act.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.LatestToastText;
import testsupport.ListHeader;
import testsupport.ListRows;
import testsupport.MessageSquareScreen;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Y7: a post opened from the square shows its text and its comments page by page; a comment
 * written under it is posted and appears on top; an empty comment is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class Y7PostCommentsTest {

	@Rule
	public StandIn server = new StandIn();

	static MessageDetailActivity openPost(StandIn server, String issueId) {
		MessageV2Activity square = MessageSquareScreen.open(server, 1001);
		// The square only serves as the context the helper starts from. Its started intent is read
		// on the next line.
		YdbIntentUtils.intentToMessageDetailAct(square, issueId);
		Intent toDetail = shadowOf(square).getNextStartedActivity();
		MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, toDetail).setup().get();
		ListView list = detail.findViewById(R.id.common_listview);
		// The header's like area becoming visible is taken as the sign that the post has loaded.
		Wait.until("the post", () -> ListHeader.holding(list, R.id.messagev2_item_zan_layout).getVisibility() == View.VISIBLE);
		return detail;
	}

	@Test
	public void commentWrittenUnderAPostAppearsOnTop() {
		MessageDetailActivity detail = openPost(server, "701");
		ListView list = detail.findViewById(R.id.common_listview);
		Wait.until("the comments", () -> ListRows.items(list).size() == 20);
		TextView summary = ListHeader.holding(list, R.id.messagev2_item_summary_view).findViewById(R.id.messagev2_item_summary_view);
		assertEquals("病例分享：40 岁患者胸痛待查，请大家讨论。", summary.getText().toString());

		EditText edit = detail.findViewById(R.id.addcomment_contentedit_view);
		edit.setText("同意，先做冠脉CTA");
		detail.findViewById(R.id.addcomment_publish_btn).performClick();
		Wait.until("the new comment", () -> ListRows.items(list).size() == 21);

		assertTrue(ListRows.text(list, 0), ListRows.text(list, 0).contains("同意，先做冠脉CTA"));
		// The input box is emptied once the comment has been published.
		assertEquals("", edit.getText().toString());
		JsonObject reply = server.backend().find("replies", "content", "同意，先做冠脉CTA");
		assertEquals("701", reply.get("issue_id").getAsString());
		assertEquals(1001, reply.getAsJsonObject("user").get("userID").getAsInt());
	}

	@Test
	public void emptyCommentIsRefused() {
		MessageDetailActivity detail = openPost(server, "702");
		detail.findViewById(R.id.addcomment_publish_btn).performClick();
		// The toast is checked straight after the click, without a wait, so the refusal happens on
		// the click itself.
		assertEquals("请填写吐槽内容", LatestToastText.get());
		assertFalse(server.backend().log().contains("reply/pub"));
	}
}

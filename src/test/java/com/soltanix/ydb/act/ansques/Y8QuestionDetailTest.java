/*
 * Opens the message square as user 1003, taps the third feed post and follows its intent to
 * QuestionDetailActivity for issue 801. The detail list's header shows the title and summary and
 * its rows show the answers. The title bar's left button marks the question useful: after one tap
 * the button is no longer clickable and the backend's num for 801 reads 1.
 */
package com.soltanix.ydb.act.ansques;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.act.message.MessageV2Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.ListRows;
import testsupport.MessageSquareScreen;
import testsupport.ListHeader;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Y8: a shared question tapped in the square opens with its title, text and answers; a shared
 * question can be marked useful, once.
 */
@RunWith(RobolectricTestRunner.class)
public class Y8QuestionDetailTest {

	@Rule
	public StandIn server = new StandIn();

	@Test
	public void questionFromTheSquareShowsItsAnswers() {
		MessageV2Activity square = MessageSquareScreen.open(server, 1003);
		ListView feed = square.findViewById(R.id.common_listview);
		Wait.until("the feed", () -> ListRows.items(feed).size() == 20);
		// The third post of the square is the shared question 801.
		feed.performItemClick(null, feed.getHeaderViewsCount() + 2, 0);
		Intent toQuestion = shadowOf(square).getNextStartedActivity();
		assertEquals("801", toQuestion.getStringExtra("intent-issueId"));

		QuestionDetailActivity question = Robolectric.buildActivity(QuestionDetailActivity.class, toQuestion).setup().get();
		ListView list = question.findViewById(R.id.common_listview);
		// The title is in a list header rather than the activity layout, so ListHeader finds the
		// header that holds the title view, and the summary is read from that same header.
		View header = ListHeader.holding(list, R.id.question_detail_top_title_view);
		TextView title = header.findViewById(R.id.question_detail_top_title_view);
		// Title and answers arrive separately, so each gets its own wait.
		Wait.until("the question", () -> "请教问题1".equals(title.getText().toString()));
		Wait.until("the answers", () -> ListRows.items(list).size() == 1);
		assertEquals("患者血压控制不佳，如何调整用药？（1）",
				((TextView) header.findViewById(R.id.question_detail_top_summary_view)).getText().toString());
		assertTrue(ListRows.text(list, 0).contains("先评估依从性，再考虑联合用药。"));

		View useful = question.findViewById(com.jalnetor.zzs.R.id.common_base_toptitle_left_img);
		assertEquals(View.VISIBLE, useful.getVisibility());
		useful.performClick();
		// Waiting on the button keeps num from being read before the mark reaches the backend; num
		// 1 after a single tap shows it was counted once.
		Wait.until("the mark", () -> !useful.isClickable());
		assertEquals(1, server.backend().find("issues", "id", "801").get("num").getAsInt());
		// The button stays unclickable after the mark.
		assertFalse(useful.isClickable());
	}
}

/*
 * Adds a copy of question 822 owned by user 1003 under id 899, then opens "my questions" as user
 * 1001 and checks ownership and paging. The first page must hold 20 rows headed by 请教问题22, one
 * load-more must bring the count to 22 ending in 请教问题1, and no row may be the copied question.
 * Tapping the first question must start ChatActivity for issue 822.
 */
package com.soltanix.ydb.act.ansques;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.soltanix.im.act.ChatActivity;
import com.soltanix.ydb.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.ListRows;
import testsupport.MessageSquareScreen;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Y10: "my questions" lists the user's own questions (not others'), newest first, a page at a time; a question
 * opens its chat with the team.
 */
@RunWith(RobolectricTestRunner.class)
public class Y10MyQuestionsTest {

	@Rule
	public StandIn server = new StandIn();

	@Test
	public void listsMyQuestionsNewestFirstAndOpensTheirChat() {
		// deepCopy leaves the seeded 822 untouched; only the copy gets the new id, title and owner
		// before it is added to the collection.
		JsonObject othersQuestion = server.backend().find("issues", "id", "822").deepCopy();
		othersQuestion.addProperty("id", "899");
		othersQuestion.addProperty("title", "别人的问题");
		othersQuestion.getAsJsonObject("user").addProperty("userID", 1003);
		server.backend().collection("issues").add(othersQuestion);

		MyQuesActivity mine = Y9AskMentorTest.openMyQuestions(server, 1001);
		ListView list = mine.findViewById(R.id.common_listview);
		Wait.until("my questions", () -> ListRows.items(list).size() == 20);
		assertTrue(ListRows.text(list, 0), ListRows.text(list, 0).contains("请教问题22"));

		// The second page adds 2 rows, so 20 plus 2 gives 22, and index 21, the last row, is the
		// oldest question.
		mine.OnScrollLoadMore(null);
		Wait.until("the next page", () -> ListRows.items(list).size() == 22);
		assertTrue(ListRows.text(list, 21), ListRows.text(list, 21).contains("请教问题1"));
		for (int i = 0; i < 22; i++) {
			assertFalse(ListRows.text(list, i).contains("别人的问题"));
		}

		// Click positions count the list's header views, so the first question sits at
		// getHeaderViewsCount().
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent toChat = shadowOf(mine).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), toChat.getComponent().getClassName());
		assertEquals("822", toChat.getStringExtra("intent-issueId"));
	}
}

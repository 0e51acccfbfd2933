package com.soltanix.ydb.act.mentor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.soltanix.ydb.R;
import com.soltanix.ydb.act.TabManagerActivity;
import com.soltanix.ydb.act.message.MessageV2Activity;

import nf.framework.expand.dialog.BaseDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.LatestToastText;
import testsupport.ListRows;
import testsupport.MessageSquareScreen;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Y4: a doctor in no mentor team taps a team entry of the square, is offered to apply, picks a
 * team from the list and applies; while the application waits the entries say so.
 */
@RunWith(RobolectricTestRunner.class)
public class Y4ApplyMentorTeamTest {

	@Rule
	public StandIn server = new StandIn();

	@Test
	public void appliesToTheChosenTeamFromTheSquare() {
		MessageV2Activity square = MessageSquareScreen.open(server, 1116);
		square.findViewById(R.id.messagev2_func_quesLayout).performClick();
		Wait.until("the offer to apply", () -> ShadowDialog.getLatestDialog() instanceof BaseDialog);
		// The right button goes on to the team list. Its intent is then taken from the square's
		// started activities.
		ShadowDialog.getLatestDialog().findViewById(nf.framework.expand.R.id.expand_dialog_btn_right).performClick();

		Intent toList = shadowOf(square).getNextStartedActivity();
		ApplyMentorListActivity teams = Robolectric.buildActivity(ApplyMentorListActivity.class, toList).setup().get();
		ListView list = teams.findViewById(R.id.common_listview);
		Wait.until("the teams", () -> ListRows.items(list).size() == 10);
		assertTrue(ListRows.text(list, 0).contains("李华心内科导师团"));

		// The row view comes straight from the adapter at the first position after the headers, so
		// its apply button can be clicked without laying out the list.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		row.findViewById(R.id.applymentor_item_action_view).performClick();
		// The application is sent asynchronously, so the test waits first for the stored record
		// and then for the toast.
		Wait.until("the application", () -> server.backend().collection("applies").size() == 1);
		Wait.until("the answer", () -> "您的申请已提交审核，请耐心等待".equals(LatestToastText.get()));

		JsonObject apply = server.backend().collection("applies").get(0).getAsJsonObject();
		assertEquals(1116, apply.get("userID").getAsInt());
		assertEquals(1, apply.get("teamID").getAsInt());
		assertEquals(TabManagerActivity.class.getName(),
				shadowOf(teams).getNextStartedActivity().getComponent().getClassName());
		assertTrue(teams.isFinishing());
	}

	@Test
	public void whileTheApplicationWaitsTheSquareSaysSo() {
		JsonObject apply = new JsonObject();
		apply.addProperty("userID", 1116);
		apply.addProperty("teamID", 2);
		// The record is seeded before the square opens, so the waiting application already exists
		// when the entry is tapped.
		server.backend().collection("applies").add(apply);

		MessageV2Activity square = MessageSquareScreen.open(server, 1116);
		square.findViewById(R.id.messagev2_func_transferLayout).performClick();
		Wait.until("the status", () -> "您的申请正在审核中，请耐心等待".equals(LatestToastText.get()));
		// A null next intent means the entry started no screen.
		assertEquals(null, shadowOf(square).getNextStartedActivity());
	}
}

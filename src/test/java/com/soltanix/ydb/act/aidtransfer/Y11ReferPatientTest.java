/*
 * Drives a referral from the message square's edit menu. menu taps an entry, openForm follows the
 * refer entry to AidTransferEditActivity and fill completes every field; the right buttons of the
 * form and then the confirm screen submit it. The first test checks the record saved in the
 * transfers collection, the chat intent it starts and the first row of "my referrals". The second
 * checks that a short mobile number stops at a toast. The third checks that users 1116 and 1117
 * are turned away at the menu and that nothing is posted to transfer/save. Each screen is built
 * from the intent that the previous one started.
 */
package com.soltanix.ydb.act.aidtransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soltanix.ydb.EditMenuPop;
import com.soltanix.ydb.R;
import com.soltanix.ydb.act.message.MessageV2Activity;

import nf.framework.expand.dialog.ListItemDialog;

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
 * Y11: a doctor refers a patient to the team's mentor from the square's edit menu: the form, then
 * the confirm screen, which saves the referral, opens its chat, and the referral heads "my
 * referrals". The form refuses a wrong
 * phone number; the menu refuses asking and referring without a team, and referring to a team
 * that takes no referrals.
 */
@RunWith(RobolectricTestRunner.class)
public class Y11ReferPatientTest {

	@Rule
	public StandIn server = new StandIn();

	/**
	 * Positions in the edit menu's list: 0 is the ask entry and 1 the refer entry.
	 */
	private static final int ASK = 0;
	private static final int REFER = 1;

	/** Taps an entry of the square's edit menu (top-right button). */
	private static void menu(MessageV2Activity square, int entry) {
		square.findViewById(com.jalnetor.zzs.R.id.common_base_toptitle_right_img).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		// Fails at once if the latest dialog is some dialog other than the edit menu, before any
		// list lookup.
		assertTrue(menu instanceof EditMenuPop);
		ListView items = menu.findViewById(R.id.common_listview);
		items.performItemClick(null, entry, 0);
	}

	private static AidTransferEditActivity openForm(MessageV2Activity square) {
		menu(square, REFER);
		Intent toForm = shadowOf(square).getNextStartedActivity();
		// setup takes the form through create, start and resume, so its views exist when fill
		// looks them up.
		return Robolectric.buildActivity(AidTransferEditActivity.class, toForm).setup().get();
	}

	private static void fill(AidTransferEditActivity form, String mobile) {
		((EditText) form.findViewById(R.id.aidtransferEdit_name_view)).setText("刘患者");
		// Sex is picked from a list dialog, not typed; entry 0 gives 男, which the first test
		// asserts and expects to find on the saved record.
		form.findViewById(R.id.aidtransferEdit_sex_view).performClick();
		((ListItemDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		((EditText) form.findViewById(R.id.aidtransferEdit_age_view)).setText("63");
		((EditText) form.findViewById(R.id.aidtransferEdit_mobile_view)).setText(mobile);
		((EditText) form.findViewById(R.id.aidtransferEdit_familymobile_view)).setText("13700000002");
		((EditText) form.findViewById(R.id.aidtransferEdit_edit_view)).setText("胸痛三天，肌钙蛋白升高");
	}

	@Test
	public void referralConfirmedIsSavedAndHeadsMyReferrals() {
		MessageV2Activity square = MessageSquareScreen.open(server, 1001);
		AidTransferEditActivity form = openForm(square);
		fill(form, "13700000001");
		assertEquals("男", ((TextView) form.findViewById(R.id.aidtransferEdit_sex_view)).getText().toString());
		form.findViewById(com.jalnetor.zzs.R.id.common_base_toptitle_right_img).performClick();

		Intent toConfirm = shadowOf(form).getNextStartedActivity();
		AidTransferConfirmActivity confirm = Robolectric.buildActivity(AidTransferConfirmActivity.class, toConfirm).setup().get();
		confirm.findViewById(com.jalnetor.zzs.R.id.common_base_toptitle_right_img).performClick();
		// Saving and closing both finish asynchronously, so each is awaited rather than asserted
		// at once; the record is looked up by patient name.
		Wait.until("the referral", () -> server.backend().find("transfers", "patient", "刘患者") != null);
		Wait.until("the confirm screen to close", confirm::isFinishing);

		JsonObject saved = server.backend().find("transfers", "patient", "刘患者");
		assertEquals("男", saved.get("sex").getAsString());
		assertEquals("63", saved.get("age").getAsString());
		assertEquals("13700000001", saved.get("mobile").getAsString());
		// 1001 is the user who opened the square and sent the referral, and 1002 is the user it is
		// addressed to.
		assertEquals(1001, saved.getAsJsonObject("user").get("userID").getAsInt());
		assertEquals(1002, saved.getAsJsonObject("toUser").get("userID").getAsInt());
		Intent toChat = shadowOf(confirm).getNextStartedActivity();
		// The chat started after saving carries the new record's id under intent-aidTransferId,
		// which ties the chat to that referral.
		assertEquals(saved.get("id").getAsString(), toChat.getStringExtra("intent-aidTransferId"));

		square.findViewById(R.id.messagev2_func_transferLayout).performClick();
		Intent toMine = shadowOf(square).getNextStartedActivity();
		MyAidTransferActivity mine = Robolectric.buildActivity(MyAidTransferActivity.class, toMine).setup().get();
		ListView list = mine.findViewById(R.id.common_listview);
		// The list loads asynchronously, so the wait is for any row; row 0 must then hold the
		// complaint text that was just sent, since the newest referral heads the list.
		Wait.until("my referrals", () -> !ListRows.items(list).isEmpty());
		assertTrue(ListRows.text(list, 0), ListRows.text(list, 0).contains("胸痛三天，肌钙蛋白升高"));
	}

	@Test
	public void wrongPhoneNumberIsRefused() {
		AidTransferEditActivity form = openForm(MessageSquareScreen.open(server, 1001));
		// Seven digits make an invalid mobile number, so the right button must show the toast and
		// start no screen.
		fill(form, "1370000");
		form.findViewById(com.jalnetor.zzs.R.id.common_base_toptitle_right_img).performClick();
		assertEquals("您输入的是一个无效手机号码", LatestToastText.get());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void menuRefusesWithoutTeamOrWithoutReferrals() {
		// User 1116 has no team: the ask entry answers with a text dialog rather than a toast, and
		// opens nothing.
		MessageV2Activity unbound = MessageSquareScreen.open(server, 1116);
		menu(unbound, ASK);
		assertEquals("您未绑定任何导师，提交导师申请后请耐心等待导师分配",
				((TextView) ShadowDialog.getLatestDialog().findViewById(nf.framework.expand.R.id.expand_dialog_txt_view))
						.getText().toString());
		assertNull(shadowOf(unbound).getNextStartedActivity());

		// 1117 joins a team that takes no referrals.
		for (JsonElement team : server.backend().collection("teams")) {
			// The backend is changed before the square is opened for 1117, so whatever the square
			// loads for that user already includes team 4.
			if (team.getAsJsonObject().get("itemId").getAsInt() == 4) {
				team.getAsJsonObject().getAsJsonArray("studentIDs").add(1117);
			}
		}
		MessageV2Activity noReferrals = MessageSquareScreen.open(server, 1117);
		menu(noReferrals, REFER);
		assertEquals("抱歉，导师团未开通转诊功能", LatestToastText.get());
		assertNull(shadowOf(noReferrals).getNextStartedActivity());
		// Beyond the toast, the backend log shows that no request for transfer/save was made.
		assertFalse(server.backend().log().contains("transfer/save"));
	}
}

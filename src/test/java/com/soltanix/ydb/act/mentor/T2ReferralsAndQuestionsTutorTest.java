/*
 * Exercises the tutor's screens reached from the mentor home. The tests cover accepting a referral
 * from its chat card, a refused accept by a user the referral did not go to, and sharing and
 * withdrawing a team question through a row's long-press menu. Each test starts from tutorAtHome,
 * which signs in user 1002, connects chat through ChatPeer, builds the home and waits until the
 * saved preferences report the doctor team. Results are checked both on screen and in the StandIn
 * backend's stored records. The private helpers find a question's row by id, build that row's view
 * from the wrapped adapter, read its flag and drive its long-press menu.
 */
package com.soltanix.ydb.act.mentor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soltanix.im.act.ChatActivity;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.act.aidtransfer.AidTransferDetailActivity;
import com.soltanix.ydb.act.aidtransfer.MyAidTransferActivity;
import com.soltanix.ydb.act.ansques.DiscussListActivity;
import com.soltanix.ydb.act.ansques.MyQuesActivity;
import com.soltanix.ydb.vo.AidTransferVO;
import com.soltanix.ydb.vo.MessageV2VO;

import java.util.List;

import nf.framework.expand.dialog.ListItemDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Broker;
import testsupport.ChatPeer;
import testsupport.ListRows;
import testsupport.MqttServiceHost;
import testsupport.NextScreen;
import testsupport.RouteTo;
import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/** T2: the tutor's side of referrals and questions, from the mentor home of the tutor build. */
@RunWith(RobolectricTestRunner.class)
public class T2ReferralsAndQuestionsTutorTest {

	@Rule
	public StandIn server = new StandIn();
	@Rule
	public Broker broker = new Broker();
	@Rule
	public MqttServiceHost mqtt = new MqttServiceHost();

	/**
	 * Built in tutorAtHome before each test and used by the tests that navigate from its tiles.
	 */
	private MentorHomeActivity home;

	@Before
	public void tutorAtHome() {
		// Cleared before each test so that a value left in this static by an earlier test is not
		// reused.
		YdbAppSharePre.ausss = null;
		ChatPeer.signInAndConnect(broker, 1002);
		home = Robolectric.buildActivity(MentorHomeActivity.class).setup().get();
		// Later steps open team lists, so setup waits until the preferences say the user is in a
		// doctor team.
		Wait.until("the team loaded", () -> YdbAppSharePre.getInstance_2(home).isInDoctorTeam());
	}

	@Test
	public void aReferralSentToTheTutorIsAcceptedFromItsChat() {
		home.findViewById(R.id.mentor_home_layout_transfer_btn).performClick();
		MyAidTransferActivity referrals = NextScreen.open(MyAidTransferActivity.class);
		ListView list = (ListView) referrals.findViewById(R.id.common_listview);
		// Twenty rows are awaited. The first row's text must begin with the referral's sender line
		// followed by '|'.
		Wait.until("the referrals sent to the tutor", () -> ListRows.items(list).size() == 20);
		assertTrue(ListRows.text(list, 0).startsWith("来自:张明  心内科  主治医师|"));
		// The tutor build refers no patient itself.
		assertEquals(View.GONE, referrals.findViewById(com.jalnetor.zzs.R.id.common_base_toptitle_right_img).getVisibility());
		list.performItemClick(null, list.getHeaderViewsCount(), 0);

		ChatActivity chat = NextScreen.open(ChatActivity.class);
		// Hands the chat to MqttServiceHost before its messages are awaited.
		MqttServiceHost.onTop(chat);
		ListView messages = (ListView) chat.findViewById(R.id.list);
		Wait.until("the referral's card", () -> ChatPeer.rows(messages).size() == 1);
		// Tapping the topic area of the referral's card opens the referral's detail.
		ChatPeer.rowView(messages, 0).findViewById(R.id.ll_topic).performClick();

		AidTransferDetailActivity detail = NextScreen.open(AidTransferDetailActivity.class);
		Button accept = (Button) detail.findViewById(R.id.aidtransfer_detail_btn);
		// The detail counts as loaded once the backend has logged the fetch of referral 921.
		Wait.until("the detail", () -> server.backend().log().contains("transfer/get/921"));
		View patient = detail.findViewById(R.id.aidtransfer_confirm__userinfo_layout);
		assertEquals("接受转诊", accept.getText().toString());
		// Before acceptance the patient block is hidden. After it, the button reads '转诊已接受' and
		// stops being clickable, the patient block shows the patient's name, and the stored status
		// becomes 'confirm'.
		assertEquals(View.GONE, patient.getVisibility());
		accept.performClick();
		Wait.until("the accept", () -> "转诊已接受".equals(accept.getText().toString()));
		assertFalse(accept.isClickable());
		assertEquals(View.VISIBLE, patient.getVisibility());
		assertEquals("患者21", ((TextView) detail.findViewById(R.id.aidtransfer_confirm_layout_nameview)).getText().toString());
		assertEquals("confirm", server.backend().find("transfers", "id", "921").get("status").getAsString());
	}

	@Test
	public void onlyTheTutorAReferralWentToMayAcceptIt() {
		// Switches the session to user 1005 after the tutor setup. Referral 910 is opened directly
		// from its stored record, deserialised into AidTransferVO with Gson.
		SeedUserSession.signIn(1005);
		AidTransferVO other = new com.google.gson.Gson().fromJson(
				server.backend().find("transfers", "id", "910"), AidTransferVO.class);
		AidTransferDetailActivity detail = RouteTo.open(AidTransferDetailActivity.class,
				caller -> YdbIntentUtils.intentToAidTransferDetailAct(caller, other));
		Button accept = (Button) detail.findViewById(R.id.aidtransfer_detail_btn);
		accept.performClick();
		// String.valueOf turns a missing toast into the text "null", so equals does not throw. The
		// stored status staying 'wait' shows the record is unchanged.
		Wait.until("the refusal", () -> "只有接诊导师可以确认转诊".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("接受转诊", accept.getText().toString());
		assertEquals("wait", server.backend().find("transfers", "id", "910").get("status").getAsString());
	}

	@Test
	public void aQuestionSharedByTheTutorShowsInTheDiscussionHighlights() {
		MyQuesActivity questions = openQuestions();
		ListView list = (ListView) questions.findViewById(R.id.common_listview);
		// Question 804 starts unshared, so its flag is GONE before the share.
		int row = rowOf(list, "804");
		assertEquals(View.GONE, flag(list, row));

		longPress(list, row, "晒出问题到消息广场");
		// The store changes before the answer reaches the screen: wait for the screen.
		Wait.until("the share", () -> flag(list, row) == View.VISIBLE);
		assertTrue(server.backend().find("issues", "id", "804").get("isShare").getAsBoolean());

		// The class screen's first menu row opens the discussion highlights, where 804 must now be
		// one of the four shared questions.
		home.findViewById(R.id.mentor_home_layout_class_btn).performClick();
		ClassMateInfoActivity classInfo = NextScreen.open(ClassMateInfoActivity.class);
		((ListView) classInfo.findViewById(R.id.classmate_layout_listview)).performItemClick(null, 0, 0);
		DiscussListActivity discuss = NextScreen.open(DiscussListActivity.class);
		ListView highlights = (ListView) discuss.findViewById(R.id.common_listview);
		Wait.until("the shared questions", () -> ListRows.items(highlights).size() == 4);
		assertTrue(ListRows.items(highlights).stream().anyMatch(q -> "804".equals(((MessageV2VO) q).getId())));
	}

	@Test
	public void aSharedQuestionIsWithdrawnFromTheSameMenu() {
		MyQuesActivity questions = openQuestions();
		ListView list = (ListView) questions.findViewById(R.id.common_listview);
		// Question 803 starts shared. Withdrawing it must clear isShare and remove shareUser from
		// the stored issue.
		int row = rowOf(list, "803");
		assertEquals(View.VISIBLE, flag(list, row));

		longPress(list, row, "撤回晒出的问题");
		Wait.until("the withdrawal", () -> flag(list, row) == View.GONE);
		JsonObject issue = server.backend().find("issues", "id", "803");
		assertFalse(issue.get("isShare").getAsBoolean());
		assertFalse(issue.has("shareUser"));
	}

	/**
	 * Opens the questions tile, checks the screen title and waits for 20 rows before returning, so
	 * callers can look up rows by id straight away.
	 */
	private MyQuesActivity openQuestions() {
		home.findViewById(R.id.mentor_home_layout_ques_btn).performClick();
		MyQuesActivity questions = NextScreen.open(MyQuesActivity.class);
		assertEquals("同行提问", ((TextView) questions.findViewById(com.jalnetor.zzs.R.id.common_base_top_title_textview))
				.getText().toString());
		ListView list = (ListView) questions.findViewById(R.id.common_listview);
		Wait.until("the team's questions", () -> ListRows.items(list).size() == 20);
		return questions;
	}

	/**
	 * Linear search over the adapter items, comparing each MessageV2VO id. It returns the adapter
	 * position, not the list position with headers, and fails the test when no item matches.
	 */
	private static int rowOf(ListView list, String issueId) {
		List<Object> items = ListRows.items(list);
		for (int i = 0; i < items.size(); i++) {
			if (issueId.equals(((MessageV2VO) items.get(i)).getId())) {
				return i;
			}
		}
		throw new AssertionError("no question " + issueId);
	}

	/**
	 * Builds a new row view from the wrapped adapter, so position is an adapter index without
	 * headers. The cast needs the list's adapter to be a HeaderViewListAdapter. Each call makes a
	 * fresh view, so flag reflects the adapter's current data.
	 */
	private static View row(ListView list, int position) {
		return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
	}

	/** The visibility of the row's "shared" sun. */
	private static int flag(ListView list, int position) {
		return row(list, position).findViewById(R.id.ques_item_flag_view).getVisibility();
	}

	/**
	 * The menu's first entry must equal menuText: a shared question offers the withdraw text and
	 * an unshared one the share text. That first entry is then tapped.
	 */
	private static void longPress(ListView list, int position, String menuText) {
		View shown = row(list, position);
		// On screen the row sits in the list: the long press falls back to the parent's context menu.
		new android.widget.FrameLayout(list.getContext()).addView(shown);
		shown.findViewById(R.id.ques_item_layout).performLongClick();
		ListItemDialog menu = (ListItemDialog) ShadowDialog.getLatestDialog();
		ListView items = menu.getListView();
		// Any '|' in the row text is removed before it is compared with menuText.
		assertEquals(menuText, ListRows.text(items, 0).replace("|", ""));
		items.performItemClick(null, 0, 0);
	}
}

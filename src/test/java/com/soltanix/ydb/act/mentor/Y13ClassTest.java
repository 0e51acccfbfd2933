/*
 * Tests the class screen reached from the square's class button. It covers the member grid and its
 * chats, then the four class menu rows in order: discussion highlights, team courses, homework and
 * tips. enterClass signs a seed user in, builds MessageV2Activity, waits until the preferences
 * report the doctor team, taps the class button and returns the opened ClassMateInfoActivity.
 * tapMenu clicks a menu row by position. Each test checks what the screen shows and which intent
 * or screen a tap starts, and some also check toasts or the page served for a URL.
 */
package com.soltanix.ydb.act.mentor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltanix.im.act.ChatActivity;
import com.soltanix.im.util.NoteUtils;
import com.soltanix.im.vo.ChatTypeEnum;
import com.soltanix.ydb.EditMenuPop;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.act.ansques.DiscussListActivity;
import com.soltanix.ydb.act.ansques.QuestionDetailActivity;
import com.soltanix.ydb.act.message.MessageV2Activity;
import com.soltanix.ydb.vo.NoteVO;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import nf.framework.act.browser.InnerBrowserActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.BottomMenuTaps;
import testsupport.LatestToastText;
import testsupport.ListRows;
import testsupport.NextScreen;
import testsupport.SeedUserSession;
import testsupport.SignInPage;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Y13–Y17: my class from the square's class button: its members and chats, and its menu:
 * discussion highlights, team courses, homework and tips.
 */
@RunWith(RobolectricTestRunner.class)
public class Y13ClassTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void freshPrefs() {
		// Cleared before each test so a value left in this static by an earlier test is not
		// reused.
		YdbAppSharePre.ausss = null;
	}

	/** Signs in the seed doctor 1001 and enters the class from the square, as a user does. */
	private ClassMateInfoActivity enterClass() {
		// Every test except the single-page tips test uses user 1001.
		return enterClass(1001);
	}

	private ClassMateInfoActivity enterClass(int userId) {
		SeedUserSession.signIn(userId);
		MessageV2Activity square = Robolectric.buildActivity(MessageV2Activity.class).setup().get();
		// The class button is tapped only after the team is loaded, so the class screen has a team
		// to show.
		Wait.until("the team loaded", () -> YdbAppSharePre.getInstance_2(square).isInDoctorTeam());
		square.findViewById(R.id.messagev2_func_classLayout).performClick();
		return NextScreen.open(ClassMateInfoActivity.class);
	}

	private static void tapMenu(ClassMateInfoActivity classInfo, int item) {
		ListView menu = (ListView) classInfo.findViewById(R.id.classmate_layout_listview);
		// Passes item as both position and id. The tests below use rows 0 to 3 as highlights,
		// courses, homework and tips.
		menu.performItemClick(null, item, item);
	}

	@Test
	public void y13ClassShowsItsMembersAndOpensPrivateAndGroupChats() {
		ClassMateInfoActivity classInfo = enterClass();
		GridView members = (GridView) classInfo.findViewById(R.id.classmate_layout_gridview);
		// The grid must hold 13 members, and the title must show the same count.
		Wait.until("the members", () -> members.getAdapter().getCount() == 13);
		TextView title = (TextView) classInfo.findViewById(com.jalnetor.zzs.R.id.common_base_top_title_textview);
		assertEquals("班级信息(13人)", title.getText().toString());

		// 0 is the leader, 1 the user, 2 王强 (1003).
		members.performItemClick(null, 2, 2);
		Intent chat = NextScreen.intent(ChatActivity.class);
		assertEquals(ChatTypeEnum.private_chat, chat.getSerializableExtra("intent_type"));
		assertEquals(1003, ((YdbUserInfoVO) chat.getSerializableExtra(YdbIntentUtils.INTENT_ToUser)).getUserID());

		// The class button starts the group chat instead.
		classInfo.findViewById(R.id.classmate_layout_btn).performClick();
		assertEquals(ChatTypeEnum.group_chat, NextScreen.intent(ChatActivity.class).getSerializableExtra("intent_type"));
	}

	@Test
	public void y13NoChatWithOneselfAndATutorOpensTheMenuInstead() {
		ClassMateInfoActivity classInfo = enterClass();
		GridView members = (GridView) classInfo.findViewById(R.id.classmate_layout_gridview);
		Wait.until("the members", () -> members.getAdapter().getCount() == 13);
		// Tapping one's own cell, position 1, shows a toast instead of starting a chat.
		members.performItemClick(null, 1, 1);
		assertEquals("您不能与自己聊天", LatestToastText.get());
		// The leader (李华) gets the menu, not a chat.
		members.performItemClick(null, 0, 0);
		// The leader's tap shows an EditMenuPop dialog. The null check confirms that neither tap
		// started an activity.
		assertTrue(ShadowDialog.getLatestDialog() instanceof EditMenuPop && ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void y14DiscussionHighlightsListTheSharedQuestions() {
		ClassMateInfoActivity classInfo = enterClass();
		tapMenu(classInfo, 0);
		DiscussListActivity discuss = NextScreen.open(DiscussListActivity.class);
		ListView list = (ListView) discuss.findViewById(R.id.common_listview);
		Wait.until("the shared questions", () -> ListRows.items(list).size() == 3);
		// Three shared questions are awaited, and the first row's title ends with a count in
		// brackets. Tapping that row must send issue id 803 to QuestionDetailActivity.
		assertTrue(ListRows.text(list, 0), ListRows.text(list, 0).contains("患者血压控制不佳，如何调整用药？（3）"));

		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals("803", NextScreen.intent(QuestionDetailActivity.class).getStringExtra(YdbIntentUtils.INTENT_IssueId));
	}

	@Test
	public void y15TeamCoursesOpenInTheMentorResourceDetail() {
		ClassMateInfoActivity classInfo = enterClass();
		tapMenu(classInfo, 1);
		CourseListActivity courses = NextScreen.open(CourseListActivity.class);
		ListView list = (ListView) courses.findViewById(R.id.common_listview);
		// Ten courses are awaited. The first opens MentorResourceDetailActivity, whose title is
		// awaited before the bottom menu's '收藏' item is picked and the '操作成功' toast is expected.
		Wait.until("the team's courses", () -> ListRows.items(list).size() == 10);
		assertTrue(ListRows.text(list, 0), ListRows.text(list, 0).contains("团队课程1：心电图判读"));

		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		MentorResourceDetailActivity detail = NextScreen.open(MentorResourceDetailActivity.class);
		TextView detailTitle = (TextView) detail.findViewById(com.jalnetor.zzs.R.id.resource_detail_main_title_view);
		Wait.until("the course's detail", () -> "团队课程1：心电图判读".equals(detailTitle.getText().toString()));
		BottomMenuTaps.pick(detail, "收藏");
		Wait.until("the favourite", () -> "操作成功".equals(LatestToastText.get()));
	}

	@Test
	public void y16HomeworkOpensItsQuestionPageWithTheSession() throws Exception {
		ClassMateInfoActivity classInfo = enterClass();
		tapMenu(classInfo, 2);
		MentorTaskListActivity tasks = NextScreen.open(MentorTaskListActivity.class);
		ListView list = (ListView) tasks.findViewById(R.id.common_listview);
		Wait.until("the homework", () -> ListRows.items(list).size() == 10);
		assertTrue(ListRows.text(list, 0), ListRows.text(list, 0).contains("第1周作业"));

		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		String page = NextScreen.intent(InnerBrowserActivity.class).getStringExtra(InnerBrowserActivity.INTENT_URL);
		// The homework URL must contain both the task page and the user's token 'tk-doctor-1001'.
		// SignInPage.show then fetches that URL, and the page must name the homework.
		assertTrue(page, page.contains("http://files.ydb.example/task/501.html") && page.contains("tk-doctor-1001"));
		assertTrue(SignInPage.show(page).contains("第1周作业"));
	}

	@Test
	public void y17TipsListMineNewestFirstAndASavedTipJoinsThem() {
		ClassMateInfoActivity classInfo = enterClass();
		tapMenu(classInfo, 3);
		MyNoteListActivity tips = NextScreen.open(MyNoteListActivity.class);
		ListView list = (ListView) tips.findViewById(R.id.common_listview);
		Wait.until("my tips", () -> ListRows.items(list).size() == 20);
		assertTrue(ListRows.text(list, 0), ListRows.text(list, 0).contains("|笔记21："));

		// Chat text is saved as a tip this way (the chat's message menu).
		new NoteUtils(tips).createNote("新贴士：复查血钾");
		Wait.until("the saved tip", () -> "保存成功".equals(LatestToastText.get()));
		tips.onRefresh();
		Wait.until("the refreshed tips", () -> "新贴士：复查血钾".equals(((NoteVO) ListRows.items(list).get(0)).getContent()));
	}

	@Test
	public void y17ASinglePageOfTipsShowsWithoutLoadingMore() {
		// User 1003 is used because the tip created here is its only one, so a single page holds
		// every tip.
		ClassMateInfoActivity classInfo = enterClass(1003);
		tapMenu(classInfo, 3);
		MyNoteListActivity tips = NextScreen.open(MyNoteListActivity.class);
		ListView list = (ListView) tips.findViewById(R.id.common_listview);
		new NoteUtils(tips).createNote("王强的贴士");
		Wait.until("the saved tip", () -> "保存成功".equals(LatestToastText.get()));
		tips.onRefresh();
		Wait.until("the tip", () -> ListRows.items(list).size() == 1);
		// No footer view means no load-more row was added for a single page.
		assertEquals(0, list.getFooterViewsCount());
		assertTrue(ListRows.text(list, 0), ListRows.text(list, 0).contains("|王强的贴士|"));
	}
}

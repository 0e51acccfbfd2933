/*
 * Tests the mentor wall screen for two users. Team member 1001 sees the list of teams: the page's
 * first team is shown at the top and nine others in the list. Opening a team lists its six
 * members, with the team's name as the title. Doctor 1004, who is outside any team, gets a wall
 * with an apply button that starts ApplyMentorListActivity. Each screen fills in after its backend
 * call, so every check waits first.
 */
package com.soltanix.ydb.act.mentor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.act.staff.StaffInfoListActivity;
import com.soltanix.ydb.vo.StaffInfoVO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import testsupport.ListRows;
import testsupport.NextScreen;
import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/** Y18: the mentor wall tab, its list of teams and a team's members. */
@RunWith(RobolectricTestRunner.class)
public class Y18MentorWallTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void freshPrefs() {
		// Cleared before each test so a value left in this static by an earlier test is not
		// reused.
		YdbAppSharePre.ausss = null;
	}

	@Test
	public void aTeamMemberSeesTheTeamsAndATeamsMembers() {
		SeedUserSession.signIn(1001);
		// The wall is the second tab: TabManagerActivity starts it with a plain intent.
		MentorWallActivity wall = Robolectric.buildActivity(MentorWallActivity.class).setup().get();
		// The list fragment is read from the private field 'listFragment' by reflection, so
		// renaming that field breaks this test.
		MentorWallListFragment teams = ReflectionHelpers.getField(wall, "listFragment");
		// Both the fragment view and nine rows are required. The view check keeps the list lookup
		// from running before the fragment has created it.
		Wait.until("the list of teams", () -> teams.getView() != null && ListRows.items(teams.getFreshListView()).size() == 9);
		// The first team of the page heads the list; the others follow it.
		assertEquals("李华心内科导师团", ((TextView) wall.findViewById(R.id.mentorWallTop_name_view)).getText().toString());
		ListView list = teams.getFreshListView();
		assertTrue(ListRows.text(list, 0), ListRows.text(list, 0).startsWith("陈静神经内科导师团|"));

		// Header rows are added so that the first team row is the one tapped.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		StaffInfoListActivity members = NextScreen.open(StaffInfoListActivity.class);
		ListView memberList = (ListView) members.findViewById(R.id.common_listview);
		Wait.until("the team's members", () -> ListRows.items(memberList).size() == 6);
		assertEquals("陈静", ((StaffInfoVO) ListRows.items(memberList).get(0)).getDoctor().getTrueName());
		assertEquals("陈静神经内科导师团", ((TextView) members.findViewById(com.jalnetor.zzs.R.id.common_base_top_title_textview)).getText().toString());
	}

	@Test
	public void aDoctorWithoutATeamSeesTheWallWhoseButtonLeadsToApplying() {
		SeedUserSession.signIn(1004);
		MentorWallActivity wall = Robolectric.buildActivity(MentorWallActivity.class).setup().get();
		// The backend log confirms that the team-status request was made before the wall's views
		// are checked.
		Wait.until("the status check", () -> server.backend().log().contains("TeacherSystem/getApplyDoctorTeamStatus"));
		// The apply button being present and the top name view being absent mark the layout for a
		// user outside a team.
		Wait.until("the wall", () -> wall.findViewById(R.id.mentorwallweb_main_btn) != null);
		assertTrue(wall.findViewById(R.id.mentorWallTop_name_view) == null);

		wall.findViewById(R.id.mentorwallweb_main_btn).performClick();
		// The next started activity is peeked, not taken, and matched by class name once an intent
		// exists.
		Wait.until("the apply screen", () -> {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(ApplyMentorListActivity.class.getName());
		});
	}
}

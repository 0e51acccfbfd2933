package com.soltanix.ydb.act.aidtransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.act.message.MessageV2Activity;
import com.soltanix.ydb.vo.AidTransferVO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.ListRows;
import testsupport.NextScreen;
import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/** Y12: my referrals in the student build (the tutor's accept runs in the tutor build). */
@RunWith(RobolectricTestRunner.class)
public class Y12MyReferralsTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void freshPrefs() {
		YdbAppSharePre.ausss = null;
	}

	@Test
	public void referralButtonOfTheSquareListsMyReferralsPageByPage() {
		SeedUserSession.signIn(1001);
		// The square is the first tab: TabManagerActivity starts it with a plain intent.
		MessageV2Activity square = Robolectric.buildActivity(MessageV2Activity.class).setup().get();
		Wait.until("the team loaded", () -> YdbAppSharePre.getInstance_2(square).isInDoctorTeam());
		square.findViewById(R.id.messagev2_func_transferLayout).performClick();

		MyAidTransferActivity mine = NextScreen.open(MyAidTransferActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.common_listview);
		Wait.until("the first page", () -> ListRows.items(list).size() == 20);
		assertEquals("患者21", ((AidTransferVO) ListRows.items(list).get(0)).getPatient());
		assertTrue(ListRows.text(list, 0).startsWith("李华  北京协和医院|"));

		mine.OnScrollLoadMore(list);
		Wait.until("the second page", () -> ListRows.items(list).size() == 21);
		// A refresh starts again from the first page instead of adding to the list.
		mine.onRefresh();
		Wait.until("the refreshed first page", () -> ListRows.items(list).size() == 20);
		// The student build refers a new patient from here.
		mine.findViewById(com.jalnetor.zzs.R.id.common_base_toptitle_right_img).performClick();
		NextScreen.intent(AidTransferEditActivity.class);
	}

	// The tutor's side (accept, and only the tutor it went to) runs in the tutor build:
	// com.soltanix.ydb.act.mentor.T2ReferralsAndQuestionsTutorTest.
}

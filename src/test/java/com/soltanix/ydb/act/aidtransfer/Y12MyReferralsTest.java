package com.soltanix.ydb.act.aidtransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.message.MessageV2Activity;
import com.soltanix.ydb.vo.AidTransferVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testsupport.ListRows;
import testsupport.NextScreen;
import testsupport.RouteTo;
import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/** Y12: my referrals, a referral's detail and the tutor's accept. */
@RunWith(RobolectricTestRunner.class)
public class Y12MyReferralsTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void freshPrefs() {
		YdbAppSharePre.ausss = null;
	}

	@After
	public void studentBuild() {
		packageName("com.soltanix.ydb");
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

	@Test
	public void tutorAcceptsAReferralFromItsDetail() {
		packageName("com.soltanix.ydbfortutor");
		SeedUserSession.signIn(1002);
		MyAidTransferActivity referrals = Robolectric.buildActivity(MyAidTransferActivity.class).setup().get();
		ListView list = (ListView) referrals.findViewById(R.id.common_listview);
		Wait.until("referrals to the tutor", () -> ListRows.items(list).size() == 20);
		assertTrue(ListRows.text(list, 0).startsWith("来自:张明  心内科  主治医师|"));
		assertEquals(View.GONE, referrals.findViewById(com.jalnetor.zzs.R.id.common_base_toptitle_right_img).getVisibility());
		// The chat's header card opens the detail with the referral it shows.
		YdbIntentUtils.intentToAidTransferDetailAct(referrals, (AidTransferVO) ListRows.items(list).get(0));

		AidTransferDetailActivity detail = NextScreen.open(AidTransferDetailActivity.class);
		Button accept = (Button) detail.findViewById(R.id.aidtransfer_detail_btn);
		View patient = detail.findViewById(R.id.aidtransfer_confirm__userinfo_layout);
		Wait.until("the detail", () -> server.backend().log().contains("transfer/get/921"));
		assertEquals("接受转诊", accept.getText().toString());
		assertEquals(View.GONE, patient.getVisibility());

		accept.performClick();
		Wait.until("the accept", () -> "转诊已接受".equals(accept.getText().toString()));
		assertFalse(accept.isClickable());
		assertEquals(View.VISIBLE, patient.getVisibility());
		assertEquals("患者21", ((TextView) detail.findViewById(R.id.aidtransfer_confirm_layout_nameview)).getText().toString());
		assertEquals("confirm", server.backend().find("transfers", "id", "921").get("status").getAsString());
	}

	@Test
	public void onlyTheTutorItWentToMayAcceptAReferral() {
		packageName("com.soltanix.ydbfortutor");
		SeedUserSession.signIn(1005);
		AidTransferVO other = new com.google.gson.Gson().fromJson(
				server.backend().find("transfers", "id", "910"), AidTransferVO.class);
		AidTransferDetailActivity detail = RouteTo.open(AidTransferDetailActivity.class,
				caller -> YdbIntentUtils.intentToAidTransferDetailAct(caller, other));
		Button accept = (Button) detail.findViewById(R.id.aidtransfer_detail_btn);
		accept.performClick();
		Wait.until("the refusal", () -> "只有接诊导师可以确认转诊".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("接受转诊", accept.getText().toString());
		assertEquals("wait", server.backend().find("transfers", "id", "910").get("status").getAsString());
	}

	/**
	 * The tutor build is the same code under the package name com.soltanix.ydbfortutor
	 * (YdbManager.isMentorVersion reads the context's package name).
	 */
	private static void packageName(String name) {
		Object loadedApk = ReflectionHelpers.getField(RuntimeEnvironment.getApplication().getBaseContext(), "mPackageInfo");
		ReflectionHelpers.setField(loadedApk, "mPackageName", name);
		assertEquals(name.endsWith("tutor"), YdbManager.isMentorVersion(RuntimeEnvironment.getApplication()));
	}
}

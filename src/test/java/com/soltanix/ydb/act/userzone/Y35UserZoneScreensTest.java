/*
 * Signs in user 1001 before each test, then checks two screens started directly. The 简介 editor,
 * built from a plain intent, must show a dialog containing 您未填写任何内容 when its text is only spaces.
 * A RecResourceFragment added by hand to a zone opened for doctor 1002 must list 临床指南解读 第1讲, and
 * the backend log must show SNS/getRecommendResources.
 */
package com.soltanix.ydb.act.userzone;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.vo.StaffInfoVO;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.FreshZzsSingletons;
import testsupport.ListRows;
import testsupport.RouteTo;
import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Y35 (screens no caller opens): the "简介" editor, started by its manifest intent, refuses an
 * empty text; the recommended-resources list, in a doctor's zone, lists what that doctor
 * recommended.
 */
@RunWith(RobolectricTestRunner.class)
public class Y35UserZoneScreensTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
		// Signed in here for both tests, since each opens its screen directly rather than through
		// sign-in.
		SeedUserSession.signIn(1001);
	}

	@Test
	public void adeptEditorRefusesAnEmptyText() {
		// setup() runs create, start and resume, so the views exist before the text is set.
		AdeptDataEditActivity edit = Robolectric.buildActivity(AdeptDataEditActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AdeptDataEditActivity.class)).setup().get();
		((TextView) edit.findViewById(R.id.useradept_edit_layout_mobile_view)).setText("   ");
		// The text set above is three spaces, so this click checks that text of only spaces is
		// refused like empty text.
		edit.findViewById(R.id.useradept_edit_layout_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
		// The message is looked for in the text of the whole decor view rather than a single view;
		// texts joins every TextView's text with '|'.
		assertTrue(texts(dialog.getWindow().getDecorView()), texts(dialog.getWindow().getDecorView()).contains("您未填写任何内容"));
	}

	@Test
	public void recommendedResourcesOfTheZonesDoctor() throws Exception {
		StaffInfoVO staff = new StaffInfoVO();
		YdbUserInfoVO doctor = new YdbUserInfoVO();
		// Only the user id, 1002, is set on the doctor passed to the zone.
		doctor.setUserID(1002);
		staff.setDoctor(doctor);
		UserZoneActivity zone = RouteTo.open(UserZoneActivity.class, caller -> YdbIntentUtils.intentToUserZoneAct(caller, staff));
		RecResourceFragment recs = new RecResourceFragment();
		// The fragment is added over android.R.id.content inside the zone activity opened for
		// doctor 1002.
		zone.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recs).commit();
		// Runs the commit at once, so the fragment's view exists before getView is called.
		zone.getSupportFragmentManager().executePendingTransactions();
		ListView list = recs.getView().findViewById(R.id.common_listview);
		Wait.until("the recommendations", () -> !ListRows.items(list).isEmpty());
		assertTrue(ListRows.text(list, 0), ListRows.text(list, 0).contains("临床指南解读 第1讲"));
		assertTrue(server.backend().log().contains("SNS/getRecommendResources"));
	}

	/**
	 * Depth-first text dump: each TextView's text followed by '|', then its children in order; a
	 * view that is both a TextView and a ViewGroup adds both.
	 */
	private static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('|');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}
}

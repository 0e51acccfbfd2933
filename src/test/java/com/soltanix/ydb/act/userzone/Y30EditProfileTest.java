/*
 * Covers the profile editor reached from the user centre header, in four tests. The first picks a
 * hospital, department and title, saves them to the backend and sees them in 个人资料. The second runs
 * a hospital search after one that found nothing. The third checks that the button logs out when
 * nothing has changed, and the fourth that the field editor refuses a bad e-mail or phone number.
 * openEditor signs in, installs userInfo.db, clicks the header, and waits until the hospital
 * button shows the stored hospital, so every test starts from a loaded editor. Spinner choices go
 * through select, and results are checked in the backend record and in UserInfoSharepre.
 */
package com.soltanix.ydb.act.userzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalnetor.zzs.UserInfoSharepre;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.act.LoginActivity;
import com.soltanix.ydb.act.usercenter.UserCenterActivity;
import com.soltanix.ydb.act.usercenter.widget.HospitalShowDialog;
import com.soltanix.ydb.act.usercenter.widget.NavigateLeftButton;
import com.soltanix.ydb.vo.StaffInfoVO;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.FreshZzsSingletons;
import testsupport.InstalledUserInfoDb;
import testsupport.RouteTo;
import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Y30: the profile editor, opened from the user centre's header: the hospital, department and
 * title picked from userInfo.db are saved to the server and shown in 个人资料; with nothing
 * changed its button logs out to the login screen; the field editor refuses an invalid e-mail or
 * phone number.
 */
@RunWith(RobolectricTestRunner.class)
public class Y30EditProfileTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
	}

	/** Signs in 1001 with userInfo.db installed as the splash installs it, and opens the editor. */
	private UserZoneEditActivity openEditor() {
		// User 1001 is stored at 北京协和医院, so the wait in the two-argument overload ends once that
		// name shows.
		return openEditor(1001, "北京协和医院");
	}

	private UserZoneEditActivity openEditor(int userId, String hospitalName) {
		SeedUserSession.signIn(userId);
		// Installed after sign-in and before the user centre opens, so the database is in place
		// before the editor is reached.
		InstalledUserInfoDb.install();
		UserCenterActivity centre = RouteTo.open(UserCenterActivity.class, YdbIntentUtils::intentToUserCenterAct);
		centre.findViewById(R.id.usercenter_main_userinfo_layout).performClick();
		UserZoneEditActivity editor = RouteTo.next(centre, UserZoneEditActivity.class);
		Button hospital = editor.findViewById(R.id.userzone_edit_layout_hospital_view);
		// The hospital button's text is the readiness signal: callers touch the spinners and the
		// picker only after the stored profile has filled the form.
		Wait.until("the profile", () -> hospitalName.equals(hospital.getText().toString()));
		return editor;
	}

	/**
	 * The editor opens on the user's stored department (a sub-department) and title; a hospital
	 * picked from userInfo.db, another department and title are saved and shown in 个人资料.
	 */
	@Test
	public void savedHospitalDepartmentAndTitleShowInTheProfile() {
		UserZoneEditActivity editor = openEditor();
		Spinner speciality = editor.findViewById(R.id.userzone_edit_layout_specialist_view);
		Spinner child = editor.findViewById(R.id.userzone_edit_layout_child_specialist_view);
		Spinner position = editor.findViewById(R.id.userzone_edit_layout_position_view);
		// Waits on the sub-department and the title together; the parent spinner alone would not
		// show that the stored 心内科 was restored.
		Wait.until("the stored department and title",
				() -> "心内科".equals(child.getSelectedItem()) && "主治医师".equals(position.getSelectedItem()));
		assertEquals("内科", speciality.getSelectedItem());

		Button hospital = editor.findViewById(R.id.userzone_edit_layout_hospital_view);
		hospital.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Compares the exact class, so any other dialog shown by the click fails here.
		assertEquals(HospitalShowDialog.class, dialog.getClass());
		((EditText) dialog.findViewById(R.id.afum_college_hospital_dialog_search_edit)).setText("瑞金");
		ListView found = dialog.findViewById(R.id.afum_college_hospital_dialog_listview);
		// 瑞金 must match exactly one hospital; waiting on the count also covers a search that runs
		// after setText.
		Wait.until("the hospitals", () -> found.getAdapter().getCount() == 1);
		// Position 0 is passed with no header offset, so the dialog's list is treated as having no
		// headers.
		found.performItemClick(null, 0, 0);
		assertEquals("上海瑞金医院", hospital.getText().toString());

		// 儿科 has no sub-departments, so the child row is hidden; switching back to 内科 must bring
		// it back with its list.
		select(speciality, "儿科");
		View childRow = editor.findViewById(R.id.userzone_edit_layout_child_specialist_layout);
		Wait.until("a department without sub-departments", () -> childRow.getVisibility() == View.GONE);
		// Back to the stored 内科, its sub-departments are listed again.
		select(speciality, "内科");
		Wait.until("the sub-departments of 内科", () -> childRow.getVisibility() == View.VISIBLE);
		// Index 1, not 0: the child adapter has one entry ahead of 心内科.
		assertEquals("心内科", child.getAdapter().getItem(1));
		// Ends on 儿科, so the saved department has no sub-department, and 儿科 is the department the
		// profile must show.
		select(speciality, "儿科");
		Wait.until("儿科 again", () -> childRow.getVisibility() == View.GONE);
		select(position, "主任医师");
		Button save = editor.findViewById(R.id.userzone_edit_main_btn);
		// With changes made the button reads 完成 and saves; with nothing changed it reads 退出账户, as
		// the logout test checks.
		assertEquals("完成", save.getText().toString());
		save.performClick();
		// The same returned record is read on every poll, so the wait ends only if the save
		// changes that record in place.
		JsonObject user = server.backend().find("users", "userID", "1001");
		Wait.until("the saved profile", () -> "上海瑞金医院".equals(user.get("hospital").getAsString()));
		// h002 is the key that goes with the picked 上海瑞金医院, so the save must send the key as well
		// as the name.
		assertEquals("h002", user.get("hospitalKey").getAsString());

		// Builds the staff entry from the user that UserInfoSharepre holds after the save, and
		// opens 个人资料 for it.
		StaffInfoVO me = new StaffInfoVO();
		me.setDoctor((YdbUserInfoVO) UserInfoSharepre.getInstance(editor).getUserInfo());
		UserZoneActivity profile = RouteTo.open(UserZoneActivity.class, a -> YdbIntentUtils.intentToUserZoneAct(a, me));
		TextView department = profile.findViewById(R.id.usezone_top_hosp_des_view);
		Wait.until("the profile", () -> "儿科".equals(department.getText().toString()));
		assertEquals("主任医师", ((TextView) profile.findViewById(R.id.userzone_top_positionview)).getText().toString());
	}

	/** Picks the named entry as a touch on the spinner does. */
	private static void select(Spinner spinner, String entry) {
		// The down touch goes first, as on a real spinner, then setSelection picks the entry. A
		// name not in the adapter leaves the selection unchanged, and if a name appears twice the
		// last match wins.
		spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			if (entry.equals(spinner.getAdapter().getItem(i))) {
				spinner.setSelection(i);
			}
		}
	}

	/** A doctor of 华西医院 (成都) searches for nothing, then for their hospital, which the list shows. */
	@Test
	public void aSearchAfterOneThatFindsNothingFillsTheList() {
		// User 1004 is stored at 华西医院, so the picker opens on that hospital with its area, 成都, on
		// the back button.
		openEditor(1004, "华西医院").findViewById(R.id.userzone_edit_layout_hospital_view).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView found = dialog.findViewById(R.id.afum_college_hospital_dialog_listview);
		NavigateLeftButton area = dialog.findViewById(R.id.afum_college_hospital_dialog_back_btn);
		// Waits for both the single hospital and the area label, so the searches below start from
		// the loaded 成都 list.
		Wait.until("their hospital in 成都", () -> found.getAdapter().getCount() == 1 && "成都".equals(area.getText().toString()));
		EditText search = dialog.findViewById(R.id.afum_college_hospital_dialog_search_edit);
		// A query with no match must empty the list; the 华西 query after it checks that the list
		// fills again.
		search.setText("不存在");
		Wait.until("nothing", () -> found.getAdapter().getCount() == 0);
		search.setText("华西");
		Wait.until("the hospital", () -> found.getAdapter().getCount() == 1);
	}

	@Test
	public void unchangedProfileButtonLogsOutToLogin() {
		UserZoneEditActivity editor = openEditor();
		Button button = editor.findViewById(R.id.userzone_edit_main_btn);
		assertEquals("退出账户", button.getText().toString());
		button.performClick();
		// Logging out must clear both the login flag and the stored user, then start
		// LoginActivity.
		assertFalse(UserInfoSharepre.getInstance(editor).getLoginState());
		assertNull(UserInfoSharepre.getInstance(editor).getUserInfo());
		assertEquals(LoginActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void invalidEmailOrPhoneIsRefused() {
		UserZoneEditActivity editor = openEditor();
		editor.findViewById(R.id.userzone_edit_main_email_layout).performClick();
		UserZoneParamEditActivity email = RouteTo.next(editor, UserZoneParamEditActivity.class);
		// The e-mail editor opens filled with user 1001's stored address; the value tried below
		// has no @.
		assertEquals("u1001@ydb.example", ((EditText) email.findViewById(R.id.userzone_param_edit_layout_edt)).getText().toString());
		assertRefused(email, "u1001.ydb.example", "请输入常用邮箱地址");

		// The phone editor is opened straight from its intent with the mobile request code, not
		// from a row of the editor.
		UserZoneParamEditActivity phone = RouteTo.open(UserZoneParamEditActivity.class,
				a -> YdbIntentUtils.intentToUserZoneParamEditAct(a, "13800000001", UserZoneEditActivity.MobileRequestCode));
		// The expected toast text is read from the string resource, so the check follows any
		// change to that text.
		assertRefused(phone, "1380000", editor.getString(R.string.telphone_refer_info));
	}

	private static void assertRefused(Activity screen, String value, String toast) {
		((EditText) screen.findViewById(R.id.userzone_param_edit_layout_edt)).setText(value);
		// Presses the top-right confirm; a refusal must show the toast and keep the screen open,
		// so isFinishing stays false.
		screen.findViewById(R.id.common_base_toptitle_right_img).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}
}

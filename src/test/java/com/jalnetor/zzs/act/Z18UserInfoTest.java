/*
 * Exercises the profile screen in both of its button modes. openLoaded signs in user 1001, opens
 * the screen through IntentUtils and waits until the nickname shows the server's value, so each
 * test starts from a loaded profile. One test enters edit mode through the title bar's right
 * image, filters the e-mail suggestions, saves, and reads the stored user from the StandIn
 * backend. The other presses the button outside edit mode and checks that the session is gone.
 */
package com.jalnetor.zzs.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.adapter.SpinnerListCursorAdpter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.FreshZzsSingletons;
import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Z18: the profile screen (IntentUtils.intentToUserInfoAct) shows the server's profile read-only;
 * edit mode offers e-mail suffixes from res/raw/userinfo and "完成" saves to the server; outside
 * edit mode the button signs out.
 */
@RunWith(RobolectricTestRunner.class)
public class Z18UserInfoTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
	}

	private UserInfoActivity openLoaded() {
		SeedUserSession.signIn(1001);
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.intentToUserInfoAct(caller);
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
				shadowOf(caller).getNextStartedActivity()).setup().get();
		EditText nick = info.findViewById(R.id.userinfo_main_nickname_view);
		// The nickname arrives asynchronously; checking fields before this would see empty text.
		Wait.until("the profile", () -> "张明".equals(nick.getText().toString()));
		return info;
	}

	@Test
	public void editOffersEmailSuffixesAndSavesToTheServer() {
		UserInfoActivity info = openLoaded();
		EditText nick = info.findViewById(R.id.userinfo_main_nickname_view);
		AutoCompleteTextView email = info.findViewById(R.id.userinfo_main_email_view);
		Button button = info.findViewById(R.id.userinfo_main_btn);
		assertEquals("u1001@ydb.example", email.getText().toString());
		// Fields start disabled and stay read-only until edit mode is turned on.
		assertFalse(nick.isEnabled());

		info.findViewById(R.id.common_base_toptitle_right_img).performClick();
		assertTrue(nick.isEnabled());
		assertEquals("完成", button.getText().toString());
		SpinnerListCursorAdpter suffixes = (SpinnerListCursorAdpter) email.getAdapter();
		suffixes.getFilter().filter("ming@1");
		Wait.until("the suffixes", () -> suffixes.getCount() == 2);
		assertEquals("ming@163.com", suffixes.convertToString((Cursor) suffixes.getItem(0)));
		assertEquals("ming@126.com", suffixes.convertToString((Cursor) suffixes.getItem(1)));

		nick.setText("明明");
		email.setText("ming@163.com");
		button.performClick();
		// Looked up before the wait. Its fields are checked only after the screen has left edit
		// mode.
		JsonObject stored = server.backend().find("users", "userID", "1001");
		Wait.until("the saved profile", () -> !nick.isEnabled());
		assertEquals("明明", stored.get("nickName").getAsString());
		assertEquals("ming@163.com", stored.get("email").getAsString());
		// Back out of edit mode, the same button is labelled for signing out.
		assertEquals("退出账户", button.getText().toString());
	}

	@Test
	public void theButtonOutsideEditModeSignsOut() {
		UserInfoActivity info = openLoaded();
		info.findViewById(R.id.userinfo_main_btn).performClick();
		// Signing out leaves no session, shows a toast and finishes the screen.
		assertNull(UserInfoSharepre.getInstance(info).getSession());
		assertEquals("账户已退出", ShadowToast.getTextOfLatestToast());
		assertTrue(info.isFinishing());
	}
}

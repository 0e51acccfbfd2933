/*
 * Covers both modes of the login/register screen and the no-network guard on its IntentUtils call.
 * Each mode is identified by the URL the WebView loaded and by the title bar text. Sign-in is
 * driven by calling the static JsScope methods with the page, the way the page's scripts would.
 * Singletons are reset before each test so a session from one test does not reach the next.
 */
package com.jalnetor.zzs.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.ZZSContant;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.FreshZzsSingletons;
import testsupport.SignInPage;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Z17: the login/register pages (IntentUtils.intentToLoginRegisterAct). The test plays the page:
 * it signs in at the stand-in's Passport/login and hands the user JSON to the JS bridge scope,
 * which saves the user, refreshes the user's favourites and followed activities, and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class Z17LoginRegisterTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
	}

	/**
	 * type is one of LoginRegisterActivity's Type_ constants, and it selects the loaded page and
	 * the title.
	 */
	private static LoginRegisterActivity open(int type) {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.intentToLoginRegisterAct(caller, type);
		return Robolectric.buildActivity(LoginRegisterActivity.class, shadowOf(caller).getNextStartedActivity())
				.setup().get();
	}

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.common_base_top_title_textview)).getText().toString();
	}

	@Test
	public void theLoginPageSignsInThroughTheBridge() throws Exception {
		LoginRegisterActivity login = open(LoginRegisterActivity.Type_Login);
		WebView page = login.findViewById(R.id.common_web_main_web_view);
		assertEquals(ZZSContant.Url_Login, shadowOf(page).getLastLoadedUrl());
		assertEquals("登录", title(login));

		// SignInPage returns the user JSON for this phone number and password, which is the value
		// handed to the bridge next.
		String user = SignInPage.login("13800000001", "123456");
		LoginRegisterActivity.LoginRegisterHostJsScope.getUserInfo(page, user);

		// The stored session equals the token the server issued for this user, showing that the
		// bridge saved the JSON.
		assertEquals("tk-doctor-1001", UserInfoSharepre.getInstance(login).getSession());
		assertTrue(login.isFinishing());
		// The list refresh runs after the screen starts finishing, so it is awaited through the
		// backend log rather than checked at once.
		Wait.until("the refresh of my lists", () -> server.backend().log().contains("User/getMyFavResourceList")
				&& server.backend().log().contains("User/getMyFavActives"));
	}

	@Test
	public void registerPageAndPageLinksAndNoNetwork() {
		LoginRegisterActivity register = open(LoginRegisterActivity.Type_Register);
		WebView page = register.findViewById(R.id.common_web_main_web_view);
		assertEquals(ZZSContant.Url_Register, shadowOf(page).getLastLoadedUrl());
		assertEquals("注册", title(register));
		// jumpFunction starts no screen. It makes the page run openUrl with the forgot-password
		// URL, as the next assertion reads back.
		LoginRegisterActivity.LoginRegisterHostJsScope.jumpFunction(page, "toForgetPasswordForm");
		assertEquals("javascript:openUrl('" + ZZSContant.Url_getPwd + "');", shadowOf(page).getLastLoadedUrl());

		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		ConnectivityManager net = (ConnectivityManager) caller.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the IntentUtils call starts nothing and shows only the
		// no_internet toast.
		shadowOf(net).setActiveNetworkInfo(null);
		IntentUtils.intentToLoginRegisterAct(caller, LoginRegisterActivity.Type_Login);
		assertNull(shadowOf(caller).getNextStartedActivity());
		assertEquals(caller.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
	}
}

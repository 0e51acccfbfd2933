/*
 * Checks the settings rows for a signed-in user and the feedback row for a signed-out one.
 * Expected URLs are built by formatting ZZSContant URL templates with the symbol from
 * getCurrentAppSymbol. They are then compared with the INTENT_URL extra of the started
 * inner-browser intent. Singletons are reset first, so the second test runs without a session.
 */
package com.jalnetor.zzs.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.ZZSContant;

import nf.framework.act.browser.InnerBrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.FreshZzsSingletons;
import testsupport.SeedUserSession;
import testsupport.Wait;

/**
 * Z19: the settings screen (IntentUtils.intentToSettingAct): its rows open their pages in the inner
 * browser, feedback with the user's session (or the login page when signed out); the cache row
 * clears the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class Z19SettingsTest {

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
	}

	private static SettingActivity open() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.intentToSettingAct(caller);
		return Robolectric.buildActivity(SettingActivity.class, shadowOf(caller).getNextStartedActivity()).setup()
				.get();
	}

	@Test
	public void rowsOpenTheirPagesFeedbackWithTheSession() {
		SeedUserSession.signIn(1001);
		SettingActivity settings = open();
		// The symbol fills the templates' format slot, so the expected URLs follow whichever app
		// symbol the test runs with.
		String symbol = ZZSContant.getCurrentAppSymbol(settings);

		settings.findViewById(R.id.setting_main_feedback_view).performClick();
		Intent feedback = shadowOf(settings).getNextStartedActivity();
		// The session token is appended as the acc query parameter: for user 1001 the URL ends in
		// ?acc=tk-doctor-1001.
		assertEquals(String.format(ZZSContant.Url_Feedback, symbol) + "?acc=tk-doctor-1001",
				feedback.getStringExtra(InnerBrowserActivity.INTENT_URL));
		assertEquals(settings.getString(R.string.setting_feedback),
				feedback.getStringExtra(InnerBrowserActivity.INTENT_TITLE));

		settings.findViewById(R.id.setting_main_service_view).performClick();
		assertEquals(String.format(ZZSContant.Url_Privac, symbol),
				shadowOf(settings).getNextStartedActivity().getStringExtra(InnerBrowserActivity.INTENT_URL));

		TextView cacheSize = settings.findViewById(R.id.setting_main_cachesize_view);
		// The cache size appears asynchronously, so the test waits for it before clearing;
		// afterwards the text must read 0M.
		Wait.until("the cache size", () -> cacheSize.getText().length() > 0);
		settings.findViewById(R.id.setting_main_clearcache_view).performClick();
		Wait.until("the cache cleared", () -> "已完成缓存清理".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0M", cacheSize.getText().toString());
	}

	@Test
	public void feedbackWhenSignedOutOpensTheLoginPage() {
		// No signIn here, so after the reset there is no session and feedback cannot attach one.
		SettingActivity settings = open();
		settings.findViewById(R.id.setting_main_feedback_view).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());
		// Only the login screen is started, not the feedback page as well.
		assertEquals(null, shadowOf(settings).getNextStartedActivity());
	}
}

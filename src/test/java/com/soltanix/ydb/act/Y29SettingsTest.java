/*
 * Opens the user centre as user 1001, picks "更多" in its menu to reach YdbSettingActivity, and
 * checks two settings. Turning on the speaker switch must be stored in YdbAppSharePre. The "about
 * us" item must start an InnerBrowserActivity whose title extra is "关于我们" and whose URL serves a
 * page with that heading.
 */
package com.soltanix.ydb.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.act.usercenter.UserCenterActivity;

import nf.framework.act.browser.InnerBrowserActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.FreshZzsSingletons;
import testsupport.ListRows;
import testsupport.RouteTo;
import testsupport.SeedUserSession;
import testsupport.SignInPage;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Y29: settings, reached by the user centre's "更多": the speaker switch is kept and 关于我们 opens
 * its page (clearing the cache: Z19SettingsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class Y29SettingsTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
	}

	@Test
	public void speakerSwitchIsKeptAndAboutUsOpensItsPage() throws Exception {
		SeedUserSession.signIn(1001);
		UserCenterActivity centre = RouteTo.open(UserCenterActivity.class, YdbIntentUtils::intentToUserCenterAct);
		ListView menu = centre.findViewById(R.id.common_listview);
		// The menu fills after the screen opens, so the test waits for rows before looking one up.
		Wait.until("the menu", () -> !ListRows.items(menu).isEmpty());
		// ListRows.row gives the index of the "更多" row among the items; header views shift the
		// click position.
		menu.performItemClick(null, menu.getHeaderViewsCount() + ListRows.row(menu, "更多"), 0);
		YdbSettingActivity settings = RouteTo.next(centre, YdbSettingActivity.class);

		ToggleButton speaker = settings.findViewById(R.id.setting_main_speaker_slipbutton);
		// The switch starts off for a fresh user, so one click must turn the speaker preference
		// on.
		assertFalse(speaker.isChecked());
		speaker.performClick();
		assertTrue(YdbAppSharePre.getInstance(settings).isUseSpeaker());

		settings.findViewById(R.id.setting_main_izxword_view).performClick();
		// getNextStartedActivity takes the intent off Robolectric's queue of started activities,
		// so it is read once here.
		Intent about = shadowOf(settings).getNextStartedActivity();
		assertEquals("关于我们", about.getStringExtra(InnerBrowserActivity.INTENT_TITLE));
		// The URL extra is fetched through SignInPage.show, which proves it leads to the about
		// page and not just that an intent was sent.
		assertTrue(SignInPage.show(about.getStringExtra(InnerBrowserActivity.INTENT_URL)).contains("<h3>关于我们</h3>"));
	}
}

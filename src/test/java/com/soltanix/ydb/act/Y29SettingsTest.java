package com.soltanix.ydb.act;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.ToggleButton;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.act.usercenter.UserCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.FreshZzsSingletons;
import testsupport.ListRows;
import testsupport.RouteTo;
import testsupport.SeedUserSession;
import testsupport.Wait;

/** Y29: settings, reached by the user centre's "更多": the speaker switch is kept (clearing the cache: Z19SettingsTest). */
@RunWith(RobolectricTestRunner.class)
public class Y29SettingsTest {

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
	}

	@Test
	public void speakerSwitchIsKept() {
		SeedUserSession.signIn(1001);
		UserCenterActivity centre = RouteTo.open(UserCenterActivity.class, YdbIntentUtils::intentToUserCenterAct);
		ListView menu = centre.findViewById(R.id.common_listview);
		Wait.until("the menu", () -> !ListRows.items(menu).isEmpty());
		int more = -1;
		for (int i = 0; i < ListRows.items(menu).size(); i++) {
			if (ListRows.text(menu, i).startsWith("更多")) {
				more = i;
			}
		}
		menu.performItemClick(null, menu.getHeaderViewsCount() + more, 0);
		YdbSettingActivity settings = RouteTo.next(centre, YdbSettingActivity.class);

		ToggleButton speaker = settings.findViewById(R.id.setting_main_speaker_slipbutton);
		assertFalse(speaker.isChecked());
		speaker.performClick();
		assertTrue(YdbAppSharePre.getInstance(settings).isUseSpeaker());
	}
}

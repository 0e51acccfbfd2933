/*
 * Drives the my-activities screen through the app's own intent and checks that each of its two
 * tabs fetches its list exactly once, and only after it becomes current. A saved user and a
 * LocalServer holding a one-row answer are set up first. The test then counts the server's
 * received log per list type through asked, and stopServer closes the server after each run.
 */
package com.jalnetor.zzs.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.template.ActiveDataFragment;

import nf.framework.core.http.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Z15 "my activities", opened by IntentUtils.intentToMyActiveAct: a tab screen of two lists. Each
 * tab's fragment is shown and loads its own list from the server, once, when its tab is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class MyActiveActivityTest {

	/**
	 * Created inside the test and closed after it. asked reads its received log.
	 */
	private LocalServer server;

	@After
	public void stopServer() {
		server.close();
	}

	/**
	 * Matches on the last path segment, including its slash, so the two list types stay apart: a
	 * request ending in /getMyFavActives does not end with /getMyActives. A list requested twice
	 * counts 2.
	 */
	private static int asked(LocalServer server, ZZSContant.MyResourceEnum type) {
		int count = 0;
		for (LocalServer.Received received : server.received) {
			if (received.url.endsWith("/" + type.name())) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void tappingATabShowsThatTabsList() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// uiu is static, so it is cleared before getInstance and SaveUserInfo. This keeps a value
		// from an earlier test from carrying into this one.
		UserInfoSharepre.uiu = null;
		UserInfoSharepre.getInstance(app).SaveUserInfo("{\"userID\":42,\"nickName\":\"王医生\",\"token\":\"tk-1\"}");
		server = new LocalServer();
		// One JSON answer serves both tabs' requests, which is why each list ends with exactly one
		// row.
		server.answer = "{\"result\":true,\"hasNext\":false,\"retObj\":[{\"itemType\":\"active\",\"itemId\":7,\"title\":\"病例讨论会\"}]}";

		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.intentToMyActiveAct(caller);
		Intent started = shadowOf(caller).getNextStartedActivity();
		MyActiveActivity activity = Robolectric.buildActivity(MyActiveActivity.class, started).setup().get();
		// The first tab (getMyFavActives) is requested as the screen opens. The second tab has had
		// no request yet, as the next assertions check.
		LocalServer.waitFor(() -> asked(server, ZZSContant.MyResourceEnum.getMyFavActives) > 0);
		ActiveDataFragment followed = (ActiveDataFragment) activity.getCurrentTabFragment();
		assertEquals(ZZSContant.MyResourceEnum.getMyFavActives, followed.getTabBar().getObject());
		assertEquals(2, activity.getIndicator().getChildCount());
		assertEquals(0, asked(server, ZZSContant.MyResourceEnum.getMyActives));

		// Tapping the indicator's second child makes that tab current, and this is what triggers
		// its getMyActives request.
		activity.getIndicator().getChildAt(1).performClick();

		ActiveDataFragment signedUp = (ActiveDataFragment) activity.getCurrentTabFragment();
		assertEquals(ZZSContant.MyResourceEnum.getMyActives, signedUp.getTabBar().getObject());
		assertTrue(signedUp.getUserVisibleHint());
		assertFalse(followed.getUserVisibleHint());
		LocalServer.waitFor(() -> !signedUp.getActiveList().isEmpty());
		// The sleep and a waitFor that holds at once leave room for a stray second request to be
		// received and handled before the counts below are taken.
		Thread.sleep(300);
		LocalServer.waitFor(() -> true);
		// The tab asks for its first page once: a second page-0 answer would be appended as page 1.
		assertEquals(1, asked(server, ZZSContant.MyResourceEnum.getMyActives));
		assertEquals(1, asked(server, ZZSContant.MyResourceEnum.getMyFavActives));
		// The followed list still holds its one row, so switching away neither reloaded nor
		// cleared it.
		assertEquals(1, followed.getActiveList().size());
		assertEquals(1, signedUp.getActiveList().size());
		assertEquals("病例讨论会", signedUp.getActiveList().get(0).getTitle());
	}
}

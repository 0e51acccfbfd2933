/*
 * Runs the library's LoadingActivity against the StandIn backend with two outcomes. In the first,
 * the opening ad is awaited through the ImageView's tag and tapped, and its AdVO must arrive in
 * the TabBarActivity intent. In the second, a Quit notice is added to the backend's server object,
 * and the splash must route to SystemActivity with the check info as an extra and no second
 * screen.
 */
package com.jalnetor.zzs.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.frame.vo.AdVO;
import com.jalnetor.zzs.vo.CheckStatusEnum;
import com.jalnetor.zzs.vo.ServerCheckInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandIn;
import testsupport.Wait;

/** Z1: the library's splash shows the opening ad and goes on to the tabs, with the ad when it was tapped. */
@RunWith(RobolectricTestRunner.class)
public class Z1ZzsSplashTest {

	@Rule
	public StandIn server = new StandIn();

	@Test
	public void tappedOpeningAdIsCarriedToTabs() {
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		ImageView ad = (ImageView) splash.findViewById(R.id.loading_iv);
		// A non-null tag is the signal that the ad has been bound, after which its picture can be
		// read.
		Wait.until("opening ad", () -> ad.getTag() != null);
		BitmapDrawable picture = (BitmapDrawable) ad.getDrawable();
		assertNotNull("the ad's picture from InitData", picture);
		assertEquals(64, picture.getBitmap().getWidth());
		// The tap happens before the splash moves on, which is what makes the ad travel as the
		// Intent_Ad extra.
		ad.performClick();
		Wait.until("splash done", splash::isFinishing);
		Intent tabs = shadowOf(splash).getNextStartedActivity();
		assertEquals(TabBarActivity.class.getName(), tabs.getComponent().getClassName());
		AdVO carried = (AdVO) tabs.getSerializableExtra(TabBarActivity.Intent_Ad);
		assertEquals("高血压专题", carried.getTitle());
		assertEquals("izx://specialTopic,150", carried.getHref());
	}

	/** A server that says to quit sends the splash to the system screen instead of the tabs. */
	@Test
	public void serverQuitOpensSystemScreen() {
		JsonObject notice = new JsonObject();
		notice.addProperty("checkStatus", "Quit");
		notice.addProperty("msg", "系统维护中");
		// Added before the splash is built, so its first server check already sees Quit.
		server.backend().object("server").add("notice", notice);
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Wait.until("splash done", splash::isFinishing);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(SystemActivity.class.getName(), next.getComponent().getClassName());
		ServerCheckInfo info = (ServerCheckInfo) next.getSerializableExtra("ServerCheckInfo");
		assertEquals(CheckStatusEnum.Quit, info.getCheckStatus());
		// Exactly one screen is started, and nothing follows SystemActivity.
		assertTrue(shadowOf(splash).getNextStartedActivity() == null);
	}
}

package com.soltanix.ydb;

import static org.robolectric.Shadows.shadowOf;
import static testsupport.ScreenPrinter.next;
import static testsupport.ScreenPrinter.open;
import static testsupport.ScreenPrinter.say;
import static testsupport.ScreenPrinter.show;
import static testsupport.ScreenPrinter.texts;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TabHost;

import com.soltanix.ydb.act.LoadingActivity;
import com.soltanix.ydb.act.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Broker;
import testsupport.FreshZzsSingletons;
import testsupport.MqttServiceHost;
import testsupport.SignInPage;
import testsupport.StandIn;

/**
 * The app started the way a user starts it, printing each screen it reaches and what it shows:
 * the backend stand-in (stubs/standin, seeded from seed.json) and the MQTT broker start on
 * 127.0.0.1, the JVM's HTTP goes to the stand-in as a proxy (the app's host names stay as they
 * are), and the app runs under Robolectric from its launcher LoadingActivity. The run plays the
 * user: it waits through the splash, pages through the first-use guide, signs in as the seed
 * doctor 13800000001 (the sign-in page's part played through the JS bridge, as Robolectric runs
 * no JavaScript), reaches the tabs and opens each tab.
 * <p>
 * Not part of the tests (its name matches none of surefire's test patterns); run it with
 * {@code mvn -B test -Dtest=AppStartRun -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartRun {

	@Rule
	public StandIn server = new StandIn();
	@Rule
	public Broker broker = new Broker();
	@Rule
	public MqttServiceHost mqtt = new MqttServiceHost();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void start() throws Exception {
		FreshZzsSingletons.reset();
		broker.recordTo(server.backend());
		say("backend stand-in on 127.0.0.1:" + server.backend().port() + " (http.proxyHost/http.proxyPort), MQTT broker on "
				+ broker.uri() + " (mqtt.server.example:1883 relayed through socksProxyHost/socksProxyPort)");

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app,
				LoadingActivity.class);
		show(Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get());
		say("   (the splash: imports InitData, installs userInfo.db, asks System/serverCheck and System/softUpdate, connects the chat)");

		Activity guide = next("the splash's checks and its 2 s wait");
		ViewPager pager = guide.findViewById(R.id.pager);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i);
			say("  guide page " + (i + 1) + " of " + pager.getAdapter().getCount());
		}
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				say("  (tap the last page)");
				pager.getChildAt(i).performClick();
			}
		}

		Activity login = next("the guide");
		WebView page = login.findViewById(R.id.common_web_main_web_view);
		say("  (the sign-in page posts 13800000001 / 123456 and hands the user to the app's JS bridge)");
		LoginActivity.LoginRegisterHostJsScope.getUserInfo(page, SignInPage.login("13800000001", "123456"));

		TabActivity tabs = (TabActivity) next("sign-in");
		TabHost host = tabs.getTabHost();
		// Robolectric's TabHost keeps the tabs' specs and starts no tab activity: each tab's
		// activity is opened here from the intent its spec holds.
		TabHost.TabSpec tab;
		for (int i = 0; (tab = shadowOf(host).getSpecByTag(String.valueOf(i))) != null; i++) {
			host.setCurrentTab(i);
			say("  (open tab " + (i + 1) + ": " + texts(shadowOf(tab).getIndicatorAsView()) + ")");
			open(shadowOf(tab).getContentAsIntent());
		}
		say("requests the stand-in answered: " + server.backend().log());
		for (com.soltanix.im.mqtt.Connection c : com.soltanix.im.mqtt.Connections.getInstance(app).getConnections().values()) {
			say("chat connection " + c.getClient().getClientId() + (c.isConnected() ? ": connected" : ": not connected"));
		}
		say("messages the broker carried: " + broker.published().size());
	}
}

package com.soltanix.ydb;

import static testsupport.ScreenPrinter.next;
import static testsupport.ScreenPrinter.say;
import static testsupport.ScreenPrinter.show;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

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
 * The tutor build (package com.soltanix.ydbfortutor) started the way a tutor starts it, printing
 * each screen it reaches and what it shows: as AppStartRun, with the backend stand-in and the
 * broker on 127.0.0.1, from the launcher LoadingActivity. The tutor build has no first-use guide:
 * the run signs in as the seed tutor 13800000002 on the login page, reaches the mentor home and
 * opens each of its tiles.
 * <p>
 * Run in the build's "tutor" execution (the tutor resources and manifest):
 * {@code mvn -B test -Dstudent.skipTests=true -Dtutor.test=TutorAppStartRun}.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorAppStartRun {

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
		say("package " + app.getPackageName() + " (tutor build: " + YdbManager.isMentorVersion(app) + ")");
		say("backend stand-in on 127.0.0.1:" + server.backend().port() + " (http.proxyHost/http.proxyPort), MQTT broker on "
				+ broker.uri() + " (mqtt.server.example:1883 relayed through socksProxyHost/socksProxyPort)");

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app,
				LoadingActivity.class);
		show(Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get());
		say("   (the splash: imports InitData, installs userInfo.db, asks System/serverCheck and System/softUpdate, connects the chat)");

		Activity login = next("the splash's checks and its 2 s wait");
		WebView page = login.findViewById(R.id.common_web_main_web_view);
		say("  (the sign-in page posts 13800000002 / 123456 and hands the user to the app's JS bridge)");
		LoginActivity.LoginRegisterHostJsScope.getUserInfo(page, SignInPage.login("13800000002", "123456"));

		Activity home = next("sign-in");
		int[] tiles = { R.id.mentor_home_layout_transfer_btn, R.id.mentor_home_layout_ques_btn,
				R.id.mentor_home_layout_message_btn, R.id.mentor_home_layout_active_btn,
				R.id.mentor_home_layout_staffgroup_btn, R.id.mentor_home_layout_class_btn };
		for (int tile : tiles) {
			say("  (tap " + app.getResources().getResourceEntryName(tile) + ")");
			home.findViewById(tile).performClick();
			next("the tile");
		}
		say("requests the stand-in answered: " + server.backend().log());
		for (com.soltanix.im.mqtt.Connection c : com.soltanix.im.mqtt.Connections.getInstance(app).getConnections().values()) {
			say("chat connection " + c.getClient().getClientId() + (c.isConnected() ? ": connected" : ": not connected"));
		}
		say("topics subscribed: " + broker.subscriptionsOf(""));
	}
}

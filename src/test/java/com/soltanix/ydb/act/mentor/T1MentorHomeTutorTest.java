/*
 * Covers the mentor home in the tutor build, in three tests. The first launches through
 * LoadingActivity and lands on MentorHomeActivity, checking the app title, the banner requests and
 * a tutor chat connection. The second checks the referral and question badges: they show while the
 * saved flags are set and hide after their tile is opened and the screen resumes. The third checks
 * that each of the four shortcut buttons starts its own screen. Every test signs in user 1002
 * first, and the first test also needs the Broker and MqttServiceHost rules for its chat checks.
 */
package com.soltanix.ydb.act.mentor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltanix.im.mqtt.Connections;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.act.LoadingActivity;
import com.soltanix.ydb.act.aidtransfer.MyAidTransferActivity;
import com.soltanix.ydb.act.ansques.MyQuesActivity;
import com.soltanix.ydb.act.knowledge.KnowledgeActivity;
import com.soltanix.ydb.act.message.MessageV2Activity;
import com.soltanix.ydb.act.staff.StaffGroupActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.Broker;
import testsupport.FreshZzsSingletons;
import testsupport.MqttServiceHost;
import testsupport.NextScreen;
import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/** T1: the tutor build (package com.soltanix.ydbfortutor) starts into the mentor home. */
@RunWith(RobolectricTestRunner.class)
public class T1MentorHomeTutorTest {

	@Rule
	public StandIn server = new StandIn();
	@Rule
	public Broker broker = new Broker();
	@Rule
	public MqttServiceHost mqtt = new MqttServiceHost();

	/**
	 * Robolectric's application, shared by the tests for the package check, started-activity
	 * checks, preferences and connection lookups.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
		// The stand-in serves the banner pictures: another test's stay in the image loader's caches.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	@Test
	public void aSignedInTutorStartsIntoTheMentorHomeWithItsBannerAndTutorChat() {
		// Guards the build flavour: the rest of this test only holds for the tutor package.
		assertEquals("com.soltanix.ydbfortutor", app.getPackageName());
		SeedUserSession.signIn(1002);
		// A fresh install: the tutor build skips the first-use guide.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, LoadingActivity.class);
		// setup runs the lifecycle through resume, so the splash routes on its own; the wait then
		// polls until it has started the next activity.
		Robolectric.buildActivity(LoadingActivity.class, launcher).setup();
		Wait.until("the splash to route on", () -> shadowOf(app).peekNextStartedActivity() != null);

		MentorHomeActivity home = NextScreen.open(MentorHomeActivity.class);
		assertEquals(app.getString(R.string.app_name),
				((TextView) home.findViewById(com.jalnetor.zzs.R.id.common_base_top_title_textview)).getText().toString());
		// The home asks for the tutor banners and shows one of them.
		Wait.until("a banner's picture", () -> server.backend().log().contains("banner/page")
				&& server.backend().log().stream().anyMatch(p -> p.startsWith("banner/mentor_")));
		// The chat connection is the tutor's: "<user>/<device>/tutor", with the team's tutor topic.
		Wait.until("the team's tutor topic", () -> broker.subscriptionsOf("1002/").contains("team1/tutor"));
		// Reads the client id of the first connection in the map. The check below needs it to
		// start with '1002/' and end with '/tutor'.
		String clientId = Connections.getInstance(app).getConnections().values().iterator().next().getClient()
				.getClientId();
		assertTrue(clientId, clientId.startsWith("1002/") && clientId.endsWith("/tutor"));
		// Besides the team1/tutor topic awaited above, the broker must also hold the SYSTEM,
		// 1002/SYSTEM and team1 topics.
		assertTrue(broker.subscriptionsOf("1002/").containsAll(java.util.Arrays.asList("SYSTEM", "1002/SYSTEM", "team1")));
	}

	@Test
	public void theBadgesShowNewReferralAndQuestionMessagesUntilTheirTileIsOpened() {
		SeedUserSession.signIn(1002);
		// The flags are written before the activity is built, so both dots are already visible
		// after the first resume.
		YdbAppSharePre prefs = YdbAppSharePre.getInstance_2(app);
		prefs.setTransferHasNewMsg(true);
		prefs.setQuestionHasNewMsg(true);
		ActivityController<MentorHomeActivity> controller = Robolectric.buildActivity(MentorHomeActivity.class).setup();
		MentorHomeActivity home = controller.get();
		View transferDot = home.findViewById(R.id.mentor_home_layout_transfer_dot);
		View quesDot = home.findViewById(R.id.mentor_home_layout_ques_dot);
		assertEquals(View.VISIBLE, transferDot.getVisibility());
		assertEquals(View.VISIBLE, quesDot.getVisibility());

		home.findViewById(R.id.mentor_home_layout_transfer_btn).performClick();
		NextScreen.intent(MyAidTransferActivity.class);
		// pause then resume makes the home refresh its dots. Only the transfer dot hides at this
		// point, which shows that opening the transfer tile leaves the question flag set.
		controller.pause().resume();
		assertEquals(View.GONE, transferDot.getVisibility());
		assertEquals(View.VISIBLE, quesDot.getVisibility());

		home.findViewById(R.id.mentor_home_layout_ques_btn).performClick();
		NextScreen.intent(MyQuesActivity.class);
		controller.pause().resume();
		assertEquals(View.GONE, quesDot.getVisibility());
	}

	@Test
	public void theShortcutsOpenTheirScreens() {
		SeedUserSession.signIn(1002);
		MentorHomeActivity home = Robolectric.buildActivity(MentorHomeActivity.class).setup().get();
		home.findViewById(R.id.mentor_home_layout_message_btn).performClick();
		NextScreen.intent(MessageV2Activity.class);
		home.findViewById(R.id.mentor_home_layout_active_btn).performClick();
		NextScreen.intent(KnowledgeActivity.class);
		home.findViewById(R.id.mentor_home_layout_staffgroup_btn).performClick();
		NextScreen.intent(StaffGroupActivity.class);
		home.findViewById(R.id.mentor_home_layout_class_btn).performClick();
		NextScreen.intent(ClassMateInfoActivity.class);
	}
}

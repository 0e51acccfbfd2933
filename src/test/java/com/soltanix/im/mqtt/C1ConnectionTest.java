/*
 * Checks the connection ClientConnectionAction opens for a signed-in user. The first test checks
 * which topics it subscribes; the second checks that a new login moves the connection to the new
 * user. Subscriptions are queried by a prefix of the user id and a slash, the same form asserted
 * for the connection id at the end of the second test.
 */
package com.soltanix.im.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.soltanix.ydb.LoginActionThread;
import com.soltanix.ydb.YdbAppSharePre;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Broker;
import testsupport.MqttServiceHost;
import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/** C1: the connection the app opens at start, through the broker. */
@RunWith(RobolectricTestRunner.class)
public class C1ConnectionTest {

	@Rule
	public StandIn server = new StandIn();
	@Rule
	public Broker broker = new Broker();
	@Rule
	public MqttServiceHost mqtt = new MqttServiceHost();

	@Test
	public void connectAtStartSubscribesSystemOwnAndTeamTopics() {
		Application app = RuntimeEnvironment.getApplication();
		SeedUserSession.signIn(1002);
		YdbAppSharePre.ausss = null;
		// With team id 1 saved, the expected set holds team1 and team1/tutor next to the two
		// system topics.
		YdbAppSharePre.getInstance_2(app).saveMyDocTeamId(1);

		ClientConnectionAction.getInstance(app).connect();

		// Waits for at least four subscriptions, then compares the exact set, so a missing or
		// extra topic still fails.
		Wait.until("the subscriptions", () -> broker.subscriptionsOf("1002/").size() >= 4);
		assertTrue(ClientConnectionAction.getInstance(app).getCurrentConnection().isConnected());
		assertEquals(new HashSet<String>(Arrays.asList("SYSTEM", "1002/SYSTEM", "team1", "team1/tutor")),
				new HashSet<String>(broker.subscriptionsOf("1002/")));
	}

	@Test
	public void loggingInAsAnotherUserSwitchesTheConnectionToThatUser() {
		Application app = RuntimeEnvironment.getApplication();
		SeedUserSession.signIn(1001);
		ClientConnectionAction.getInstance(app).connect();
		Wait.until("1001's connection", () -> broker.subscriptionsOf("1001/").contains("1001/SYSTEM"));

		SeedUserSession.signIn(1003);
		// LoginActionThread runs the login for the newly signed-in 1003. The test then waits both
		// for 1003's subscriptions and for no client of 1001 to remain on the broker.
		new LoginActionThread(app).start();
		Wait.until("1003's connection", () -> broker.subscriptionsOf("1003/").contains("1003/SYSTEM"));
		Wait.until("1001's client gone", () -> broker.connectedClients().stream().noneMatch(id -> id.startsWith("1001/")));
		// The current connection's id begins with the user id, here 1003/.
		assertTrue(ClientConnectionAction.getInstance(app).getCurrentConnection().getId().startsWith("1003/"));
	}
}

/*
 * Takes one private-chat message through a dropped connection. With relaying dropped, the client
 * reports not connected, the message's status becomes FAIL and its row shows the status view.
 * After reconnect() the same message reaches the peer and its status becomes SUCCESS, which hides
 * the status view again. The conversation's message 0 is read directly, so its status can be
 * checked apart from the row.
 */
package com.soltanix.im.act;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.soltanix.im.mqtt.ClientConnectionAction;
import com.soltanix.im.util.ChatUtils;
import com.soltanix.im.vo.MqttMsg;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Broker;
import testsupport.ChatPeer;
import testsupport.MqttServiceHost;
import testsupport.StandIn;
import testsupport.Wait;

/** C8: a message sent while the connection is down, and its resending on reconnect. */
@RunWith(RobolectricTestRunner.class)
public class C8ResendTest {

	@Rule
	public StandIn server = new StandIn();
	@Rule
	public Broker broker = new Broker();
	@Rule
	public MqttServiceHost mqtt = new MqttServiceHost();

	private static final String TOPIC = "1001/1002";

	@Test
	public void aFailedPublishIsMarkedFailAndResentOnReconnect() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		try (ChatPeer peer = new ChatPeer(broker, 1002, "李华", TOPIC)) {
			YdbUserInfoVO me = ChatPeer.signInAndConnect(broker, 1001);
			ChatActivity chat = ChatPeer.openChat(classmate -> YdbIntentUtils.intentToChatAct(classmate, me, peer.user));
			// Waiting for the chat topic's subscription makes sure the chat is fully connected
			// before the link is cut.
			Wait.until("the chat topic", () -> broker.subscriptionsOf("1001/").contains(TOPIC));

			// After relaying is dropped, the next wait confirms through isConnected() that the
			// client has noticed the loss.
			broker.dropRelayed();
			Wait.until("the connection lost",
					() -> !ClientConnectionAction.getInstance(app).getCurrentConnection().isConnected());
			((EditText) chat.findViewById(R.id.et_sendmessage)).setText("断线时发的");
			chat.findViewById(R.id.btn_send).performClick();
			// The message is taken as soon as send is clicked, and this same object is polled
			// below, so its status must change in place.
			MqttMsg msg = chat.getChatFragment().getConversation().getMessage(0);
			Wait.until("the message marked failed", () -> msg.getStatus() == MqttMsg.Status.FAIL);
			ListView list = (ListView) chat.findViewById(R.id.list);
			assertEquals(View.VISIBLE, ChatPeer.rowView(list, 0).findViewById(R.id.msg_status).getVisibility());

			// the network is back: the app reconnects (NetConnBroadcastREceiver's check)
			ClientConnectionAction.getInstance(app).reconnect();
			Wait.until("the message at the peer", () -> !peer.receivedOn(TOPIC).isEmpty());
			assertEquals("断线时发的", ChatUtils.getMqttMsqByByte(peer.receivedOn(TOPIC).get(0).getBytes())
					.getMsgBody().getBody());
			// The status is read again from the conversation rather than from the held msg, to see
			// what the conversation holds after the resend.
			Wait.until("the message marked sent",
					() -> chat.getChatFragment().getConversation().getMessage(0).getStatus() == MqttMsg.Status.SUCCESS);
			// GONE rather than INVISIBLE: the status view no longer takes space in the row.
			assertEquals(View.GONE, ChatPeer.rowView(list, 0).findViewById(R.id.msg_status).getVisibility());
		}
	}
}

/*
 * Runs private chat between user 1001 on the screen and a ChatPeer acting as 1002. The Broker, an
 * MQTT service host and the StandIn backend are rules around each test. The first test opens
 * ChatActivity through YdbIntentUtils.intentToChatAct and waits for the topic subscription and for
 * the notice on the peer's system topic. It then checks the sent message at the peer, its SUCCESS
 * status and a reply on screen. The second stores 25 messages in the backend history and checks
 * that 20 load first and the rest on a pull down.
 */
package com.soltanix.im.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.soltanix.im.util.ChatUtils;
import com.soltanix.im.vo.ChatTypeEnum;
import com.soltanix.im.vo.MqttMsg;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Broker;
import testsupport.ChatPeer;
import testsupport.MqttServiceHost;
import testsupport.StandIn;
import testsupport.Wait;

/** C2: private chat between two users through the broker, and its history. */
@RunWith(RobolectricTestRunner.class)
public class C2PrivateChatTest {

	@Rule
	public StandIn server = new StandIn();
	@Rule
	public Broker broker = new Broker();
	@Rule
	public MqttServiceHost mqtt = new MqttServiceHost();

	/**
	 * The conversation's topic, the two user ids joined by a slash; the subscription wait passes
	 * once it is among what subscriptionsOf gives for the prefix 1001/.
	 */
	private static final String TOPIC = "1001/1002";

	@Test
	public void twoUsersExchangeAPrivateTextMessage() throws Exception {
		// The peer listens on the chat topic and on its own system topic; try-with-resources
		// closes it even when an assertion fails.
		try (ChatPeer peer = new ChatPeer(broker, 1002, "李华", TOPIC, "1002/SYSTEM")) {
			YdbUserInfoVO me = ChatPeer.signInAndConnect(broker, 1001);
			ChatActivity chat = ChatPeer.openChat(classmate -> YdbIntentUtils.intentToChatAct(classmate, me, peer.user));
			Wait.until("the chat topic", () -> broker.subscriptionsOf("1001/").contains(TOPIC));
			// the peer is told the topic to subscribe to
			Wait.until("the topic notice", () -> !peer.receivedOn("1002/SYSTEM").isEmpty());
			assertEquals(TOPIC, ChatUtils.getMqttMsqByByte(peer.receivedOn("1002/SYSTEM").get(0).getBytes()).getTopic());

			((EditText) chat.findViewById(R.id.et_sendmessage)).setText("今晚值班吗");
			chat.findViewById(R.id.btn_send).performClick();
			Wait.until("the message at the peer", () -> !peer.receivedOn(TOPIC).isEmpty());
			MqttMsg sent = ChatUtils.getMqttMsqByByte(peer.receivedOn(TOPIC).get(0).getBytes());
			assertEquals("今晚值班吗", sent.getMsgBody().getBody());
			// The message carries the sender's user id as well as the body.
			assertEquals(1001, sent.getUser().getUserID());
			// The first message in the conversation turns SUCCESS only after the send completes,
			// so it is polled.
			Wait.until("the message marked sent",
					() -> chat.getChatFragment().getConversation().getMessage(0).getStatus() == MqttMsg.Status.SUCCESS);

			// The reply is published on the same topic and must appear as the second row, after
			// the sent message.
			peer.send(peer.text(ChatTypeEnum.private_chat, TOPIC, "在的"));
			ListView list = (ListView) chat.findViewById(R.id.list);
			Wait.until("the reply on screen", () -> ChatPeer.rows(list).size() == 2);
			List<String> rows = ChatPeer.rows(list);
			assertTrue(rows.toString(), rows.get(0).contains("今晚值班吗"));
			assertTrue(rows.toString(), rows.get(1).contains("在的"));
		}
	}

	@Test
	public void historyLoadsTheLatestPageThenOlderMessagesOnPull() throws Exception {
		try (ChatPeer peer = new ChatPeer(broker, 1002, "李华")) {
			// Messages 1 to 25 are stored in the backend history before the screen opens.
			for (int i = 1; i <= 25; i++) {
				MqttMsg m = peer.text(ChatTypeEnum.private_chat, TOPIC, "第" + i + "条");
				server.backend().recordMessage(TOPIC, ChatUtils.getMessageBytes(m));
			}
			YdbUserInfoVO me = ChatPeer.signInAndConnect(broker, 1001);
			ChatActivity chat = ChatPeer.openChat(classmate -> YdbIntentUtils.intentToChatAct(classmate, me, peer.user));
			ListView list = (ListView) chat.findViewById(R.id.list);
			// The first load holds the latest 20: with 25 stored that is numbers 6 to 25, oldest
			// at the top.
			Wait.until("the latest page", () -> ChatPeer.rows(list).size() == 20);
			assertTrue(ChatPeer.rows(list).get(0).contains("第6条"));
			assertTrue(ChatPeer.rows(list).get(19).contains("第25条"));

			long t = SystemClock.uptimeMillis();
			// A drag from y 0 to y 600 down the list, as down, move and up events, is the pull
			// that asks for older messages.
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
			list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
			list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
			// The remaining 5 are added above, so the list reaches 25 with number 1 at row 0 and
			// number 6 at row 5.
			Wait.until("the older page", () -> ChatPeer.rows(list).size() == 25);
			List<String> rows = ChatPeer.rows(list);
			assertTrue(rows.get(0).contains("第1条"));
			assertTrue(rows.get(5).contains("第6条"));
		}
	}
}

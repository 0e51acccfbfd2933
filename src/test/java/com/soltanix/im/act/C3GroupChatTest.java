/*
 * Checks both directions of a team group chat over MQTT. A message typed and sent in ChatActivity
 * must reach a second client listening on the team topic. That client's reply must then appear as
 * a new row in the chat list. Saving team id 1 first ties the signed-in user to the team1 topic.
 */
package com.soltanix.im.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.soltanix.im.util.ChatUtils;
import com.soltanix.im.vo.ChatTypeEnum;
import com.soltanix.im.vo.MqttMsg;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.YdbIntentUtils;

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

/** C3: the class group chat of a mentor team. */
@RunWith(RobolectricTestRunner.class)
public class C3GroupChatTest {

	@Rule
	public StandIn server = new StandIn();
	@Rule
	public Broker broker = new Broker();
	@Rule
	public MqttServiceHost mqtt = new MqttServiceHost();

	@Test
	public void aGroupMessageReachesATeamMemberAndTheirsShowsHere() throws Exception {
		YdbAppSharePre.ausss = null;
		YdbAppSharePre.getInstance_2(RuntimeEnvironment.getApplication()).saveMyDocTeamId(1);
		// The member is user 1003 listening on "team1", the topic that team id 1 leads to;
		// C1ConnectionTest sees the same team id subscribe team1.
		try (ChatPeer member = new ChatPeer(broker, 1003, "王强", "team1")) {
			ChatPeer.signInAndConnect(broker, 1001);
			ChatActivity chat = ChatPeer.openChat(classInfo -> YdbIntentUtils.intentToChatAct(classInfo));

			((EditText) chat.findViewById(R.id.et_sendmessage)).setText("明早八点查房");
			chat.findViewById(R.id.btn_send).performClick();
			Wait.until("the message at the member", () -> !member.receivedOn("team1").isEmpty());
			// The first payload received on team1 is decoded back into an MqttMsg so its body text
			// and chat type can be checked.
			MqttMsg sent = ChatUtils.getMqttMsqByByte(member.receivedOn("team1").get(0).getBytes());
			assertEquals("明早八点查房", sent.getMsgBody().getBody());
			assertEquals(ChatTypeEnum.group_chat, sent.getChat_type());

			member.send(member.text(ChatTypeEnum.group_chat, "team1", "收到"));
			ListView list = (ListView) chat.findViewById(R.id.list);
			// Two rows are expected: the sent message as row 0 and the member's reply as row 1,
			// which the assertion below reads.
			Wait.until("the member's message on screen", () -> ChatPeer.rows(list).size() == 2);
			assertTrue(ChatPeer.rows(list).get(1).contains("收到"));
		}
	}
}

/*
 * Checks the actions of a chat row's long-press popup, and the clearing of the whole chat.
 * chatWithTwoMessages signs in user 1001, opens a private chat with the peer and sends two texts.
 * It returns once both are rows, so rows 0 and 1 are the two messages in send order. Popup items
 * are picked by their shown labels: copy, delete and tip.
 */
package com.soltanix.im.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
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

/** C9 and C11: a message's long-press menu (tip, copy, delete) and clearing the chat. */
@RunWith(RobolectricTestRunner.class)
public class C9C11MessageMenuTest {

	@Rule
	public StandIn server = new StandIn();
	@Rule
	public Broker broker = new Broker();
	@Rule
	public MqttServiceHost mqtt = new MqttServiceHost();

	private ChatActivity chatWithTwoMessages(ChatPeer peer) {
		YdbUserInfoVO me = ChatPeer.signInAndConnect(broker, 1001);
		ChatActivity chat = ChatPeer.openChat(classmate -> YdbIntentUtils.intentToChatAct(classmate, me, peer.user));
		// Each text is typed and sent in turn; the wait after the loop covers both sends.
		for (String text : new String[] { "血压 150/95", "复查心电图" }) {
			((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
			chat.findViewById(R.id.btn_send).performClick();
		}
		ListView list = (ListView) chat.findViewById(R.id.list);
		Wait.until("both messages", () -> ChatPeer.rows(list).size() == 2);
		return chat;
	}

	@Test
	public void copyDeleteAndClearTheChat() throws Exception {
		try (ChatPeer peer = new ChatPeer(broker, 1002, "李华")) {
			ChatActivity chat = chatWithTwoMessages(peer);
			ListView list = (ListView) chat.findViewById(R.id.list);

			ChatPeer.rowView(list, 0).findViewById(R.id.tv_chatcontent).performLongClick();
			ChatPeer.popupItem("复制").performClick();
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) chat
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// The clipboard must hold row 0's full body, read back through the framework clipboard
			// service.
			assertEquals("血压 150/95", clipboard.getText().toString());

			ChatPeer.rowView(list, 0).findViewById(R.id.tv_chatcontent).performLongClick();
			ChatPeer.popupItem("删除").performClick();
			// After row 0 is deleted, the second message moves up to be the only row.
			List<String> rows = ChatPeer.rows(list);
			assertEquals(1, rows.size());
			assertTrue(rows.get(0).contains("复查心电图"));

			// the clear-history screen answers OK
			shadowOf(chat).callOnActivityResult(2, Activity.RESULT_OK, null);
			// With request code 2 and RESULT_OK delivered to the chat, the list must be left with
			// no rows.
			assertEquals(0, ChatPeer.rows(list).size());
		}
	}

	@Test
	public void aMessageIsSavedAsATip() throws Exception {
		try (ChatPeer peer = new ChatPeer(broker, 1002, "李华")) {
			ChatActivity chat = chatWithTwoMessages(peer);
			ListView list = (ListView) chat.findViewById(R.id.list);

			// Counting the stored tips first lets the test ignore any tips already present; the
			// new tip is the one at index before.
			int before = server.backend().collection("tips").size();
			ChatPeer.rowView(list, 1).findViewById(R.id.tv_chatcontent).performLongClick();
			ChatPeer.popupItem("小贴士").performClick();
			Wait.until("the tip on the server", () -> server.backend().collection("tips").size() == before + 1);
			JsonObject tip = server.backend().collection("tips").get(before).getAsJsonObject();
			assertEquals("复查心电图", tip.get("content").getAsString());
			// The tip is stored under the signed-in user 1001, with the long-pressed row's text as
			// its content.
			assertEquals(1001, tip.get("userID").getAsInt());
		}
	}
}

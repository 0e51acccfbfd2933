package com.soltanix.im.act;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.soltanix.im.util.ChatUtils;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Broker;
import testsupport.ChatPeer;
import testsupport.MqttServiceHost;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * C7: the chat input's emoji panel. A tap on an emoji inserts its key shown as a picture; the
 * delete key removes a whole emoji before the cursor; the peer gets the keys as text.
 */
@RunWith(RobolectricTestRunner.class)
public class C7EmojiTest {

	@Rule
	public StandIn server = new StandIn();
	@Rule
	public Broker broker = new Broker();
	@Rule
	public MqttServiceHost mqtt = new MqttServiceHost();

	@Test
	public void emojiPanelInsertsAndDeletesWholeEmojiAndSendsTheirKeys() throws Exception {
		try (ChatPeer peer = new ChatPeer(broker, 1002, "李华", "1001/1002")) {
			YdbUserInfoVO me = ChatPeer.signInAndConnect(broker, 1001);
			ChatActivity chat = ChatPeer.openChat(classmate -> YdbIntentUtils.intentToChatAct(classmate, me, peer.user));
			chat.findViewById(R.id.iv_emoticons_normal).performClick();
			ViewPager pager = (ViewPager) chat.findViewById(R.id.vPager);
			View firstPage = pager.getChildCount() > 0 ? pager.getChildAt(0)
					: (View) pager.getAdapter().instantiateItem(pager, 0);
			GridView grid = (GridView) firstPage.findViewById(R.id.expression_gridview);
			EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);

			input.setText("ok");
			input.setSelection(2);
			// the second emoji, then the first, then the delete key (the last cell of the page)
			grid.performItemClick(null, 1, 1);
			grid.performItemClick(null, 0, 0);
			Editable text = input.getText();
			assertEquals("ok[:D][):]", text.toString());
			assertEquals(2, text.getSpans(0, text.length(), ImageSpan.class).length);
			input.setSelection(text.length());
			int deleteKey = grid.getAdapter().getCount() - 1;
			grid.performItemClick(null, deleteKey, deleteKey);
			assertEquals("ok[:D]", input.getText().toString());

			chat.findViewById(R.id.btn_send).performClick();
			Wait.until("the message at the peer", () -> !peer.receivedOn("1001/1002").isEmpty());
			assertEquals("ok[:D]", ChatUtils.getMqttMsqByByte(peer.receivedOn("1001/1002").get(0).getBytes())
					.getMsgBody().getBody());
		}
	}
}

/*
 * Sends messages through the broker to signed-in user 1001 while another activity is on top. It
 * then checks the notifications raised and the activity each notification's PendingIntent opens. A
 * chat topic only receives messages after a sub-type message on 1001/SYSTEM makes the app
 * subscribe to it, so each test sends that first and waits for the subscription. The last saved
 * intent of each PendingIntent is the one read, since it names the screen that ends up open.
 */
package com.soltanix.im.mqservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.soltanix.im.act.ChatActivity;
import com.soltanix.im.vo.ChatTypeEnum;
import com.soltanix.im.vo.MessageTypeEnum;
import com.soltanix.im.vo.MqttMsg;

import nf.framework.act.browser.InnerBrowserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Broker;
import testsupport.ChatPeer;
import testsupport.MqttServiceHost;
import testsupport.StandIn;
import testsupport.Wait;

/** C10: notifications for messages of chats not on screen, and for system notices. */
@RunWith(RobolectricTestRunner.class)
public class C10NotificationTest {

	@Rule
	public StandIn server = new StandIn();
	@Rule
	public Broker broker = new Broker();
	@Rule
	public MqttServiceHost mqtt = new MqttServiceHost();

	@Test
	public void aMessageForAChatNotOnScreenAndASystemNoticeRaiseNotifications() throws Exception {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		try (ChatPeer peer = new ChatPeer(broker, 1002, "李华")) {
			ChatPeer.signInAndConnect(broker, 1001);
			// A plain Activity is put on top, so no chat for 1001/1002 is on screen and its
			// messages must raise a notification.
			MqttServiceHost.onTop(Robolectric.buildActivity(Activity.class).setup().get());
			// the peer opens the chat: the app hears of the topic and subscribes to it
			MqttMsg notice = peer.text(ChatTypeEnum.private_chat, "1001/1002", "");
			notice.setType(MessageTypeEnum.sub);
			peer.send("1001/SYSTEM", notice);
			Wait.until("the chat topic", () -> broker.subscriptionsOf("1001/").contains("1001/1002"));

			peer.send(peer.text(ChatTypeEnum.private_chat, "1001/1002", "在吗"));
			Wait.until("a notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
			Notification n = shadowOf(nm).getAllNotifications().get(0);
			// The content text names the sender 李华 and says a new message came.
			assertEquals("李华发来一条新消息", shadowOf(n).getContentText().toString());
			Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
			assertEquals(ChatActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());

			// A message on the SYSTEM topic with a title and url must become a notification titled
			// with that title, opening InnerBrowserActivity.
			MqttMsg system = peer.text(ChatTypeEnum.private_chat, "SYSTEM", "新版本已上线");
			system.setTitle("系统通知");
			system.setUrl("http://web.clinicapp.example/notice/1.html");
			peer.send(system);
			Wait.until("the system notification", () -> shadowOf(nm).getAllNotifications().size() == 2);
			Notification sys = shadowOf(nm).getAllNotifications().get(1);
			assertEquals("系统通知", shadowOf(sys).getContentTitle().toString());
			Intent[] saved = shadowOf(sys.contentIntent).getSavedIntents();
			assertEquals(InnerBrowserActivity.class.getName(), saved[saved.length - 1].getComponent().getClassName());
		}
	}

	/** Question and referral messages name their chat in the notification; a busy topic rings once in 10 s. */
	@Test
	public void questionAndReferralNotificationsOpenTheirChatAndABusyTopicIsNotifiedOnce() throws Exception {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		try (ChatPeer tutor = new ChatPeer(broker, 1002, "李华")) {
			ChatPeer.signInAndConnect(broker, 1001);
			MqttServiceHost.onTop(Robolectric.buildActivity(Activity.class).setup().get());
			// The question topic ends in question id 701 and the referral topic in referral id 88;
			// both ids come back below as intent extras.
			String question = "1001/team1/tutor/701";
			String referral = "1001/1002/88";
			// Each pair is a topic and the ChatTypeEnum name for it; both topics are subscribed
			// the same way as in the test above.
			for (String[] chat : new String[][] { { question, "question" }, { referral, "transfer" } }) {
				MqttMsg notice = tutor.text(ChatTypeEnum.valueOf(chat[1]), chat[0], "");
				notice.setType(MessageTypeEnum.sub);
				tutor.send("1001/SYSTEM", notice);
				Wait.until("the chat topic", () -> broker.subscriptionsOf("1001/").contains(chat[0]));
			}

			tutor.send(tutor.text(ChatTypeEnum.question, question, "请补充心电图"));
			// Two question messages arrive on the same topic in quick succession, and only one
			// notification is expected for them.
			tutor.send(tutor.text(ChatTypeEnum.question, question, "还有血脂"));
			tutor.send(tutor.text(ChatTypeEnum.transfer, referral, "可以转来"));
			// messages come in order: when the referral's notification is up, both questions were handled
			Wait.until("the referral notification", () -> shadowOf(nm).getAllNotifications().stream()
					.anyMatch(n -> shadowOf(n).getContentText().toString().contains("转诊")));
			// Exactly two notifications: one for the question topic, although two messages came on
			// it, and one for the referral.
			assertEquals(2, shadowOf(nm).getAllNotifications().size());

			Notification q = shadowOf(nm).getAllNotifications().get(0);
			assertEquals("李华发来一条问题", shadowOf(q).getContentText().toString());
			Intent[] qs = shadowOf(q.contentIntent).getSavedIntents();
			// The question notification opens issue 701, the last segment of its topic.
			assertEquals("701", qs[qs.length - 1].getStringExtra("intent-issueId"));
			Notification t = shadowOf(nm).getAllNotifications().get(1);
			assertEquals("李华发来一条转诊信息", shadowOf(t).getContentText().toString());
			Intent open = shadowOf(t.contentIntent).getSavedIntents()[shadowOf(t.contentIntent).getSavedIntents().length - 1];
			// The referral's extras give 1001 as from-user and 1002 as to-user, and 88, the
			// topic's last segment, as the transfer id.
			assertEquals(1001, open.getIntExtra("intent-fromUserId", 0));
			assertEquals(1002, open.getIntExtra("intent-toUserId", 0));
			assertEquals("88", open.getStringExtra("intent-aidTransferId"));
		}
	}
}

package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soltanix.im.act.ChatActivity;
import com.soltanix.im.mqtt.ClientConnectionAction;
import com.soltanix.im.util.ChatUtils;
import com.soltanix.im.vo.ChatTypeEnum;
import com.soltanix.im.vo.MessageTypeEnum;
import com.soltanix.im.vo.MqttMsg;
import com.soltanix.im.vo.TextMessageBody;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The other side of a chat: a second user's device on the broker, a plain Paho client sending
 * what the app sends (ChatUtils.getMessageBytes) and keeping what it receives. Also reads the rows
 * a chat list shows.
 */
public class ChatPeer implements AutoCloseable {

	public final YdbUserInfoVO user;
	private final MqttClient client;
	private final List<String[]> received = Collections.synchronizedList(new ArrayList<String[]>());

	public ChatPeer(Broker broker, int userId, String trueName, String... topics) throws MqttException {
		user = new YdbUserInfoVO();
		user.setUserID(userId);
		user.setTrueName(trueName);
		client = new MqttClient(broker.uri(), userId + "/peer", new MemoryPersistence());
		client.setCallback(new MqttCallback() {
			public void connectionLost(Throwable cause) {
			}

			public void messageArrived(String topic, MqttMessage message) {
				received.add(new String[] { topic, new String(message.getPayload(), StandardCharsets.UTF_8) });
			}

			public void deliveryComplete(IMqttDeliveryToken token) {
			}
		});
		client.connect();
		for (String t : topics) {
			client.subscribe(t, 1);
		}
	}

	/** The payloads received on a topic so far. */
	public List<String> receivedOn(String topic) {
		List<String> payloads = new ArrayList<String>();
		synchronized (received) {
			for (String[] m : received) {
				if (m[0].equals(topic)) {
					payloads.add(m[1]);
				}
			}
		}
		return payloads;
	}

	/** A text message of this user, as the chat screen builds one. */
	public MqttMsg text(ChatTypeEnum chatType, String topic, String text) {
		MqttMsg message = new MqttMsg();
		message.setMsgBody(new TextMessageBody(text));
		message.setUser(user);
		message.setChatType(chatType);
		message.setStatus(MqttMsg.Status.CREATE);
		message.setTopic(topic);
		message.setType(MessageTypeEnum.text);
		message.setId(UUID.randomUUID().toString());
		return message;
	}

	public void send(MqttMsg message) throws MqttException {
		send(message.getTopic(), message);
	}

	/** Publishes the message on a topic other than its own (a notice to a user's SYSTEM topic). */
	public void send(String topic, MqttMsg message) throws MqttException {
		client.publish(topic, ChatUtils.getMessageBytes(message).getBytes(StandardCharsets.UTF_8), 1, false);
	}

	@Override
	public void close() throws MqttException {
		if (client.isConnected()) {
			client.disconnect();
		}
		client.close();
	}

	/** Signs in the seed user and connects as the app does at start; waits for the connection. */
	public static YdbUserInfoVO signInAndConnect(Broker broker, int userId) {
		YdbUserInfoVO me = SeedUserSession.signIn(userId);
		ClientConnectionAction.getInstance(RuntimeEnvironment.getApplication()).connect();
		Wait.until("the connection", () -> broker.subscriptionsOf(userId + "/").contains(userId + "/SYSTEM"));
		return me;
	}

	/**
	 * Opens the chat screen with the intent a caller screen builds (e.g. a YdbIntentUtils call on
	 * the given activity); the chat is then the top screen.
	 */
	public static ChatActivity openChat(Consumer<Activity> caller) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		caller.accept(from);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(from).getNextStartedActivity())
				.setup().get();
		MqttServiceHost.onTop(chat);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return chat;
	}

	/** The view the list shows for the row at position (the list laid out on screen). */
	public static View rowView(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** The clickable view of the latest popup menu whose text is the title. */
	public static View popupItem(String title) {
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View found = find(popup.getContentView(), title);
		if (found == null) {
			throw new AssertionError("no menu item " + title);
		}
		return found;
	}

	private static View find(View view, String title) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View child = ((ViewGroup) view).getChildAt(i);
				if (child.isClickable() && hasText(child, title)) {
					return child;
				}
				View inner = find(child, title);
				if (inner != null) {
					return inner;
				}
			}
		}
		return null;
	}

	private static boolean hasText(View view, String title) {
		if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (hasText(((ViewGroup) view).getChildAt(i), title)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The texts each row of the list shows, row by row (headers and footers left out). */
	public static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			StringBuilder text = new StringBuilder();
			collect(adapter.getView(i, null, list), text);
			rows.add(text.toString());
		}
		return rows;
	}

	private static void collect(View view, StringBuilder into) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			into.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), into);
			}
		}
	}
}

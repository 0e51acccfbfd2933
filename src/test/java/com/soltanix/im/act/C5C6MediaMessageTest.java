/*
 * Drives picture and voice messages in a private chat between user 1001 and peer 1002 and checks
 * their uploads. A successful send is checked at the peer: the received MqttMsg must carry a URL
 * under the files host, and that URL must be fetchable. A failure is checked by what does not
 * happen: no publish after a failed upload, and no MediaPlayer after a failed download. The
 * Microphone shadow, registered through @Config for every test here, makes a recording leave a
 * real file behind, so the voice upload has bytes to send.
 */
package com.soltanix.im.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.photoselector.model.PhotoModel;
import com.soltanix.im.util.ChatUtils;
import com.soltanix.im.util.VoiceRecorder;
import com.soltanix.im.vo.ChatTypeEnum;
import com.soltanix.im.vo.ImageMessageBody;
import com.soltanix.im.vo.MqttMsg;
import com.soltanix.im.vo.MessageTypeEnum;
import com.soltanix.im.vo.VoiceMessageBody;
import com.soltanix.im.vo.VoiceMsgVO;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.act.YdbImageBrowserActivity;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import testsupport.Broker;
import testsupport.ChatPeer;
import testsupport.MqttServiceHost;
import testsupport.RouteTo;
import testsupport.StandIn;
import testsupport.Wait;

/** C5, C6: voice and picture messages, uploaded and sent with their URLs; my own picture opens in the browser. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = C5C6MediaMessageTest.Microphone.class)
public class C5C6MediaMessageTest {

	/** The device's microphone: the recording's file holds a little AMR audio when it stops. */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void stop() {
			// The shadow's own stop runs first; then an AMR header line and 320 zero bytes are
			// written to the recorder's output path. The voice test later finds that header at the
			// start of the fetched file.
			super.stop();
			try (OutputStream out = new FileOutputStream(getOutputPath())) {
				out.write("#!AMR\n".getBytes());
				out.write(new byte[320]);
			} catch (java.io.IOException e) {
				// A write failure is rethrown unchecked because stop() declares no checked
				// exception.
				throw new IllegalStateException(e);
			}
		}
	}

	@Rule
	public StandIn server = new StandIn();
	@Rule
	public Broker broker = new Broker();
	@Rule
	public MqttServiceHost mqtt = new MqttServiceHost();

	/**
	 * Topic of the private chat between user 1001 and user 1002, used by every test in this class.
	 */
	private static final String TOPIC = "1001/1002";

	/**
	 * Reads the whole response body, which proves the server stored the uploaded file and serves
	 * it back.
	 */
	private static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void aPictureIsUploadedAndArrivesWithItsUrl() throws Exception {
		try (ChatPeer peer = new ChatPeer(broker, 1002, "李华", TOPIC)) {
			YdbUserInfoVO me = ChatPeer.signInAndConnect(broker, 1001);
			ChatActivity chat = ChatPeer.openChat(classmate -> YdbIntentUtils.intentToChatAct(classmate, me, peer.user));
			File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ecg.jpg");
			try (OutputStream out = new FileOutputStream(photo)) {
				// A 60 by 40 bitmap compressed to JPEG gives the picker a real, decodable image
				// file.
				Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}

			chat.findViewById(R.id.btn_picture).performClick();
			// The picture button starts the photo picker for a result; its intent is kept so the
			// result can be delivered against it.
			Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
			ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
			photos.add(new PhotoModel(photo.getPath()));
			// The picker's answer is given as RESULT_OK with a "photos" extra holding one
			// PhotoModel for the written file.
			shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("photos", photos));

			Wait.until("the picture at the peer", () -> !peer.receivedOn(TOPIC).isEmpty());
			MqttMsg received = ChatUtils.getMqttMsqByByte(peer.receivedOn(TOPIC).get(0).getBytes());
			// For a picture message the body is an ImageMessageBody, and its body text is the
			// uploaded file's URL.
			String url = ((ImageMessageBody) received.getMsgBody()).getBody();
			assertTrue(url, url.startsWith("http://files.ydb.example/files/"));
			assertTrue(fetch(url).length > 0);
		}
	}

	@Test
	public void aVoiceMessageIsRecordedUploadedAndArrivesWithItsUrl() throws Exception {
		try (ChatPeer peer = new ChatPeer(broker, 1002, "李华", TOPIC)) {
			YdbUserInfoVO me = ChatPeer.signInAndConnect(broker, 1001);
			ChatActivity chat = ChatPeer.openChat(classmate -> YdbIntentUtils.intentToChatAct(classmate, me, peer.user));
			chat.findViewById(R.id.btn_set_mode_voice).performClick();
			View speak = chat.findViewById(R.id.btn_press_to_speak);

			long t = SystemClock.uptimeMillis();
			// Both touch events share downTime t. The up event's time is t + 1600, matching the
			// 1.6 s of real time waited between them, so the recorder runs past the 1.5 s the wait
			// names.
			speak.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			long until = System.currentTimeMillis() + 1600;
			Wait.until("a recording of 1.5 s", () -> System.currentTimeMillis() > until);
			speak.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, 10, 10, 0));

			Wait.until("the voice message at the peer", () -> !peer.receivedOn(TOPIC).isEmpty());
			MqttMsg received = ChatUtils.getMqttMsqByByte(peer.receivedOn(TOPIC).get(0).getBytes());
			VoiceMessageBody body = (VoiceMessageBody) received.getMsgBody();
			String url = body.getVoiceMsg().getUrl();
			assertTrue(url, url.startsWith("http://files.ydb.example/files/") && url.endsWith(".amr"));
			// The recorded length reported must be at least 1, since 1.6 s passed between touch
			// down and up.
			assertTrue(body.getVoiceMsg().getTimeLong() >= 1);
			// The fetched file begins with the header the Microphone shadow wrote, so it is the
			// recorded file itself that was uploaded.
			assertTrue(new String(fetch(url)).startsWith("#!AMR"));
		}
	}

	/** A received voice message whose file the server no longer has is not played. */
	@Test
	public void aVoiceMessageWhoseDownloadFailsIsNotPlayed() throws Exception {
		try (ChatPeer peer = new ChatPeer(broker, 1002, "李华", TOPIC)) {
			YdbUserInfoVO me = ChatPeer.signInAndConnect(broker, 1001);
			ChatActivity chat = ChatPeer.openChat(classmate -> YdbIntentUtils.intentToChatAct(classmate, me, peer.user));
			VoiceMsgVO clip = new VoiceMsgVO();
			clip.setUrl("http://files.ydb.example/files/gone.amr");
			clip.setTimeLong(3);
			VoiceMessageBody body = new VoiceMessageBody();
			body.setVoiceMsg(clip);
			// The peer builds a plain private-chat message, then swaps in a voice body pointing at
			// gone.amr and sets the type to voice.
			MqttMsg voice = peer.text(ChatTypeEnum.private_chat, TOPIC, "");
			voice.setMsgBody(body);
			voice.setType(MessageTypeEnum.voice);
			peer.send(voice);
			ListView list = (ListView) chat.findViewById(R.id.list);
			// Header views are not message rows, so the count must exceed their number before a
			// message row exists.
			Wait.until("the voice message", () -> list.getCount() > list.getHeaderViewsCount());
			// The device's player would take whatever file it is given.
			List<MediaPlayer> players = new ArrayList<MediaPlayer>();
			// Every MediaPlayer created from here on is added to players. With the provider
			// accepting any source, a play attempt would not fail by itself and so would be
			// counted.
			ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());

			ChatPeer.rowView(list, 0).findViewById(R.id.ll_voice).performClick();
			// The local path the clip would be downloaded to is computed from the clip, so the
			// wait below can check that no file is left there.
			File local = new File(VoiceRecorder.getLocalVoicePathByUrl(chat, clip));
			// The download has failed once the backend log shows the request for gone.amr and no
			// local file exists.
			Wait.until("the failed download", () -> server.backend().log().contains("files/gone.amr") && !local.exists());
			// Running the main looper's pending tasks lets any playback step posted after the
			// failure run before players is counted.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(0, players.size());
		}
	}

	@Test
	public void aPictureWhoseUploadFailsIsNotSentAndTheUserIsTold() throws Exception {
		try (ChatPeer peer = new ChatPeer(broker, 1002, "李华", TOPIC)) {
			YdbUserInfoVO me = ChatPeer.signInAndConnect(broker, 1001);
			ChatActivity chat = ChatPeer.openChat(classmate -> YdbIntentUtils.intentToChatAct(classmate, me, peer.user));
			File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "xray.jpg");
			try (OutputStream out = new FileOutputStream(photo)) {
				Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			server.backend().stop(); // the upload server is out of reach

			chat.findViewById(R.id.btn_picture).performClick();
			Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
			ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
			photos.add(new PhotoModel(photo.getPath()));
			shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("photos", photos));

			// The failure is shown as a toast whose text starts with 发送失败; the two checks below
			// then prove nothing was delivered to the peer or published on the topic.
			Wait.until("the failure toast", () -> ShadowToast.getTextOfLatestToast() != null
					&& ShadowToast.getTextOfLatestToast().startsWith("发送失败"));
			assertEquals(0, peer.receivedOn(TOPIC).size());
			assertEquals(0, broker.publishedOn(TOPIC).size());

			// C6: my picture, kept in the chat, opens in the image browser.
			ListView list = (ListView) chat.findViewById(R.id.list);
			Wait.until("my picture in the chat", () -> list.getCount() > list.getHeaderViewsCount());
			// The first non-header row is built through the adapter and its sent-picture view is
			// clicked; the picture stays in the chat although its upload failed.
			list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.iv_sendPicture).performClick();
			// RouteTo.next gives the activity started from the chat, which must be the image
			// browser.
			YdbImageBrowserActivity browser = RouteTo.next(chat, YdbImageBrowserActivity.class);
			ImageView shown = (ImageView) browser.findViewById(R.id.wallpaper_image_layout_image);
			Wait.until("my picture shown", () -> shown.getDrawable() != null);
		}
	}
}

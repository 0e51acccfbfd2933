/*
 * Routes chat messages for the MQTT client. A lazily created singleton keeps one in-memory
 * MqttConversation per topic and publishes each message through ClientConnectionAction to that
 * message's own topic. File messages are sent on a new background thread in steps: the local file
 * is posted with getHttpResponse, parserPath turns the reply into a server path, and that path
 * replaces the local one in the message body. The message is then either handed back through an
 * OnUploadFileListener or published. Resending a batch applies this per message type.
 */
package com.soltanix.im.mqservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.soltanix.im.inter.OnUploadFileListener;
import com.soltanix.im.mqtt.ClientConnectionAction;
import com.soltanix.im.util.BaseDataManager;
import com.soltanix.im.util.VoiceRecorder;
import com.soltanix.im.vo.ImageMessageBody;
import com.soltanix.im.vo.MessageBody;
import com.soltanix.im.vo.MqttMsg;
import com.soltanix.im.vo.VoiceMessageBody;
import com.soltanix.im.vo.VoiceMsgVO;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.exception.LogUtil;
import nf.framework.core.http.ResponseData;
import nf.framework.core.util.io.ImageUtil;

/**
 * 消息分发者
 */
public class ChatManager extends BaseDataManager {
	public static ChatManager chatManager;
	private static String picFolder=null;

	private ChatManager() {
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static ChatManager getInstance() {
		if (chatManager == null) {
			chatManager = new ChatManager();
		}
		return chatManager;

	}

	/**
	 * Keyed by topic name; getConversation fills it on demand, so a lookup through getConversation
	 * never returns null.
	 */
	Map<String, MqttConversation> converList = new HashMap<String, MqttConversation>();

	/**
	 * 获取消息处理对象
	 * 
	 * @param topicName
	 * @return MqttConversation
	 */
	public MqttConversation getConversation(String topicName) {
		MqttConversation conversation = converList.get(topicName);
		if (conversation == null) {
			conversation = new MqttConversation();
			converList.put(topicName, conversation);
		}
		return conversation;
	}

	/**
	 * 清除该对象中的消息
	 * 
	 * @param topicName
	 */
	public void clearConversation(String topicName) {
		// The topic must already have a conversation, because the map value is used without a null
		// check.
		converList.get(topicName).clear();
	}

	/**
	 * 发送消息
	 * 
	 * @param message
	 */
	public void sendMessage(Context context, MqttMsg message) {
		// A null message fails with an Error instead of being skipped.
		if (message == null) {
			throw new Error("message is null");
		}
		String topicName = message.getTopic();
		ClientConnectionAction act = ClientConnectionAction
				.getInstance(context);
		act.publish(topicName, message);
	}

	/**
	 * 发送指定的消息
	 * 
	 * @param messages
	 */
	public void sendMessages(Context context, List<MqttMsg> messages) {
		// Resends in list order: image and voice messages are uploaded first, and any other body
		// is published as it is; a null or empty list does nothing.
		if (messages == null || messages.isEmpty()) {
			return;
		}
		LogUtil.e("ChatManager", "补发图片消息:::暂停使用");
		for (MqttMsg n : messages) {
			String topicName = n.getTopic();
			MessageBody<?> body = n.getMsgBody();
			if (body instanceof ImageMessageBody) {// 如果是图片消息
				LogUtil.e("ChatManager", "补发图片消息:::"
						+ ((ImageMessageBody) body).getBody());
				asyncUploadImageMsg(context, n);
			} else if (body instanceof VoiceMessageBody) {// 如果是语音消息
				LogUtil.e("ChatManager", "补发音频消息:::"
						+ ((VoiceMessageBody) body).getBody());
				asyncUploadVoiceMsg(context, n);
			} else {
				LogUtil.e("ChatManager", "补发消息::::" + body.getBody());
				ClientConnectionAction.getInstance(context).publish(topicName,
						n);
			}
		}
	}

	/**
	 * 清除所有对话
	 */
	public void clearAllConversations() {
		converList.clear();
	}

	/**
	 * 异步上传语音文件，上传成功后回调
	 * 
	 * @param context
	 * @param filePath
	 * @param time
	 * @param callBack
	 */
	public void asyncUploadVoicePath(final Context context,
			final String filePath, final long time,
			final OnUploadFileListener callBack) {
		// Runs on a new thread, so both callbacks arrive off the calling thread. preUpload
		// receives the local path and the duration as a string before the upload starts.
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (filePath) {
					MqttMsg message = null;
					if (callBack != null) {
						message = callBack.preUpload(filePath,
								String.valueOf(time));
					}
					ResponseData response = getHttpResponse(context, filePath);
					if (callBack != null) {
						// A null response body, or any code other than 200, is reported through
						// onError with that code. A successful upload whose parsed path is empty
						// ends with no callback at all, and so does a null message from preUpload.
						if (response.getResponse() == null
								|| response.getResponseCode() != 200) {
							callBack.onError(response.getResponseCode());
						} else {
							if (message != null) {
								String url = response.getResponse();
								String path = parserPath(url);
								if (!TextUtils.isEmpty(path)) {
									// The new file name is whatever follows the last separator;
									// for example, path a/b/x.amr gives x.amr. The local recording
									// is passed to renameFile with that name before the message
									// receives the server path and duration.
									String voiceName = path.substring(
											path.lastIndexOf(File.separator) + 1,
											path.length());
									VoiceRecorder.renameFile(filePath,
											voiceName);
									VoiceMessageBody body = (VoiceMessageBody) message
											.getMsgBody();
									VoiceMsgVO vo = new VoiceMsgVO();
									vo.setUrl(path);
									vo.setTimeLong(time);
									body.setVoiceMsg(vo);
									callBack.uploadedcallBack(message);
								}
							}
						}
					}
				}
			}
		}).start();

	}

	/**
	 * 异步上传语音文件，上传成功后，发送语音消息信息
	 * 
	 * @param context
	 * @param message
	 */
	public void asyncUploadVoiceMsg(final Context context, final MqttMsg message) {
		// Resends a voice message whose VoiceMsgVO url still holds the local file path. The upload
		// runs only when that file exists, and any failure ends without publishing.
		if (message.getMsgBody() != null
				&& message.getMsgBody() instanceof VoiceMessageBody) {
			final VoiceMessageBody body = (VoiceMessageBody) message
					.getMsgBody();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Locking on the body stops two resends of the same message from uploading it
					// at the same time.
					synchronized (body) {
						VoiceMsgVO vo = body.getVoiceMsg();
						final String filePath = vo.getUrl();
						if (new File(filePath).exists()) {
							ResponseData response = getHttpResponse(context,
									filePath);
							if (response.getResponse() != null
									&& response.getResponseCode() == 200) {
								if (message != null) {
									String url = response.getResponse();
									String path = parserPath(url);
									if (!TextUtils.isEmpty(path)) {
										String voiceName = path
												.substring(path
														.lastIndexOf(File.separator) + 1,
														path.length());
										VoiceRecorder.renameFile(filePath,
												voiceName);
										// The local path is replaced by the server path before
										// publishing, so the published message carries the server
										// path.
										vo.setUrl(path);
										sendMessage(context, message);
									}
								}
							}
						}
					}
				}
			}).start();

		}
	}

	/**
	 * 异步重传图片信息
	 * 
	 * @param context
	 * @param message
	 */
	public void asyncUploadImageMsg(final Context context,
			final MqttMsg message) {

		if (message.getMsgBody() != null
				&& message.getMsgBody() instanceof ImageMessageBody) {
			final ImageMessageBody body = (ImageMessageBody) message
					.getMsgBody();
			// A body that is already an http URL is published at once. Any other body is a local
			// path, which is uploaded first; a missing file or a failed upload ends without
			// sending.
			if (!URLUtil.isHttpUrl(body.getBody())) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						synchronized (body) {
							final String filePath = body.getBody();
							if (new File(filePath).exists()) {
								ResponseData response = getHttpResponse(
										context, filePath);
								if (response.getResponse() != null
										&& response.getResponseCode() == 200) {
									String url = response.getResponse();
									String picPath = parserPath(url);
									if (message != null && !TextUtils.isEmpty(picPath)) {
										ImageMessageBody body = (ImageMessageBody) message
												.getMsgBody();
										body.setBody(picPath);
										sendMessage(context, message);
									}
								}
							}
						}

					}
				}).start();

			} else {
				sendMessage(context, message);
			}
		}
	}

	/**
	 * 异步上传图片文件
	 * 
	 * @param context
	 * @param filePath
	 * @param callBack
	 */
	public static void asyncUploadImage(final Context context,
			final String filePath, final OnUploadFileListener callBack) {
		// Rotates the image by its EXIF orientation and saves a copy in the upload folder, named
		// after the original file plus .temp; for example, a.jpg becomes uploadPic/a.jpg.temp.
		// This copy is the file that preUpload, the upload and the message all refer to.
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (filePath) {
					// 将图片旋转后存储到指定路径
					int degree = ImageUtil.getExifOrientation(filePath);

					String destFilePath = getPicCacheFolder(context)
							+ (new File(filePath).getName()) + ".temp";
					Bitmap bitmap = ImageUtil.createBitmap(context, degree,
							filePath);
					ImageUtil.saveBitmap(destFilePath, bitmap);
					MqttMsg message = null;
					if (callBack != null) {
						message = callBack.preUpload(destFilePath);
					}
					ResponseData response = getHttpResponse(context,
							destFilePath);
					if (callBack != null) {
						if (response.getResponse() == null
								|| response.getResponseCode() != 200) {
							callBack.onError(response.getResponseCode());
						} else {
							String url = response.getResponse();
							String picPath = parserPath(url);
							LogUtil.i("MqttService",
									"ChatManager.asyncUploadImage(...).new Runnable() {...}.run()"
											+ picPath);
							// An empty parsed path counts as a failure and is reported with the
							// response code, even when that code was 200.
							if (TextUtils.isEmpty(picPath)) {
								callBack.onError(response.getResponseCode());
							} else if (message != null) {
								ImageMessageBody body = (ImageMessageBody) message
										.getMsgBody();
								body.setBody(picPath);
								callBack.uploadedcallBack(message);
							}
						}
					}
				}
			}
		}).start();
	}

	/**
	 * 获取存储发送图片的地址
	 * 
	 * @param context
	 */
	public static String getPicCacheFolder(Context context) {
		// The folder path is computed and created once, then reused from the static field. The
		// returned string ends with a separator so callers can append a file name.
		if (picFolder == null) {
			picFolder = StorageUtils.getCacheDirectory(context, true).getPath()
					+ File.separator + "uploadPic";
			if (!(new File(picFolder).exists())) {
				new File(picFolder).mkdirs();
			}
		}
		return picFolder + File.separator;

	}

}

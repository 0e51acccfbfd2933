package com.soltanix.im.adpater;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnetor.zzs.vo.AttachItemVO.AttachFileType;
import com.soltanix.im.act.ChatActivity;
import com.soltanix.im.act.ChatFragment;
import com.soltanix.im.act.VoicePlayClickListener;
import com.soltanix.im.mqservice.ChatManager;
import com.soltanix.im.mqservice.MqttConversation;
import com.soltanix.im.util.ChatUtils;
import com.soltanix.im.util.NoteUtils;
import com.soltanix.im.util.SmileUtils;
import com.soltanix.im.vo.ArticleMessageBody;
import com.soltanix.im.vo.ArticleMsgVO;
import com.soltanix.im.vo.CourseWareMessageBody;
import com.soltanix.im.vo.CourseWareVO;
import com.soltanix.im.vo.ImageMessageBody;
import com.soltanix.im.vo.MessageBody;
import com.soltanix.im.vo.MqttMsg;
import com.soltanix.im.vo.TextMessageBody;
import com.soltanix.im.vo.TopicMessageBody;
import com.soltanix.im.vo.VideoMessageBody;
import com.soltanix.im.vo.VoiceMessageBody;
import com.soltanix.im.vo.VoiceMsgVO;
import com.soltanix.im.widget.ChatMenuPop;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.vo.AidTransferVO;
import com.soltanix.ydb.vo.MessageV2VO;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nf.framework.act.NFIntentUtils;
import nf.framework.act.pic.ImageBrowserVO;
import nf.framework.core.util.DateUtils;
import nf.framework.core.util.android.ClickUtil;
import nf.framework.expand.dialog.AbsBaseDialog;
import nf.framework.expand.dialog.BaseDialog;
import nf.framework.expand.popup.ListItemDisplayAction;
import nf.framework.expand.popup.PopupWindows;

/**
 * Rows of one conversation. Each message gets a row by its body type and by who sent it: text,
 * picture, voice and card (courseware, article, homework, video) rows come in a received and a
 * sent form, and the header card of a question or referral chat has a row of its own. Sent rows
 * show the sending state: a spinner while the message is on its way and a red dot after it
 * failed, which sends it again. A long press opens the message menu.
 */
public class MessageAdapter extends BaseAdapter {

	private static final String TAG = "MessageAdapter";

	private static final int MESSAGE_TYPE_RECV_TXT = 0;
	private static final int MESSAGE_TYPE_SENT_TXT = 1;
	private static final int MESSAGE_TYPE_RECV_IMAGE = 2;
	private static final int MESSAGE_TYPE_SENT_IMAGE = 3;
	private static final int MESSAGE_TYPE_RECV_VOICE = 4;
	private static final int MESSAGE_TYPE_SENT_VOICE = 5;
	private static final int MESSAGE_TYPE_RECV_CARD = 6;
	private static final int MESSAGE_TYPE_SENT_CARD = 7;
	private static final int MESSAGE_TYPE_TOPIC = 8;

	private static final int VIEW_TYPE_COUNT = 9;

	/** Rows closer in time than this to the row above show no time of their own. */
	private static final long TIMESTAMP_WINDOW = 5 * 60 * 1000L;

	/** Menu actions: save as a tip (ChatMenuPop's own item), copy, delete. */
	private static final int ACTION_NOTE = 0;
	private static final int ACTION_COPY = 1;
	private static final int ACTION_DELETE = 2;

	private Activity activity;
	private LayoutInflater inflater;
	private MqttConversation conversation;

	public MessageAdapter(Activity activity, MqttConversation conversation) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.conversation = conversation;
	}

	@Override
	public int getCount() {
		return conversation == null ? 0 : conversation.getMsgCount();
	}

	@Override
	public MqttMsg getItem(int position) {
		return conversation.getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	/**
	 * The row type follows the body: a message without a known body (or a plain text one) is a
	 * text row.
	 */
	@Override
	public int getItemViewType(int position) {
		MqttMsg message = getItem(position);
		MessageBody<?> body = message.getMsgBody();
		if (body instanceof TopicMessageBody) {
			return MESSAGE_TYPE_TOPIC;
		}
		boolean isSelf = ChatUtils.isMySelf(activity, message);
		if (body instanceof ImageMessageBody) {
			return isSelf ? MESSAGE_TYPE_SENT_IMAGE : MESSAGE_TYPE_RECV_IMAGE;
		} else if (body instanceof VoiceMessageBody) {
			return isSelf ? MESSAGE_TYPE_SENT_VOICE : MESSAGE_TYPE_RECV_VOICE;
		} else if (body instanceof CourseWareMessageBody || body instanceof ArticleMessageBody
				|| body instanceof VideoMessageBody) {
			return isSelf ? MESSAGE_TYPE_SENT_CARD : MESSAGE_TYPE_RECV_CARD;
		}
		return isSelf ? MESSAGE_TYPE_SENT_TXT : MESSAGE_TYPE_RECV_TXT;
	}

	private View createViewByMessage(int viewType) {
		switch (viewType) {
		case MESSAGE_TYPE_TOPIC:
			return inflater.inflate(R.layout.row_topic_message, null);
		case MESSAGE_TYPE_RECV_IMAGE:
			return inflater.inflate(R.layout.row_received_picture, null);
		case MESSAGE_TYPE_SENT_IMAGE:
			return inflater.inflate(R.layout.row_sent_picture, null);
		case MESSAGE_TYPE_RECV_VOICE:
			return inflater.inflate(R.layout.row_received_voice, null);
		case MESSAGE_TYPE_SENT_VOICE:
			return inflater.inflate(R.layout.row_sent_voice, null);
		case MESSAGE_TYPE_RECV_CARD:
			return inflater.inflate(R.layout.row_received_card, null);
		case MESSAGE_TYPE_SENT_CARD:
			return inflater.inflate(R.layout.row_sent_card, null);
		case MESSAGE_TYPE_SENT_TXT:
			return inflater.inflate(R.layout.row_sent_message, null);
		default:
			return inflater.inflate(R.layout.row_received_message, null);
		}
	}

	/**
	 * Finds the views of a row; a view the row's layout does not have stays null.
	 */
	private ViewHolder buildViewHolder(View convertView, int viewType) {
		ViewHolder holder = new ViewHolder();
		holder.tv_timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
		holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
		holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
		holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
		switch (viewType) {
		case MESSAGE_TYPE_TOPIC:
			holder.container = convertView.findViewById(R.id.ll_topic);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv = (TextView) convertView.findViewById(R.id.tv_summary);
			holder.gv_pics = (GridView) convertView.findViewById(R.id.gv_pics);
			break;
		case MESSAGE_TYPE_RECV_IMAGE:
		case MESSAGE_TYPE_SENT_IMAGE:
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
			holder.container = holder.iv;
			break;
		case MESSAGE_TYPE_RECV_VOICE:
		case MESSAGE_TYPE_SENT_VOICE:
			holder.container = convertView.findViewById(R.id.ll_voice);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_voice);
			holder.tv = (TextView) convertView.findViewById(R.id.tv_length);
			holder.iv_read_status = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
			break;
		case MESSAGE_TYPE_RECV_CARD:
		case MESSAGE_TYPE_SENT_CARD:
			holder.container = convertView.findViewById(R.id.ll_card);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_card);
			holder.tv = (TextView) convertView.findViewById(R.id.tv_summary);
			break;
		default:
			holder.tv = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			holder.container = holder.tv;
			break;
		}
		return holder;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MqttMsg message = getItem(position);
		int viewType = getItemViewType(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = createViewByMessage(viewType);
			holder = buildViewHolder(convertView, viewType);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// VoicePlayClickListener takes the row's views from the message
		message.setTag(holder);

		if (viewType == MESSAGE_TYPE_TOPIC) {
			handleTopicMessage(message, holder);
			return convertView;
		}
		bindTimestamp(position, message, holder);
		bindUser(message, holder);
		switch (viewType) {
		case MESSAGE_TYPE_RECV_IMAGE:
		case MESSAGE_TYPE_SENT_IMAGE:
			handleImageMessage(message, holder);
			break;
		case MESSAGE_TYPE_RECV_VOICE:
		case MESSAGE_TYPE_SENT_VOICE:
			handleVoiceMessage(message, holder, viewType == MESSAGE_TYPE_RECV_VOICE);
			break;
		case MESSAGE_TYPE_RECV_CARD:
		case MESSAGE_TYPE_SENT_CARD:
			handleCardMessage(message, holder);
			break;
		default:
			handleTextMessage(message, holder);
			break;
		}
		if (holder.staus_iv != null) {
			bindSendState(position, message, holder);
		}
		holder.container.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showMessageMenu(position, message, v);
				return true;
			}
		});
		return convertView;
	}

	/**
	 * The time shows on the first row and wherever five minutes or more lie between a row and the
	 * one above it.
	 */
	private void bindTimestamp(int position, MqttMsg message, ViewHolder holder) {
		boolean show = true;
		if (position > 0) {
			MqttMsg previous = getItem(position - 1);
			if (!(previous.getMsgBody() instanceof TopicMessageBody)) {
				show = !DateUtils.isCloseEnough(previous.getTimestamp(), message.getTimestamp(), TIMESTAMP_WINDOW);
			}
		}
		if (show) {
			holder.tv_timestamp.setText(DateUtils.friendly_time(message.getCreateAt()));
			holder.tv_timestamp.setVisibility(View.VISIBLE);
		} else {
			holder.tv_timestamp.setVisibility(View.GONE);
		}
	}

	private void bindUser(MqttMsg message, ViewHolder holder) {
		YdbUserInfoVO user = message.getUser();
		if (holder.tv_userId != null) {
			holder.tv_userId.setText(user != null ? YdbManager.filterNULL(user.getTrueName()) : "");
		}
		if (user != null && !TextUtils.isEmpty(user.getHeaderUrl())) {
			YdbManager.asyncLoadCircleImage(holder.head_iv, user.getHeaderUrl());
		} else {
			holder.head_iv.setImageResource(R.drawable.user_logo);
		}
	}

	/**
	 * Sending state of a message I sent: CREATE and INPROGRESS spin, FAIL shows the resend dot,
	 * SUCCESS shows neither.
	 */
	private void bindSendState(final int position, final MqttMsg message, ViewHolder holder) {
		MqttMsg.Status status = message.getStatus();
		if (status == MqttMsg.Status.SUCCESS) {
			holder.pb.setVisibility(View.GONE);
			holder.staus_iv.setVisibility(View.GONE);
		} else if (status == MqttMsg.Status.FAIL) {
			holder.pb.setVisibility(View.GONE);
			holder.staus_iv.setVisibility(View.VISIBLE);
		} else {
			holder.pb.setVisibility(View.VISIBLE);
			holder.staus_iv.setVisibility(View.GONE);
		}
		holder.staus_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showResendDialog(position, message);
			}
		});
	}

	private void handleTextMessage(MqttMsg message, ViewHolder holder) {
		String text = getMessageText(message);
		holder.tv.setText(SmileUtils.getSmiledText(activity, text), TextView.BufferType.SPANNABLE);
	}

	/**
	 * The picture shows from the local copy while there is one (my own picture before and after
	 * its upload) and from its URL otherwise. A tap opens the image browser.
	 */
	private void handleImageMessage(MqttMsg message, ViewHolder holder) {
		ImageMessageBody body = (ImageMessageBody) message.getMsgBody();
		final String picture = getPicturePath(body);
		if (TextUtils.isEmpty(picture)) {
			holder.iv.setImageResource(R.drawable.list_pic_placeholder);
		} else {
			YdbManager.asyncLoadImage(holder.iv, URLUtil.isNetworkUrl(picture) ? picture : "file://" + picture);
		}
		holder.iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickUtil.isFastDoubleClick() || TextUtils.isEmpty(picture)) {
					return;
				}
				ImageBrowserVO imageBrowser = new ImageBrowserVO();
				imageBrowser.setPicUrl(picture);
				List<ImageBrowserVO> list = new ArrayList<ImageBrowserVO>();
				list.add(imageBrowser);
				YdbIntentUtils.intentToImageBrowseAct(activity, list, 0);
			}
		});
	}

	private String getPicturePath(ImageMessageBody body) {
		String thumb = body.getThumbPath();
		if (!TextUtils.isEmpty(thumb) && new File(thumb).exists()) {
			return thumb;
		}
		return body.getBody();
	}

	/**
	 * Length in seconds, and for a received clip the unread dot until it has been played. A tap
	 * plays the clip, or stops it when it is the one playing.
	 */
	private void handleVoiceMessage(MqttMsg message, ViewHolder holder, boolean received) {
		VoiceMsgVO voiceMsg = ((VoiceMessageBody) message.getMsgBody()).getVoiceMsg();
		holder.tv.setText(voiceMsg != null ? voiceMsg.getTimeLong() + "\"" : "");
		holder.iv.setImageResource(received ? R.drawable.chatfrom_voice_playing : R.drawable.chatto_voice_playing);
		if (received) {
			holder.iv_read_status.setVisibility(message.isAcked() ? View.INVISIBLE : View.VISIBLE);
			holder.pb.setVisibility(View.GONE);
		}
		if (voiceMsg != null && !TextUtils.isEmpty(voiceMsg.getUrl())) {
			holder.container.setOnClickListener(new VoicePlayClickListener(message, this, activity));
		} else {
			holder.container.setOnClickListener(null);
		}
	}

	/**
	 * Courseware, article, homework and video messages as a card with title, picture and summary.
	 */
	private void handleCardMessage(final MqttMsg message, ViewHolder holder) {
		MessageBody<?> body = message.getMsgBody();
		String title = null;
		String summary = null;
		String imageUrl = null;
		if (body instanceof CourseWareMessageBody) {
			CourseWareVO courseWare = ((CourseWareMessageBody) body).getCourseWareMsg();
			if (courseWare != null) {
				title = courseWare.getTitle();
				imageUrl = courseWare.getImageUrl();
				summary = courseWare.getItemType() != null ? "课件 · " + courseWare.getItemType().name() : "课件";
			}
		} else if (body instanceof ArticleMessageBody) {
			ArticleMsgVO article = ((ArticleMessageBody) body).getArticleMsg();
			if (article != null) {
				title = article.getTitle();
				summary = article.getSummary();
				imageUrl = article.getImageUrl();
			}
		} else if (body instanceof VideoMessageBody) {
			title = "视频";
			summary = ((VideoMessageBody) body).getBody();
			imageUrl = ((VideoMessageBody) body).getThumbnailUrl();
		}
		holder.tv_title.setText(YdbManager.filterNULL(title));
		holder.tv.setText(YdbManager.filterNULL(summary));
		if (!TextUtils.isEmpty(imageUrl)) {
			YdbManager.asyncLoadImage(holder.iv, imageUrl);
		} else {
			holder.iv.setImageResource(R.drawable.list_pic_placeholder);
		}
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtil.isFastDoubleClick()) {
					openCard(message);
				}
			}
		});
	}

	/**
	 * Videos play in the chat's own player; pictures open in the image browser; everything else
	 * (documents, articles, homework) opens in the inner browser.
	 */
	private void openCard(MqttMsg message) {
		MessageBody<?> body = message.getMsgBody();
		if (body instanceof CourseWareMessageBody) {
			CourseWareVO courseWare = ((CourseWareMessageBody) body).getCourseWareMsg();
			if (courseWare == null || TextUtils.isEmpty(courseWare.getUrl())) {
				return;
			}
			if (AttachFileType.video.equals(courseWare.getItemType())) {
				playVideo(courseWare.getUrl(), courseWare.getTitle());
			} else if (AttachFileType.image.equals(courseWare.getItemType())) {
				ImageBrowserVO imageBrowser = new ImageBrowserVO();
				imageBrowser.setPicUrl(courseWare.getUrl());
				List<ImageBrowserVO> list = new ArrayList<ImageBrowserVO>();
				list.add(imageBrowser);
				YdbIntentUtils.intentToImageBrowseAct(activity, list, 0);
			} else {
				NFIntentUtils.intentToInnerBrowserAct(activity, TAG, courseWare.getTitle(), courseWare.getUrl());
			}
		} else if (body instanceof ArticleMessageBody) {
			ArticleMsgVO article = ((ArticleMessageBody) body).getArticleMsg();
			if (article != null && !TextUtils.isEmpty(article.getUrl())) {
				NFIntentUtils.intentToInnerBrowserAct(activity, TAG, article.getTitle(), article.getUrl());
			}
		} else if (body instanceof VideoMessageBody) {
			String url = ((VideoMessageBody) body).getBody();
			if (!TextUtils.isEmpty(url)) {
				playVideo(url, "视频");
			}
		}
	}

	private void playVideo(String url, String title) {
		ChatFragment chatFragment = getChatFragment();
		if (chatFragment != null) {
			chatFragment.videoPlugInShow(url, title);
		}
	}

	/**
	 * Header card of a question or referral chat: title, summary and pictures. A tap opens the
	 * question or the referral it was made from.
	 */
	private void handleTopicMessage(MqttMsg message, ViewHolder holder) {
		final TopicMessageBody body = (TopicMessageBody) message.getMsgBody();
		holder.tv_title.setText(YdbManager.filterNULL(body.getTitle()));
		holder.tv.setText(YdbManager.filterNULL(body.getSummary()));
		YdbManager.showGridView(holder.gv_pics, body.getImages(), body);
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickUtil.isFastDoubleClick()) {
					return;
				}
				Object object = body.getObject();
				if (object instanceof MessageV2VO) {
					YdbIntentUtils.intentToQuestionDetailAct(activity, ((MessageV2VO) object).getId());
				} else if (object instanceof AidTransferVO) {
					YdbIntentUtils.intentToAidTransferDetailAct(activity, (AidTransferVO) object);
				}
			}
		});
	}

	/**
	 * A text message offers "小贴士" (save the text as a tip), copy and delete; other messages
	 * offer delete. Copy and delete are the chat screen's, as for a context menu result.
	 */
	private void showMessageMenu(final int position, final MqttMsg message, View anchor) {
		final boolean isText = message.getMsgBody() instanceof TextMessageBody;
		ListItemDisplayAction menu;
		if (isText) {
			menu = new ChatMenuPop(activity);
			menu.addActionItem(new ListItemDisplayAction.ListActionItem(ACTION_COPY, "复制"));
		} else {
			menu = new ListItemDisplayAction(activity, 1);
		}
		menu.addActionItem(new ListItemDisplayAction.ListActionItem(ACTION_DELETE, "删除"));
		menu.setOnActionItemClickListener(new ListItemDisplayAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(ListItemDisplayAction source, View currentView, int actionId) {
				ChatFragment chatFragment = getChatFragment();
				Intent data = new Intent();
				data.putExtra("position", position);
				switch (actionId) {
				case ACTION_NOTE:
					new NoteUtils(activity).createNote(getMessageText(message));
					break;
				case ACTION_COPY:
					if (chatFragment != null) {
						chatFragment.onMenuResultCopy(data);
					}
					break;
				case ACTION_DELETE:
					if (chatFragment != null) {
						chatFragment.onMenuResultDelete(data);
					}
					break;
				}
			}
		});
		menu.show(anchor, PopupWindows.DirectionEnum.Up);
	}

	/**
	 * Asks before sending a failed message again. The chat screen marks it as being sent (see
	 * ChatFragment.resendMessage); ChatManager then uploads a picture or voice clip again where
	 * needed and publishes it.
	 */
	private void showResendDialog(final int position, final MqttMsg message) {
		BaseDialog dialog = new BaseDialog(activity);
		dialog.show();
		dialog.setContent("确定重发该消息吗？");
		dialog.setBtnName(null, "确定", "取消");
		dialog.setDialogLeftBtnOnClickListener(new AbsBaseDialog.DialogLeftBtnOnClickListener() {
			@Override
			public void onButtonClick(View view) {
				ChatFragment chatFragment = getChatFragment();
				if (chatFragment != null) {
					ChatFragment.resendPos = position;
					chatFragment.resendMessage();
				} else {
					message.setStatus(MqttMsg.Status.CREATE);
					notifyDataSetChanged();
				}
				ChatManager.getInstance().sendMessages(activity, Collections.singletonList(message));
			}
		});
	}

	private ChatFragment getChatFragment() {
		if (activity instanceof ChatActivity) {
			return ((ChatActivity) activity).getChatFragment();
		}
		return null;
	}

	private String getMessageText(MqttMsg message) {
		MessageBody<?> body = message.getMsgBody();
		if (body != null && body.getBody() instanceof String) {
			return (String) body.getBody();
		}
		return "";
	}

	/**
	 * Views of one row. Rows without one of these views leave it null: iv is the picture, the voice
	 * icon or the card picture; tv the text, the voice length or the summary; pb the sending (or,
	 * for a received voice clip, the download) spinner; iv_read_status the unread dot of a received
	 * voice clip.
	 */
	public static class ViewHolder {
		public ImageView iv;
		public TextView tv;
		public ProgressBar pb;
		public ImageView staus_iv;
		public ImageView head_iv;
		public TextView tv_userId;
		public TextView tv_timestamp;
		public ImageView iv_read_status;
		public TextView tv_title;
		public GridView gv_pics;
		public View container;
	}
}

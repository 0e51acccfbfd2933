/*
 * Shows a share dialog with eight targets and sends the chosen content through the Weibo, WeChat,
 * Yixin or QQ SDK, or through an email chooser. setShareDialogShow stores the content map and the
 * optional callback, then opens the dialog with this object as its listener. onShareItemSelected
 * picks the content, and share routes it by ShareType. The Weibo and WeChat API objects are
 * static, so every instance shares them: the first constructor call creates Weibo, and
 * registerWXAPI or the first WeChat share creates WeChat. Weibo and QQ shares cast the context to
 * Activity, so the component must be built with one.
 */
package cn.com.galvevio.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.galvevio.share.impl.OnShareItemSelectedCallback;
import cn.com.galvevio.share.impl.OnShareItemSelectedListener;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.YXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nf.framework.share.R;

/**
 * 分享组件：弹出分享对话框，把选中的分享目标交给对应的 SDK（微博、微信、易信、QQ）或邮件
 */
public class ShareComponent implements OnShareItemSelectedListener {

	public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	public static final String YIXIN_APP_ID = "YOUR_YIXIN_APP_ID";
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	/**
	 * Created by the first ShareComponent; WeiboEntryActivity hands the Weibo client's response to
	 * it.
	 */
	private static IWeiboShareAPI mWeiboShareAPI;
	/**
	 * Shared WeChat API; it stays null until registerWXAPI runs, and shareToWeixin registers it
	 * when needed.
	 */
	private static IWXAPI mWXAPI;

	private Context mContext;
	/**
	 * Set by setShareDialogShow; when an item is picked it must be non-null and hold the picked
	 * type or ShareType.common.
	 */
	private Map<ShareType, ShareContentVO> mShareContentMap;
	private OnShareItemSelectedCallback mCallback;

	public ShareComponent(Context context) {
		mContext = context;
		// Only the first instance creates and registers the Weibo API; later instances reuse it
		// and skip registration.
		if (mWeiboShareAPI == null) {
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, WEIBO_APP_KEY);
			mWeiboShareAPI.registerApp();
		}
	}

	/**
	 * 把应用注册到微信
	 */
	public static void registerWXAPI(Context context) {
		mWXAPI = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID, true);
		mWXAPI.registerApp(WEIXIN_APP_ID);
	}

	public static IWeiboShareAPI getmWeiboShareAPI() {
		return mWeiboShareAPI;
	}

	/**
	 * 弹出分享对话框。map 按分享目标给内容，没有单独内容的目标用 ShareType.common 的内容。
	 * callback 可为空；它返回 true 时表示已自行处理，组件不再分享。
	 */
	public void setShareDialogShow(Map<ShareType, ShareContentVO> map, OnShareItemSelectedCallback callback) {
		mShareContentMap = map;
		mCallback = callback;
		ShareUtils.showShareDialog(mContext, buildShareItemList(mContext), this);
	}

	/**
	 * 对话框中的分享目标：ShareType 中除 common 外的全部
	 */
	private static List<ShareItemVO> buildShareItemList(Context context) {
		List<ShareItemVO> list = new ArrayList<ShareItemVO>();
		list.add(new ShareItemVO(ShareType.sina, R.drawable.sina_icon, context.getString(R.string.sina_txt)));
		list.add(new ShareItemVO(ShareType.weixin, R.drawable.weixin_icon, context.getString(R.string.weixin_txt)));
		list.add(new ShareItemVO(ShareType.weixin_friend, R.drawable.weixin_friend_icon,
				context.getString(R.string.weixin_friend_txt)));
		list.add(new ShareItemVO(ShareType.yixin, R.drawable.yixin_icon, context.getString(R.string.yixin_txt)));
		list.add(new ShareItemVO(ShareType.yixin_friend, R.drawable.yixin_friend_icon,
				context.getString(R.string.yixin_friend_txt)));
		list.add(new ShareItemVO(ShareType.QQ, R.drawable.qq_icon, context.getString(R.string.qq_txt)));
		list.add(new ShareItemVO(ShareType.QQ_Zone, R.drawable.qq_zone_icon, context.getString(R.string.qq_zone_txt)));
		list.add(new ShareItemVO(ShareType.email, R.drawable.email_icon, context.getString(R.string.email_txt)));
		return list;
	}

	@Override
	public void onShareItemSelected(ShareItemVO item) {
		// A callback that returns true consumes the pick, so no content is looked up and nothing
		// is sent.
		if (mCallback != null && mCallback.onShareItemSelectedCallBack(item)) {
			return;
		}
		ShareContentVO content = mShareContentMap.get(item.getShareType());
		// Falls back to the common entry: a map holding only sina and common sends the common
		// content to WeChat. If neither entry exists, content stays null for the share methods
		// below, so the map must hold common or every selectable type.
		if (content == null) {
			content = mShareContentMap.get(ShareType.common);
		}
		share(item.getShareType(), content);
	}

	private void share(ShareType shareType, ShareContentVO content) {
		switch (shareType) {
		case sina:
			shareToWeibo(content);
			break;
		case weixin:
		case weixin_friend:
			// The boolean picks the timeline variant for the _friend types here and for QQ_Zone
			// below.
			shareToWeixin(content, shareType == ShareType.weixin_friend);
			break;
		case yixin:
		case yixin_friend:
			shareToYixin(content, shareType == ShareType.yixin_friend);
			break;
		case QQ:
		case QQ_Zone:
			shareToQQ(content, shareType == ShareType.QQ_Zone);
			break;
		case email:
			shareToEmail(content);
			break;
		default:
			break;
		}
	}

	/**
	 * 微博的结果由微博客户端回到 WeiboEntryActivity；发不出去时在这里提示
	 */
	private void shareToWeibo(ShareContentVO content) {
		// Title, summary and link are joined one per line, with empty ones skipped, into the
		// single text Weibo gets along with the thumbnail.
		String text = joinText(content.getTitle(), content.getContent(), content.getLink());
		if (!mWeiboShareAPI.sendRequest((Activity) mContext, text, content.getThumbBmp())) {
			ShareUtils.toast(mContext, mContext.getString(R.string.weibosdk_not_support_api_hint));
		}
	}

	/**
	 * 微信好友或朋友圈（timeline）
	 */
	private void shareToWeixin(ShareContentVO content, boolean timeline) {
		// Lazy registration covers callers that never ran registerWXAPI.
		if (mWXAPI == null) {
			registerWXAPI(mContext);
		}
		if (!mWXAPI.sendReq(content.getLink(), content.getTitle(), content.getContent(), content.getThumbBmp(),
				timeline)) {
			ShareUtils.toast(mContext, mContext.getString(R.string.errcode_uninstall));
		}
	}

	/**
	 * 易信好友或朋友圈（timeline）
	 */
	private void shareToYixin(ShareContentVO content, boolean timeline) {
		// A new Yixin API is created and registered on every share instead of being kept.
		IYXAPI yxapi = YXAPIFactory.createYXAPI(mContext, YIXIN_APP_ID);
		yxapi.registerApp();
		if (!yxapi.sendRequest(content.getLink(), content.getTitle(), content.getContent(), content.getThumbBmp(),
				timeline)) {
			ShareUtils.toast(mContext, mContext.getString(R.string.errcode_uninstall));
		}
	}

	/**
	 * QQ 好友或 QQ 空间，结果在 IUiListener 中提示
	 */
	private void shareToQQ(ShareContentVO content, boolean qzone) {
		// QQ gets the logo URL as its image instead of the thumbnail bitmap, and the app name from
		// resources.
		Tencent tencent = Tencent.createInstance(QQ_APP_ID, mContext.getApplicationContext());
		Bundle params = new Bundle();
		params.putString("title", content.getTitle());
		params.putString("summary", content.getContent());
		params.putString("targetUrl", content.getLink());
		params.putString("imageUrl", content.getAppLogoUrl());
		params.putString("appName", mContext.getString(R.string.app_name));
		IUiListener listener = new IUiListener() {

			@Override
			public void onComplete(Object response) {
				ShareUtils.toast(mContext, mContext.getString(R.string.errcode_success));
			}

			@Override
			public void onError(UiError e) {
				ShareUtils.toast(mContext, mContext.getString(R.string.errcode_unknown) + ": " + e.errorMessage);
			}

			@Override
			public void onCancel() {
				ShareUtils.toast(mContext, mContext.getString(R.string.errcode_cancel));
			}
		};
		if (qzone) {
			tencent.shareToQzone((Activity) mContext, params, listener);
		} else {
			tencent.shareToQQ((Activity) mContext, params, listener);
		}
	}

	/**
	 * 用邮件应用发送：标题作主题，正文为摘要、链接和应用信息
	 */
	private void shareToEmail(ShareContentVO content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type asks the chooser for apps that accept email messages.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
		// The body holds summary, link and app info on separate lines, with empty ones dropped;
		// the title goes only to the subject.
		intent.putExtra(Intent.EXTRA_TEXT, joinText(content.getContent(), content.getLink(), content.getAppInfo()));
		mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.email_txt)));
	}

	/**
	 * 非空的各段，每段一行
	 */
	private static String joinText(String... parts) {
		// Example: joinText("Title", null, "", "L") gives "Title\nL". A newline is added only
		// before a part that follows an earlier non-empty one, so there is never a leading or
		// trailing newline, and all-empty input gives an empty string.
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (!TextUtils.isEmpty(part)) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(part);
			}
		}
		return sb.toString();
	}
}

/*
 * Opens the app's screens through explicit Android intents. Each static method builds an Intent
 * for one target activity, attaches extras under string keys that the target must read back
 * exactly, starts it, and in most cases then plays a slide-in transition on the calling activity.
 * resourceDataIntentAct is the entry point for a tapped item: it records the read in the local
 * read store, then picks a screen by item type. Both in-app browser launchers check the network
 * first. When a token is required, a missing session sends the user to login instead, and
 * otherwise the session is appended to the URL as an acc query parameter. The class keeps no state
 * of its own; the session is read from UserInfoSharepre on each call.
 */
package com.jalnetor.zzs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenlevo.zxing.CaptureActivity;
import com.jalnetor.zzs.act.ChannelListActivity;
import com.jalnetor.zzs.act.HorizonVideoActivity;
import com.jalnetor.zzs.act.ImageBrowserActivity;
import com.jalnetor.zzs.act.LoadingActivity;
import com.jalnetor.zzs.act.LoginRegisterActivity;
import com.jalnetor.zzs.act.MyActiveActivity;
import com.jalnetor.zzs.act.MyFavActivity;
import com.jalnetor.zzs.act.MyQrCodeActivity;
import com.jalnetor.zzs.act.MyRecActivity;
import com.jalnetor.zzs.act.QuestionnaireActivity;
import com.jalnetor.zzs.act.ResourceDetailActivity;
import com.jalnetor.zzs.act.ResourceListActivity;
import com.jalnetor.zzs.act.SendByEmailActivity;
import com.jalnetor.zzs.act.SettingActivity;
import com.jalnetor.zzs.act.SystemActivity;
import com.jalnetor.zzs.act.TabBarActivity;
import com.jalnetor.zzs.act.TowDimenCodeActivity;
import com.jalnetor.zzs.act.UserGuideActivity;
import com.jalnetor.zzs.act.UserInfoActivity;
import com.jalnetor.zzs.banner.AdUtils;
import com.jalnetor.zzs.db4o.ReadRecorderDb4oHelper;
import com.jalnetor.zzs.frame.vo.AdVO;
import com.jalnetor.zzs.frame.vo.OtherAppIntentDataVO;
import com.jalnetor.zzs.search.SearchActivity;
import com.jalnetor.zzs.search.SearchListActivity;
import com.jalnetor.zzs.vo.AttachItemVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;
import com.jalnetor.zzs.vo.ResourceDetailVO;
import com.jalnetor.zzs.vo.ServerCheckInfo;
import com.jalnetor.zzs.vo.SoftCheckInfo;
import com.jalnetor.zzs.vo.VDVideoInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nf.framework.act.NFIntentUtils;
import nf.framework.act.pic.ImageBrowserVO;
import nf.framework.core.LoadSysSoft;
import nf.framework.core.util.android.CheckInternet;

/**
 * Every member shown is static, so callers use it without creating an instance.
 */
public class IntentUtils
{

	public static void resourceDataIntentAct(Activity mAct, ResourceDataVO resourceData)
	{
		// The guard runs before anything is saved, so a null item or activity records nothing and
		// opens nothing.
		if (resourceData == null || mAct == null)
		{
			return;
		}
		// The read is saved, keyed by channel key, item id and type string, before the switch, so
		// it is recorded whichever screen is chosen below.
		ReadRecorderDb4oHelper readRecorderDb4oHelper = ReadRecorderDb4oHelper.getInstance(mAct);
		readRecorderDb4oHelper.saveResource(resourceData.getChannelKey(), resourceData.getItemId(),
				resourceData.getItemTypeStr());
		// Topics open a resource list, questions open the in-app browser, column-more items open
		// the search list, and every other type falls through to the detail screen.
		switch (resourceData.getItemType())
		{
			case topic:
				intentToResourceListAct(mAct, resourceData);
				break;
			case question:
				// Passing true for needToken means a logged-out user is sent to login instead of
				// the question page.
				intentToInnerBrowserAct(mAct, "question", resourceData.getTitle(), resourceData.getUrl(),true);
				break;
			case columnMore:
				intentToSearchListAct(mAct, resourceData);
				break;
			default:
				intentToResourceDetailAct(mAct, resourceData);
				break;
		}
	}

	/**
	 * Maps an attachment type to a viewer intent built by LoadSysSoft, and unknown files are
	 * opened as text. A null type, or an enum value without a case here, leaves i null and nothing
	 * is started.
	 */
	public static void intentToOfficeSoft(Activity mAct, AttachItemVO.AttachFileType type, String attachFilePath)
	{
		if (type != null)
		{
			Intent i = null;
			switch (type)
			{
				case unknown:
					i = LoadSysSoft.getTextFileIntent(attachFilePath);
					break;
				case ppt:
					i = LoadSysSoft.getPptFileIntent(attachFilePath);
					break;
				case doc:
					i = LoadSysSoft.getWordFileIntent(attachFilePath);
					break;
				case excel:
					i = LoadSysSoft.getExcelFileIntent(attachFilePath);
					break;
				case pdf:
					i = LoadSysSoft.getPdfFileIntent(attachFilePath);
					break;
				default:
					break;
			}
			if (i != null)
			{
				mAct.startActivity(i);
			}
		}
	}

	/**
	 * Same as the two-argument form, with no ad attached.
	 */
	public static void intentToTabActivity(Context mAct)
	{
		intentToTabActivity(mAct, null);
	}

	/**
	 * Accepts any Context, but the extra data from another app can only be read when that Context
	 * is an Activity, because only an Activity has a launching intent.
	 */
	public static void intentToTabActivity(Context mAct, AdVO mAdVO)
	{
		Intent intent = new Intent();
		intent.setClass(mAct, TabBarActivity.class);
		if (mAdVO != null)
		{
			intent.putExtra("intent-ad", mAdVO);
		}
		OtherAppIntentDataVO otherAppIntentDataVO = null;
		// The "data" string extra of the caller's own launch intent is turned into a VO by AdUtils
		// and forwarded under "intent-otherAppData".
		if (mAct instanceof Activity)
		{
			// 获取第三方分享引流传入的数据
			Activity activity = (Activity) mAct;
			Bundle bundle = activity.getIntent().getExtras();
			if (bundle != null)
			{
				String bundleData = bundle.getString("data");
				if (bundleData != null)
				{
					otherAppIntentDataVO = AdUtils.getOtherIntentData(
							mAct, bundleData);
				}
			}
		}
		if (otherAppIntentDataVO != null)
		{
			intent.putExtra("intent-otherAppData",
					otherAppIntentDataVO);
		}
		// With CLEAR_TOP, if the tab screen is already in the back stack, the activities above it
		// are finished instead of a second copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mAct.startActivity(intent);

	}

	/**
	 * Started for a result, so the caller's onActivityResult receives whatever the list returns
	 * under requestCode. The down-to-top animation is applied after the start call.
	 */
	public static void intentToChannelListAct(Activity mAct, int requestCode)
	{
		Intent intent = new Intent();
		intent.setClass(mAct, ChannelListActivity.class);
		mAct.startActivityForResult(intent, requestCode);
		TransitionUtility.DownToTopInTrans(mAct);
	}

	/**
	 * The list screen reads "resourceData", while the detail screen below reads
	 * "intent-resourceData". Each key must match what its own receiver expects.
	 */
	public static void intentToResourceListAct(Activity mAct, ResourceDataVO resourceDataVO)
	{
		Intent intent = new Intent();
		intent.setClass(mAct, ResourceListActivity.class);
		intent.putExtra("resourceData", resourceDataVO);
		mAct.startActivity(intent);
		TransitionUtility.RightPushInTrans(mAct);
	}

	public static void intentToResourceDetailAct(Activity mAct, ResourceDataVO resourceDataVO)
	{
		Intent intent = new Intent();
		intent.setClass(mAct, ResourceDetailActivity.class);
		intent.putExtra("intent-resourceData", resourceDataVO);
		mAct.startActivity(intent);
		TransitionUtility.RightPushInTrans(mAct);
	}

	public static void intentToSearchAct(Activity mAct)
	{
		Intent intent = new Intent();
		intent.setClass(mAct, SearchActivity.class);
		mAct.startActivity(intent);
		TransitionUtility.RightPushInTrans(mAct);

	}

	public static void intentToSearchListAct(Activity mAct, ResourceDataVO resourceData)
	{
		Intent intent = new Intent();
		intent.setClass(mAct, SearchListActivity.class);
		intent.putExtra("resourceData", resourceData);
		mAct.startActivity(intent);
		TransitionUtility.RightPushInTrans(mAct);
	}

	public static void intentToMyActiveAct(Activity mAct)
	{
		Intent intent = new Intent();
		intent.setClass(mAct, MyActiveActivity.class);
		mAct.startActivity(intent);
		TransitionUtility.RightPushInTrans(mAct);

	}

	public static void intentToMyFavAct(Activity mAct)
	{
		Intent intent = new Intent();
		intent.setClass(mAct, MyFavActivity.class);
		mAct.startActivity(intent);
		TransitionUtility.RightPushInTrans(mAct);

	}

	public static void intentToMyRecAct(Activity mAct)
	{
		Intent intent = new Intent();
		intent.setClass(mAct, MyRecActivity.class);
		mAct.startActivity(intent);
		TransitionUtility.RightPushInTrans(mAct);
	}

	public static void intentToQuestionnaireAct(Activity mAct)
	{
		Intent intent = new Intent();
		intent.setClass(mAct, QuestionnaireActivity.class);
		mAct.startActivity(intent);
		TransitionUtility.RightPushInTrans(mAct);
	}

	public static void intentToSettingAct(Activity mAct)
	{
		Intent intent = new Intent();
		intent.setClass(mAct, SettingActivity.class);
		mAct.startActivity(intent);
		TransitionUtility.RightPushInTrans(mAct);
	}

	public static void intentToCommentAct(Activity mAct)
	{
	}

	/**
	 * The network check comes first: when offline, a toast is shown and no screen opens. The type
	 * is passed on as "intent-type".
	 */
	public static void intentToLoginRegisterAct(Activity mAct, int type)
	{
		if (!CheckInternet.checkInternet(mAct))
		{
			ZZSManager.showToast(mAct, mAct.getString(R.string.no_internet));
			return;
		}
		Intent intent = new Intent();
		intent.setClass(mAct, LoginRegisterActivity.class);
		intent.putExtra("intent-type", type);
		mAct.startActivity(intent);
		TransitionUtility.RightPushInTrans(mAct);
	}

	/** 展示多张图片 */
	public static void intentToImageBrowseAct(Activity mAct, ResourceDetailVO resourceData,
			List<ImageBrowserVO> wallPaperList, int index)
	{
		// The list is cast to Serializable, so the List the caller passes in must be a
		// serializable implementation such as ArrayList. The index is the page shown first.
		Intent intent = new Intent();
		intent.setClass(mAct, ImageBrowserActivity.class);
		intent.putExtra("data", resourceData);
		intent.putExtra("wallPaperList", (Serializable) wallPaperList);
		intent.putExtra("pageIndex", index);
		mAct.startActivity(intent);
		TransitionUtility.RightPushInTrans(mAct);
	}

	public static void intentToCaptureAct(Activity mAct, int requestCode)
	{
		Intent openCameraIntent = new Intent(mAct, CaptureActivity.class);
		mAct.startActivityForResult(openCameraIntent, requestCode);
		TransitionUtility.RightPushInTrans(mAct);
	}

	public static void intentToSendByEmailAct(Activity mAct)
	{
		Intent intent = new Intent();
		intent.setClass(mAct, SendByEmailActivity.class);
		mAct.startActivity(intent);
		TransitionUtility.RightPushInTrans(mAct);
	}

	/**
	 * Wraps one non-live URL and title into a single-item playlist and reuses the playlist
	 * launcher.
	 */
	public static void intentToVideoPlayerAct(Activity mAct, String url, String videoTitle)
	{
		List<VDVideoInfoVO> list = new ArrayList<VDVideoInfoVO>();
		VDVideoInfoVO videoInfoVO = new VDVideoInfoVO();
		videoInfoVO.setTitle(videoTitle);
		videoInfoVO.setUrl(url);
		videoInfoVO.setLive(false);
		list.add(videoInfoVO);
		intentToHorizonVideoPlayerAct(mAct, list);
	}

	/**
	 * A null activity or list does nothing, but an empty list is still sent. Unlike most launchers
	 * here, no transition is played.
	 */
	public static void intentToHorizonVideoPlayerAct(Activity mAct, List<VDVideoInfoVO> list)
	{
		if (mAct == null || list == null)
		{
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("videoList", (Serializable) list);
		intent.setClass(mAct, HorizonVideoActivity.class);
		mAct.startActivity(intent);
	}

	/**
	 * Starts the guide with no slide transition.
	 */
	public static void intentToUserGuideAct(Activity mAct)
	{
		Intent intent = new Intent();
		intent.setClass(mAct, UserGuideActivity.class);
		mAct.startActivity(intent);
	}

	public static void intentToUserInfoAct(Activity mAct)
	{
		Intent intent = new Intent();
		intent.setClass(mAct, UserInfoActivity.class);
		mAct.startActivity(intent);
		TransitionUtility.RightPushInTrans(mAct);
	}

	/**
	 * When called from LoadingActivity, all of that screen's launch extras are copied onto the new
	 * intent. A copied extra with the same key would replace "ServerCheckInfo".
	 */
	public static void intentToSystemAct(Activity mAct,ServerCheckInfo serverCheckInfo)
	{
		Intent intent = new Intent();
		intent.putExtra("ServerCheckInfo", serverCheckInfo);
		intent.setClass(mAct, SystemActivity.class);
		if (mAct instanceof LoadingActivity)
		{
			Bundle bundle = mAct.getIntent().getExtras();
			if (bundle != null)
			{
				intent.putExtras(mAct.getIntent().getExtras());
			}
		}
		mAct.startActivity(intent);
		TransitionUtility.RightPushInTrans(mAct);
	}
	
	/**
	 * Same as the ServerCheckInfo overload but carries "SoftCheckInfo". Here extras are copied
	 * before setClass, which does not change the resulting intent.
	 */
	public static void intentToSystemAct(Activity mAct,SoftCheckInfo softCheckInfo)
	{
		Intent intent = new Intent();
		intent.putExtra("SoftCheckInfo",softCheckInfo);
		if (mAct instanceof LoadingActivity)
		{
			Bundle bundle = mAct.getIntent().getExtras();
			if (bundle != null)
			{
				intent.putExtras(mAct.getIntent().getExtras());
			}
		}
		intent.setClass(mAct, SystemActivity.class);
		mAct.startActivity(intent);
		TransitionUtility.RightPushInTrans(mAct);
	}


	public static void intentToMyQrCodeAct(Activity mAct, int userId)
	{
		Intent intent = new Intent();
		intent.putExtra("intent-userId", userId);
		intent.setClass(mAct, MyQrCodeActivity.class);
		mAct.startActivity(intent);
		TransitionUtility.RightPushInTrans(mAct);
	}

	/**
	 * The item type key uses an underscore ("intent_itemType") while the others use hyphens, so
	 * the receiver must match each spelling exactly.
	 */
	public static void intentToTwoDimenCodeShareAct(Activity mAct, String title, int id, ItemTypeEnum itemType)
	{
		Intent intent = new Intent();
		intent.putExtra("intent_itemType", itemType);
		intent.putExtra("intent-id", id);
		intent.putExtra("intent-title", title);
		intent.setClass(mAct, TowDimenCodeActivity.class);
		mAct.startActivity(intent);
		TransitionUtility.RightPushInTrans(mAct);
	}
	
	/**
	 * The order is network check, then session check, then URL rebuild. Because the session was
	 * just confirmed non-null, the rebuild's own login branch is reached only if the session is
	 * cleared between the two reads.
	 */
	public static void intentToInnerBrowserAct(Activity mAct, String TAG, String title, String wapURL,boolean needToken)
	{
		if (!CheckInternet.checkInternet(mAct))
		{
			ZZSManager.showToast(mAct, mAct.getString(R.string.no_internet));
			return;
		}
		if (needToken && UserInfoSharepre.getInstance(mAct).getSession() == null)
		{
			IntentUtils.intentToLoginRegisterAct(mAct, LoginRegisterActivity.Type_Login);
			return;
		}
		wapURL=rebuildUrlWidthToken(mAct,wapURL,needToken);
		NFIntentUtils.intentToInnerBrowserAct(mAct, TAG, title,wapURL);
		TransitionUtility.RightPushInTrans(mAct);
	}

	/**
	 * Appends the session as acc without URL-encoding it. With session S: "h/p" becomes
	 * "h/p?acc=S", "h/p?" becomes "h/p?acc=S", "h/p?a=1" becomes "h/p?a=1&acc=S", and "h/p?a=1&"
	 * becomes "h/p?a=1&acc=S". If a token is needed and there is no session, it opens login and
	 * returns the URL unchanged.
	 */
	public static String rebuildUrlWidthToken(Activity activity,String wapURL,boolean needToken)
	{
		if (needToken)
		{
			UserInfoSharepre mUserInfoSharepre = UserInfoSharepre.getInstance(activity);
			String session = mUserInfoSharepre.getSession();
			if (session == null)
			{
				IntentUtils.intentToLoginRegisterAct(activity, LoginRegisterActivity.Type_Login);
				return wapURL;
			} else
			{
				if (wapURL.endsWith("?"))
				{
					wapURL = wapURL + "acc=" + session;
				} else if (wapURL.contains("?"))
				{
					wapURL = wapURL + (wapURL.endsWith("&") ? "" : "&") + "acc=" + session;
				} else
				{
					wapURL = wapURL + "?acc=" + session;
				}
			}
		}
		return wapURL;
	}
	/**
	 * Follows the same steps as intentToInnerBrowserAct, but builds the token URL inline with the
	 * same four cases as rebuildUrlWidthToken. A change to one copy must be repeated in the other.
	 */
	public static void intentToInnerBrowserByTitleAct(Activity mAct, String TAG, String title, String wapURL,boolean isNeedToken)
	{
		if (!CheckInternet.checkInternet(mAct))
		{
			ZZSManager.showToast(mAct, mAct.getString(R.string.no_internet));
			return;
		}
		
		if(isNeedToken)
		{
			UserInfoSharepre mUserInfoSharepre = UserInfoSharepre.getInstance(mAct);
			String session = mUserInfoSharepre.getSession();
			if (session == null)
			{
				IntentUtils.intentToLoginRegisterAct(mAct, LoginRegisterActivity.Type_Login);
				return;
			}
			
			if(wapURL.endsWith("?"))
			{
				wapURL=wapURL+"acc="+session;
			}
			else if(wapURL.contains("?"))
			{
				wapURL=wapURL+(wapURL.endsWith("&")?"":"&")+"acc="+session;
			}else
			{
				wapURL=wapURL+"?acc="+session;
			}
		}
		
		// The browser itself is started by the framework's NFIntentUtils, which receives the TAG
		// and title as well as the final URL.
		NFIntentUtils.intentToInnerBrowserAct(mAct, TAG, title, wapURL);
		TransitionUtility.RightPushInTrans(mAct);
	}
	
}

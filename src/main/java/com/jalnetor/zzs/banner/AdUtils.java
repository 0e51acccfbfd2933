/*
 * Routes banner and QR-code clicks to the matching screen. onQrCodeEvent sorts a scanned path into
 * an AdVO type and passes it to onAdEvent, which switches on that type. Depending on the type, it
 * opens the inner browser, a topic/resource/active screen, or this app's LoadingActivity with the
 * href as "data". Package-prefixed strings have the form "<pkg>://" followed by three
 * ";"-separated "key,value" pairs, and only their positions matter. getOtherIntentData parses that
 * same form into an OtherAppIntentDataVO, which onOtherAppDataIntent later turns into a
 * navigation.
 */
package com.jalnetor.zzs.banner;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.act.LoadingActivity;
import com.jalnetor.zzs.frame.vo.AdVO;
import com.jalnetor.zzs.frame.vo.AdVO.AdIntentType;
import com.jalnetor.zzs.frame.vo.OtherAppIntentDataVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;

public class AdUtils {

	/**
	 * @Title：onQrCodeEvent 
	 * @Description：识别到二维码后的点击事件
	 *
	 * @param context
	 * @param path
	 * @return void
	 */
	public static void onQrCodeEvent(Context context,String path) {
		// A null or empty path does nothing.
		if (!TextUtils.isEmpty(path)) {
			AdVO adVo = new AdVO();
			adVo.setHref(path);
			// A path that starts with this app's package name becomes innerByQr; other "izx" paths
			// become app, and anything else opens as web.
			if (path.startsWith(context.getPackageName())) {
				adVo.setType(AdIntentType.innerByQr);
			} else if (path.startsWith("izx")) {
				adVo.setType(AdIntentType.app);
			} else {
				adVo.setType(AdIntentType.web);
			}
			AdUtils.onAdEvent(context, adVo);
		}
	}
	
	/**
	 * Returns silently on a null context, ad or type; every handled type casts context to
	 * Activity, so callers must pass an Activity.
	 */
	public static void onAdEvent(Context context, AdVO ad) {
		if (context == null || ad == null || ad.getType() == null) {
			return;
		}
		
		switch (ad.getType()) {
		case web:
			// 打开内置浏览器
			IntentUtils.intentToInnerBrowserAct((Activity) context, "banner",
					ad.getTitle(), ad.getHref(), false);
			TransitionUtility.RightPushInTrans(context);
			break;

		case inner:// 自己的数据明细

			AdUtils.intentToInnerAct((Activity) context, ad);
			break;

		case innerByQr:// 通过二维码识别的自己APP的跳转明细
			AdUtils.intentToInnerActByQr((Activity) context, ad);
			break;
		case app:// 其它APP的
			AdUtils.intentToAppParserData((Activity) context, ad);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 
	 * @Title：intentToAppParserData
	 * @Description：跳转到其它APP
	 * @param context
	 * @param ad
	 * @return void
	 */
	private static void intentToAppParserData(Context context, AdVO ad) {
		// A null href opens nothing.
		if (ad != null) {
			String href = ad.getHref();
			if (href != null) {
				openAPP(context, href);
			}
		}
	}
	
    /**
     * 跳转到内部应用
     * 针对图片/通行证/...自己APP的
     * @param adVO
     *     "izx://specialTopic,25";//专题
	 *	   "izx://resource,30";//光盘
	 *	   "izx://active,24";//活动
     */
	private static void intentToInnerAct(Activity activity, AdVO adVO) {

		String[] typeAndVal = AdUtils.getInnerActTypeAndValue(adVO.getHref());
		if (typeAndVal != null && typeAndVal.length == 2) {
			String actType = typeAndVal[0];
			String value = typeAndVal[1];

			ResourceDataVO resourceData = new ResourceDataVO();
			resourceData.setItemId(Integer.valueOf(value));
			if (actType.endsWith("specialTopic")) {
				resourceData.setItemType(ItemTypeEnum.topic.name());
				IntentUtils.intentToResourceListAct(activity, resourceData);
			} else if (actType.endsWith("resource")) {
				resourceData.setItemType(ItemTypeEnum.resource.name());
				IntentUtils.intentToResourceDetailAct(activity, resourceData);
			} else if (actType.equalsIgnoreCase("active")) {
				resourceData.setItemType(ItemTypeEnum.active.name());
				IntentUtils.intentToResourceDetailAct(activity, resourceData);
			}
		}
	}

	/**
	 * 跳转到内部应用
	 * 针对扫码自己APP的
	 * @param adVO
	 */
	private static void intentToInnerActByQr(Activity activity, AdVO adVO) {
		// For example, "<pkg>://m,resource;c,abc;i,226" yields three pairs, and getValue reduces
		// them to "resource", "abc" and "226".
		String[] typeAndVal = AdUtils.getAppTypeAndValue(adVO.getHref(), activity.getPackageName());
		if (typeAndVal != null && typeAndVal.length == 3) {

			String module = AdUtils.getValue(typeAndVal[0]);
			String channelKey = AdUtils.getValue(typeAndVal[1]);
			String id = AdUtils.getValue(typeAndVal[2]);

			// Any pair lacking exactly one comma makes getValue return null, so nothing opens.
			if (module == null || channelKey == null || id == null) {
				return;
			}

			ResourceDataVO resourceData = new ResourceDataVO();
			// A non-numeric id is ignored.
			try {
				resourceData.setItemId(Integer.valueOf(id));
			} catch (NumberFormatException e) {
				return;
			}
			// Only the QR path carries a channel key.
			resourceData.setChannelKey(channelKey);

			if (module.endsWith("specialTopic")) {
				resourceData.setItemType(ItemTypeEnum.topic.name());
				IntentUtils.intentToResourceListAct(activity, resourceData);
			} else if (module.endsWith("resource")) {
				resourceData.setItemType(ItemTypeEnum.resource.name());
				IntentUtils.intentToResourceDetailAct(activity, resourceData);
			} else if (module.equalsIgnoreCase("active")) {
				resourceData.setItemType(ItemTypeEnum.active.name());
				IntentUtils.intentToResourceDetailAct(activity, resourceData);
			}
		}
	}
	
	/**
	 * 处理后的形式如："typ,id"
	 * 如："resource,226"
	 * @param href
	 * @return
	 */
	private static String[] getInnerActTypeAndValue(String href) {
		// Null tells intentToInnerAct there is nothing to open.
		if (href==null||!href.startsWith("izx://")) {
			return null;
		}
		href = href.substring("izx://".length());
		return href.split(",");
	}
	
	/**
	 * 解析以本应用包名开头的数据，并转成应用内数据结构
	 * @param context
	 * @param data
	 * @return 无法解析时返回null
	 */
	public static OtherAppIntentDataVO getOtherIntentData(Context context,String data) {
		OtherAppIntentDataVO resourceData=null;
		 // The prefix check happens here because getAppTypeAndValue needs a non-null href.
		 if (context!=null&&data!=null&&data.startsWith(context.getPackageName())) {// 跳转到内部应用
   String[] typeAndVal = AdUtils.getAppTypeAndValue(data, context.getPackageName());
   if (typeAndVal != null && typeAndVal.length == 3) {
    String module = AdUtils.getValue(typeAndVal[0]);
    String channelKey = AdUtils.getValue(typeAndVal[1]);
    String id = AdUtils.getValue(typeAndVal[2]);
    
    if (module == null || channelKey == null || id == null) {
     return null;
    }
    
    // Any early return after this point discards the partly filled object rather than returning
    // it.
    resourceData=new OtherAppIntentDataVO();
    resourceData.setChannelKey(channelKey);
    try {
     resourceData.setId(Integer.valueOf(id));
    } catch (NumberFormatException e) {
     return null;
    }
    // A non-numeric id returns null.
    resourceData.setModule(ItemTypeEnum.toTypeOf(module));
   }
		}
		// Null when context or data is null, the prefix differs, or there are not exactly three
		// segments.
		return resourceData;
	}
	
	/**
	 * Returns the text after a single comma: "i,226" gives "226", while "i", "i," and "a,b,c" give
	 * null.
	 */
	private static String getValue(String valueAndType) {
		String val = null;
		if (valueAndType != null) {
			String[] strs = valueAndType.split(",");
			if (strs.length == 2) {
				val = strs[1];
			}
		}
		return val;
	}
	
	/**
	 * 去掉"包名://"前缀后按";"拆分
	 * @param href
	 * @param packageName
	 * @return 不以包名开头时返回null
	 */
	private static String[] getAppTypeAndValue(String href,String packageName) {
		String[] infos =null;
		// href must be non-null. The length check keeps substring in range, and the three
		// characters after the package name are dropped without being checked.
		if (href.startsWith(packageName) && href.length() >= (packageName+"://").length()) {
			href = href.substring((packageName+"://").length());
			infos = href.split(";");
		}
		return infos;
	}
	
	/**
	 * 打开本应用的LoadingActivity，并把url作为"data"传入
	 * 
	 * @param mcontext
	 * @param value
	 *            data.getHref();
	 */
	private static void openAPP(Context mcontext, String value) {
		if (mcontext != null) {
			try {
				// Targets LoadingActivity in this app's own package, so the href is handed back to
				// this app as the "data" extra.
				ComponentName apk2Component = new ComponentName(mcontext.getPackageName(),
				LoadingActivity.class.getName());
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("data", value);
				intent.putExtras(bundle);
				intent.setComponent(apk2Component);
				mcontext.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(mcontext, "请确定安装了此应用", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	/**
	 * A null argument is ignored; getModule must be non-null, because name() is called on it
	 * before the switch.
	 */
	public static void onOtherAppDataIntent(Activity activity,OtherAppIntentDataVO otherAppIntentData){
		if (otherAppIntentData!=null) {
			ResourceDataVO resourceData=new ResourceDataVO();
			resourceData.setItemId(otherAppIntentData.getId());
			resourceData.setChannelKey(otherAppIntentData.getChannelKey());
			resourceData.setItemType(otherAppIntentData.getModule().name());
			
			switch (otherAppIntentData.getModule()) {
			case topic:
				IntentUtils.intentToResourceListAct(activity, resourceData);
				break;
			case resource:
				IntentUtils.intentToResourceDetailAct(activity, resourceData);
				break;
			// active and resource open the same detail screen, told apart only by itemType.
			case active:
				IntentUtils.intentToResourceDetailAct(activity, resourceData);
				break;
			default:
				break;
			}
		}
	}
}

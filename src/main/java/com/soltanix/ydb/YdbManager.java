/*
 * Static helpers shared across the app: JSON parsing of user info, turning in-app QR links into
 * resource screens, network, storage and top-activity checks, one shared progress dialog,
 * picture-grid layout with a tap-through image browser, image loading with two option sets, and a
 * background doctor-team request. Static state is shared between calls: the progress dialog that
 * showProgressBar replaces and dismissProgressBar clears, and a version object loaded on first
 * use. A QR link goes from intentToInnerActByQr through getAppTypeAndValue and then getValue for
 * each part.
 */
package com.soltanix.ydb;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.frame.vo.AdVO;
import com.jalnetor.zzs.frame.vo.SoftVersionVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.soltanix.ydb.adapter.PicAdapter;
import com.soltanix.ydb.net.MentorTeamRequestData;
import com.soltanix.ydb.vo.BasePicViewVO;
import com.soltanix.ydb.vo.DoctorTeamInfoVO;
import com.soltanix.ydb.vo.YdbResourceDataVO;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nf.framework.act.pic.ImageBrowserVO;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.util.android.ClickUtil;
import nf.framework.core.util.android.DensityUtil;
import nf.framework.expand.dialog.ProgressDialog;

public class YdbManager extends ZZSManager {
	
	/**
	 * Round-avatar options: cached in memory and on disk, EXIF orientation applied, drawn through
	 * a circle displayer; used only by asyncLoadCircleImage.
	 */
	public static DisplayImageOptions circleOptions = new DisplayImageOptions.Builder()
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .considerExifParams(true)
    .displayer(new CircleBitmapDisplayer())
    .build();

	/**
	 * Same caching and EXIF settings without the circle displayer; used by both asyncLoadImage
	 * overloads.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
	    .cacheInMemory(true)
	    .cacheOnDisk(true)
	    .considerExifParams(true)
	    .build();
	
	/**
	 * Filled by the first getCurrentPackageName call and reused after that for the life of the
	 * process.
	 */
	private static  SoftVersionVO softVersion ;
	
	/**
	 * The one dialog shared by showProgressBar and dismissProgressBar; at most one is referenced
	 * at a time.
	 */
	private static ProgressDialog progressDialog;
	
	/**
	 * Null input returns null; otherwise Gson maps the JSON onto YdbUserInfoVO through a
	 * TypeToken, and malformed JSON makes Gson throw its syntax exception.
	 */
	public static YdbUserInfoVO parserYdbUserInfo(String data) {
		if (data == null) {
			return null;
		}
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		Type UserInfoType = new TypeToken<YdbUserInfoVO>() {
		}.getType();
		return gson.fromJson(data, UserInfoType);
	}
	
	/**
	 * Expects an href of three ';'-separated "name,value" parts after "<package>://", keeping only
	 * the text after each comma. Example: "<package>://t,resource;k,news;v,12" gives type
	 * "resource", key "news" and item id 12, and opens the detail screen.
	 */
	public static void intentToInnerActByQr(Activity activity,AdVO vo){
		String[] url_type_value = YdbManager.getAppTypeAndValue(vo.getHref(), activity.getPackageName());
		if (url_type_value != null && url_type_value.length == 3) {
			String channelType = YdbManager.getValue(url_type_value[0]);
			String channelKey = YdbManager.getValue(url_type_value[1]);
			String channelValue = YdbManager.getValue(url_type_value[2]);
			if (channelType != null && channelKey != null
					&& channelValue != null) {
				YdbResourceDataVO data = new YdbResourceDataVO();
				// A value part that is not an integer ends the method without opening anything.
				try {
					data.setItemId(Integer.valueOf(channelValue));
				} catch (NumberFormatException e) {
					return;
				}
				data.setChannelKey(channelKey);
				// Suffix checks run first, so a type ending in "specialTopic" or "resource" wins;
				// "active" must match whole, ignoring case, and any other type opens nothing.
				if (channelType.endsWith("specialTopic")) {
					YdbIntentUtils.intentToResourceListAct(activity, data);
				} else if (channelType.endsWith("resource")) {
					data.setItemType("resource");
					IntentUtils.intentToResourceDetailAct(activity, data);
				}else if (channelType.equalsIgnoreCase("active")){
					data.setItemType("active");
					IntentUtils.intentToResourceDetailAct(activity, data);
				}
			}

		}
	}
	
	public static String[] getAppTypeAndValue(String textToBeShared, String pkName) {
		if (textToBeShared.startsWith(pkName + "://")) {
			String url_type_val = textToBeShared.substring(String.valueOf(pkName + "://").length());
			return url_type_val.split(";");
		}
		return null;
	}
	

	/**
	 * Returns the part after the only comma of a "name,value" pair; null, no comma or two commas
	 * ("a,b,c") give null, and so does "a," because split drops the trailing empty string.
	 */
	public static String getValue(String typeAndVauleString) {
		if (typeAndVauleString != null) {
			String[] result = typeAndVauleString.split(",");
			if (result.length == 2) {
				return result[1];
			}
		}
		return null;
	}
	


	/**
	 * True only when there is an active network and it reports itself available; a null context or
	 * no active network gives false.
	 */
	public static boolean isNetWorkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	
	/**
	 * Only the MEDIA_MOUNTED state counts, so a read-only mount returns false.
	 */
	public static boolean isExitsSdcard() {
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}else {
			return false;
		}
	}
	
	static String getStrng(Context context, int res) {
		return context.getResources().getString(res);
	}
	
	/**
	 * Asks for at most one running task and returns its top activity's class name, or an empty
	 * string when the list is null.
	 */
	public static String getTopActivity(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);

		if (runningTaskInfos != null)
			return runningTaskInfos.get(0).topActivity.getClassName();
		else
			return "";
	}



	/**
	 * Dismissing the old dialog before replacing the reference keeps it from staying on screen
	 * with nothing left to close it.
	 */
	public static void showProgressBar(Context context) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(context);
		if (!progressDialog.isShowing()) {
			progressDialog.show(false);
		}
	}

	/**
	 * Clearing the field makes repeated calls do nothing and lets the next showProgressBar start
	 * fresh.
	 */
	public static void dismissProgressBar() {
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
	
	
	/**
	 * Tells the mentor build apart only by comparing the running package name with a fixed name; a
	 * null context gives false.
	 */
	public static boolean isMentorVersion(Context context) {
		boolean isMentor = false;
		if (context != null) {
			String packname = context.getPackageName();
			if ("com.soltanix.ydbfortutor".equals(packname)) {
				isMentor = true;
			}
		}
		return isMentor;
	}
	
	
	/**
	 * Despite the name, returns the soft key of the locally stored version object; later changes
	 * to that data are not seen once it is cached.
	 */
	public static String getCurrentPackageName(Context context){
		if(softVersion==null){
			 softVersion = new InitDataParser(context).getLocalSoftVersionVO();
			}
		return softVersion.getSoftKey();
	}

	
	 /**
	  * Always builds a new PicAdapter from the given URLs, since no BasePicViewVO is passed.
	  */
	 public static void showGridView(GridView gv_pics,String[] split) {
		 showGridView(gv_pics, split, null);
	 }
  
	/**
	 * Hides the grid when there are no pictures. Otherwise it uses up to 3 columns, 180dp tiles
	 * for a single picture and 74dp tiles otherwise, with 4dp gaps. Example with 5 pictures: 3
	 * columns in 2 rows, width 3*74+2*4 = 230dp, height 74+(74+4)*((5-1)/3) = 152dp.
	 */
	public static void showGridView(GridView gv_pics, String[] split,BasePicViewVO basePic) {
		if (split == null || split.length == 0) {
			gv_pics.setVisibility(View.GONE);
			return;
		}
		int columnCount = 3;
		if (split.length <= 3) { 
			columnCount = split.length;
		}
		// A single picture gets the large 180dp tile; two or more share the 74dp size.
		int width = split.length == 1 ? 180 : 74;
		int width_dp = DensityUtil.dip2px(gv_pics.getContext(), width);
		int padding_dp = DensityUtil.dip2px(gv_pics.getContext(), 4);
		int w_total_dp = columnCount * width_dp;
		int p_total_dp = padding_dp * (columnCount - 1);
		// Rows after the first come from integer division (n-1)/3: 3 pictures add none, 4 add one
		// row.
		int h_total_dp = (width_dp + padding_dp) * ((split.length - 1) / 3);

		// With one picture the height is WRAP_CONTENT, so the computed row height is used only for
		// two or more.
		LinearLayout.LayoutParams pic_params = new LinearLayout.LayoutParams(w_total_dp + p_total_dp,
				split.length == 1 ? LinearLayout.LayoutParams.WRAP_CONTENT : width_dp
						+ h_total_dp);

		pic_params.setMargins(0, DensityUtil.dip2px(gv_pics.getContext(), 6), 0, 0);
		gv_pics.setLayoutParams(pic_params);
		gv_pics.setVisibility(View.VISIBLE);
		
		gv_pics.setNumColumns(columnCount);
		 
		PicAdapter picAdapter = null;
		// When the caller supplies an adapter it is reused and split only decides the layout, not
		// the pictures shown.
		if(basePic == null || basePic.getPicAdapter() == null){
			picAdapter = new PicAdapter(gv_pics.getContext(),Arrays.asList(split));
		}else{
			picAdapter = basePic.getPicAdapter();
		}
		 
		gv_pics.setAdapter(picAdapter);
		picAdapter.notifyDataSetChanged();
		// The click listener takes its URLs from the adapter's list, so taps match what the grid
		// shows even when a supplied adapter differs from split.
		gv_pics.setOnItemClickListener(getPicItemClickListener(picAdapter.getList()));
	}
	
	/**
	 * Each tap turns the whole URL list into ImageBrowserVO entries and opens the browser at the
	 * tapped position; rapid double taps are dropped. The grid's context must be an Activity,
	 * because it is cast to one to launch the browser.
	 */
	private static AdapterView.OnItemClickListener getPicItemClickListener(final List<String> list){
		 return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (ClickUtil.isFastDoubleClick()) {
					return;
				}
				if (list != null) {
					List<ImageBrowserVO> imageBrowserVOList = new ArrayList<ImageBrowserVO>();
					for (String url : list) {
						ImageBrowserVO imageBrowserVO = new ImageBrowserVO();
						imageBrowserVO.setPicUrl(url);
						imageBrowserVOList.add(imageBrowserVO);
					}
					YdbIntentUtils.intentToImageBrowseAct(
							(Activity) view.getContext(), imageBrowserVOList,
							position);
				}
			}
		};
	}
	
	
	public static void asyncLoadImage(ImageView iv,String url){
		asyncLoadImage(iv, url, null);
	}
	
	public static void asyncLoadCircleImage(ImageView iv,String url){
		ImageLoader.getInstance().displayImage(url, iv, circleOptions);
	}
	
	public static void asyncLoadImage(ImageView iv,String url,ImageLoadingListener listener){
		ImageLoader.getInstance().displayImage(url, iv,options,listener);
	}
	
	/**
	 * Null, empty and the word "null" in any case all become ""; for example "NULL" returns "" and
	 * "abc" returns "abc".
	 */
	public static String filterNULL(String s){
		if(TextUtils.isEmpty(s) || s.equalsIgnoreCase("null")){
			return "";
		}else{
			return s;
		}
	}
	
	/**
	 * Parses sponsor as an integer and compares it with the stored user id; a null or empty
	 * sponsor gives false.
	 */
	public static boolean isSponsor(Context context,String sponsor){
		boolean isSponsor = false;
		if(!TextUtils.isEmpty(sponsor)){
			UserInfoSharepre uis = UserInfoSharepre.getInstance(context);
			int userId = uis.getUserId();
			if(userId == Integer.valueOf(sponsor)){
				isSponsor =  true;
			}
		}
		return isSponsor;
	}
	
	/**
	 * Success and lifecycle callbacks do nothing here; only a failure has an effect, clearing the
	 * stored doctor team info through YdbAppSharePre.
	 */
	public static void loadMyDoctorTeamData(final Context context){
		MentorTeamRequestData requestData = new MentorTeamRequestData(context);
		requestData.getMyDoctorTeamList(new AbsUIResquestHandler<List<DoctorTeamInfoVO>>() {
			
		 
			@Override
			public void onPreExcute(AbsBaseRequestData<?> absBaseRequestData) {
			}
			
			@Override
			public void onCompleteExcute(AbsBaseRequestData<?> absBaseRequestData) {
			}
			
			@Override
			public void onSuccessPostExecute(
					AbsBaseRequestData<?> absBaseRequestData,
					List<DoctorTeamInfoVO> object, boolean fromCache) {
			}
			
			@Override
			public void onFailurePostExecute(AbsBaseRequestData<?> absBaseRequestData,
					String errorMsg) {
				YdbAppSharePre sharePre = YdbAppSharePre.getInstance_2(context);
				 sharePre.clearDoctorTeamInfo();
			}
		});
	 
		// The handler is attached through getMyDoctorTeamList before excute starts the request.
		requestData.excute();
	}
	
	
}

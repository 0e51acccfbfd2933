/*
 * Holds the names of server request methods grouped into enums, the relative paths of the bundled
 * initial data, and server URLs built from string resources. The URL constants are computed once,
 * when the class is first loaded, by reading resources through ZZSApplication.getInstance(). That
 * instance must therefore be able to serve resources before anything here is touched. Constants
 * with a %s slot are templates to be filled by formatting.
 */
package com.jalnetor.zzs;

import android.content.Context;

public class ZZSContant {

	public enum PublicResourceEnum {

		getActiveList, getActiveInfo, getQuestionnaireInfo, getQuestionnaireList, getItemQrImageUrl, handleQrCodeRequest, getQrUrl, getAdpicList
	}

	public enum PassPortEnum {

		getUserInformation
	}

	public enum UserInfoEnum {

		addContactInfo, deleteContactInfo, getContactInfoList, updateContactInfo, updateUserInfo
	}

	public enum SystemEnum {

		softUpdate, serverCheck
	}

	/**
	 * 循环请求成员
	 */
	public enum ChannelEnum {

		getFirstData, getSpecialTopicList, getTopicResourceList, getResourceInfo, getRidiculeList, search, searchActive, searchResource
	}

	/**
	 * 我的资源列表
	 */
	public enum MyResourceEnum {

		getMyActives, fav, getMyFavActives, getMyAttendQuestionList, getMyFavResourceList, getMyRecommandResourceList, getMyQuestionList, getMyReadActive, getMyReadResource, getMyScore, getMyScoreLogList, getScoreUseLog, unfav, recommand, unRecommand, synchronizedMyBehaviorList
	}

	// 固定路径
	public static final String InitData_Pac = "InitData";
	public static final String InitData_Zip = "initdata.zip";
	public static final String InitData_Data = "InitData/data/";
	/**
	 * Built on InitData_Data, so moving that folder moves every data file path derived from it.
	 */
	public static final String InitData_Data_openAd = InitData_Data
			+ "OpenAd.json";// 存放广告json 数据
	public static final String InitData_Data_channel = InitData_Data
			+ "channels.json";
	public static final String InitData_Data_update = InitData_Data
			+ "update.Info";
	public static final String InitData_Data_setting = InitData_Data
			+ "setting.json";
	/**
	 * Formatting with "home" gives "InitData/banner/head/home.json".
	 */
	public static final String InitData_Banner_Head = "InitData/banner/head/%s.json";
	public static final String InitData_Banner_Foot = "InitData/banner/foot/";
	public static final String InitData_Images_Channels = "InitData/images/channels/";

	/**
	 * Read once at class load; ChannelIP, PublicResourceIP and UserIP all start with this value.
	 */
	public static final String IP = ZZSApplication.getInstance()
			.getResources().getString(R.string.ip);
	/**
	 * For example, a channel key "music" gives IP + "Channel/music/".
	 */
	public static final String ChannelIP = IP + "Channel/%s/";
	public static final String PublicResourceIP = IP + "PublicResource/";
	public static final String UserIP = IP + "User/";
	/**
	 * Unlike the entries above, built from the systemIp resource with "System/" appended.
	 */
	public static final String SystemIP = ZZSApplication.getInstance()
			.getResources().getString(R.string.systemIp)
			+ "System/";
	/**
	 * Same resource as PassPortIP; only the path suffix differs.
	 */
	public static final String UserInfoIP = ZZSApplication.getInstance()
			.getResources().getString(R.string.passPortIP)
			+ "UserInfo/";
	public static final String PassPortIP = ZZSApplication.getInstance()
			.getResources().getString(R.string.passPortIP)
			+ "Passport/";

	// 登录注册IP
	public static final String userIp = ZZSApplication.getInstance()
			.getResources().getString(R.string.userIp);
	public static final String Url_Register = userIp + "mobile/reg_phone.html";
	public static final String Url_Login = userIp + "mobile/login.html";
	public static final String Url_getPwd = userIp + "mobile/getpassword.html";// 获取密码
	public static final String Url_Service = userIp
			+ "mobile/userservice.html";// 服务协议

	// 文件服务器IP
	public static final String FileIP = ZZSApplication.getInstance()
			.getResources().getString(R.string.fileIp);
	public static final String Url_Wrold = FileIP + "mobile/izxWorld.html";// 世界页面

	/**
	 * The %s fills a folder segment, so "x" gives FileIP + "mobile/x/privac.html".
	 */
	public static final String Url_Privac = FileIP + "mobile/%s/privac.html";// 隐私页面

	public static final String Url_RecommendedApp = FileIP
			+ "mobile/%s/recommendedApp.html";

	public static final String Url_Feedback = FileIP
			+ "mobile/%s/feedback.html";
	/**
	 * 返回当前应用所属的标识，包名不以"izx."开头时返回"iknow"
	 */
	public static String getCurrentAppSymbol(Context context) {
		String symbol = "iknow";
		// A null context also gives the default, and a package "izx.demo" gives "demo".
		if (context != null) {
			String name = context.getPackageName();
			if (name.startsWith("izx.")) {
				symbol = name.substring("izx.".length());
			}
		}
		return symbol;
	}
}

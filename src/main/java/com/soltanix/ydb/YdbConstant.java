/*
 * Constants shared across the app, added on top of the inherited ZZSContant. They cover the chat
 * broker host and port, fixed web-page and upload addresses, service base paths built from the
 * inherited IP, userIp and FileIP prefixes, and enums listing the operations of each service
 * channel. Several address strings contain %s and must be filled with String.format before use.
 */
package com.soltanix.ydb;

import com.jalnetor.zzs.ZZSContant;

public class YdbConstant extends ZZSContant {
	
	/** MQTT服务CONSTANT **/
	public final static String MqttService_MQTT_BROKER = "chat.app-one.example";
	/**
	 * 1883 is the standard unencrypted MQTT port.
	 */
	public final static int MqttService_MQTT_PORT  = 1883;


	/** url constant 地址类常量 **/
	public final static String Url_Feedback = "http://comm.app-two.example/feedback/feedback.html";

	public final static String Url_ydbWorld = "http://files.app-two.example/mobile/ydbWorld.html";
	
	public final static String Url_Chat = "http://web.app-one.example/";
	
	public final static String Url_Support = "http://comm.app-two.example/callcenter/callcenter.html";
	public final static String Url_Privac = "http://files.app-two.example/mobile/privac.html";

	public final static String Url_JoinTutor = "http://comm.app-two.example/show/wj_baoming/?id=54";
	/**
	 * The %s takes the banner key. For example, String.format(Url_TutorBanner, 7) gives an address
	 * ending in banner_7.jpg.
	 */
	public final static String Url_TutorBanner = "http://files.app-two.example/upload/teacher/doctorBanner/banner_%s.jpg";

	public final static String Url_Upload = "http://files.app-one.example/uploadFiles.do";
	/**
	 * Ends with '?', so query parameters are appended directly with no separator.
	 */
	public final static String Url_UpLoadFile = "http://servlet.app-two.example/YiDbFileServlet/upload?";
	public final static String Url_invitationCode = "http://comm.app-two.example/show/active/invitationCode.html?id=%s";

	
	/* Service Url constant */
	// IP
	public final static String TeacherSystemIP = IP + "TeacherSystem/";
	/**
	 * Both paths build on the inherited IP prefix, so changing that prefix moves them too.
	 */
	public final static String SNSIp = IP + "SNS/";
	
	// Post url
	public final static String Url_Register = userIp + "mobile/reg.html";
	public final static String Url_Second_Register = userIp + "mobile/addInfo.html";
	public final static String Url_Third_Register = userIp + "mobile/update.html";
	/**
	 * All four account pages share the inherited userIp prefix.
	 */
	public final static String Url_Login = userIp + "mobile/login.html";
	
	/**
	 * Also ends with '?' and expects query parameters to be appended directly.
	 */
	public final static String Url_MyTutor = FileIP + "mobile/myTutor/index.html?";
	
	
	/** 通道KEY */
	public static enum SNSEnum {
		agreeFriendInvite,// 同意好友邀请
		applyForFriend,// 申请加为好友
		getAddressBookStatus,// 导师团通讯录
		getColleagueList,// 医生同行
		getGroupInfo,
		getMessageList,
		getRecommendResources, // 同行
		getUserBanner,// 用户首页
		myTutor,
		removeFriend,// 删除好友
		search,
		visitors
	}
	
	//转诊/问诊
	public static enum TeacherSystemEnum {
		getTeacherTaskListV2,// 转诊问诊列表
		applyDoctorTeam,// 申请 医师组
		getDoctorTeamList,// 申请 医师组列表
		getApplyDoctorTeamStatus,// 获取当前用户申请结果
		getMyDoctorTeamList,// 导师团基本信息
		getUsersByDoctorTeam,// 医生团成员
		getTeamResourceList,// 导师团 资料
		getUserTeamList,// 对应导师团 基本资料
		iWantCourse, // 扫一扫 转诊
	}
	
	// 用户基本信息更改
	public static enum UserInfoEnum {
		addContactInfo,
		addDoctorExperienceInfo,
		deleteContactInfo,
		deleteDoctorExperienceInfo,
		getContactInfoList,
		getDoctorExperienceList,
		updateContactInfo,
		updateCustomerInfo,
		updateDoctorExperienceInfo,
		updateDoctorInfo,
		updateUserInfo
	}
	
	// 通行证
	public static enum PassPortEnum {
		getDoctorInformation,// 获取用户基本资料
		updateDoctorToken, // 注册token
	}
	
	// 公共资源
	public static enum YdbPublicResource {
		getYitjjList, // 获取议题接口
		postSignInfo, // 执行签到功能
		closeYitjj, // 直播 下线
		getYitjjLiveAttach // 获取直播文件
	}
	
	/** ydb App 专用通道KEY**/
	public static enum YdbChannelEnum{
		// 查询用户信息 接口
		searchDoctor
	}
	
	
	
	/** 线上资源常量 **/
	public final static String InitData_Data_message = "InitData/data/messages.json";
	public final static String InitData_Data_tutorwall = "InitData/data/TutorWall.json";
	

	
	
	/**************************************************** Group Active  ******************************************/
	/** 议题Tag 静态配置**/
	public static final String Active_GroupType_default       = "";
	public static final String Active_GroupType_jchg          = "jchg";//基层
	public static final String Active_GroupType_ytjj_pass     = "ytjj_pass";//议案
	public static final String Active_GroupType_ytjj_soon     = "ytjj_soon";//议案
	
	// 前缀
	public static final String TeacherChannelSuffix 	     = "teacher_";
	
	public static final String TOPIC_SYSTEM = "SYSTEM";
	
}

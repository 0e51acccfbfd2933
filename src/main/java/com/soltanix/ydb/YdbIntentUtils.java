/*
 * Collects the app's screen-navigation helpers, mostly static methods that build an explicit
 * Intent for one target activity, attach extras under string keys, start it (some for a result
 * using the request codes declared here) and then apply a slide transition. QR scanning is a
 * two-step flow: intentToCaptureAct opens the scanner with Action_item_Scan, and the caller must
 * forward its onActivityResult to onQrCodeActivityResult, which routes the scanned text to a
 * server request, an in-app jump or an external handler. resourceDataIntentAct records a read
 * before choosing a screen by item type. The class keeps no mutable state of its own beyond
 * constant keys and request codes.
 */
package com.soltanix.ydb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenlevo.zxing.CaptureActivity;
import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.banner.AdUtils;
import com.jalnetor.zzs.db4o.ReadRecorderDb4oHelper;
import com.jalnetor.zzs.frame.vo.AdVO;
import com.jalnetor.zzs.net.QrCodeRequestData;
import com.jalnetor.zzs.vo.ResourceDataVO;
import com.jalnetor.zzs.vo.ServerCheckInfo;
import com.jalnetor.zzs.vo.SoftCheckInfo;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CommonUtils;
import com.soltanix.im.act.ChatActivity;
import com.soltanix.im.vo.ChatTypeEnum;
import com.soltanix.ydb.act.LoadingActivity;
import com.soltanix.ydb.act.LoginActivity;
import com.soltanix.ydb.act.RegSecondActivity;
import com.soltanix.ydb.act.TabManagerActivity;
import com.soltanix.ydb.act.UserGuideActivity;
import com.soltanix.ydb.act.YdbImageBrowserActivity;
import com.soltanix.ydb.act.YdbSearchActivity;
import com.soltanix.ydb.act.YdbSettingActivity;
import com.soltanix.ydb.act.YdbSystemActivity;
import com.soltanix.ydb.act.aidtransfer.AidTransferConfirmActivity;
import com.soltanix.ydb.act.aidtransfer.AidTransferDetailActivity;
import com.soltanix.ydb.act.aidtransfer.AidTransferEditActivity;
import com.soltanix.ydb.act.aidtransfer.MyAidTransferActivity;
import com.soltanix.ydb.act.ansques.DiscussListActivity;
import com.soltanix.ydb.act.ansques.MyQuesActivity;
import com.soltanix.ydb.act.ansques.QuestionDetailActivity;
import com.soltanix.ydb.act.ansques.QuestionEditActivity;
import com.soltanix.ydb.act.knowledge.KnoActiveListActivity;
import com.soltanix.ydb.act.knowledge.KnoChatActivity;
import com.soltanix.ydb.act.knowledge.KnoResourceDetailActivity;
import com.soltanix.ydb.act.knowledge.KnoResourceListActivity;
import com.soltanix.ydb.act.knowledge.KnowledgeActivity;
import com.soltanix.ydb.act.knowledge.course.CoursewareBrowserActivity;
import com.soltanix.ydb.act.knowledge.course.LiveCoursewareActivity;
import com.soltanix.ydb.act.mentor.ApplyMentorListActivity;
import com.soltanix.ydb.act.mentor.ClassMateInfoActivity;
import com.soltanix.ydb.act.mentor.CourseListActivity;
import com.soltanix.ydb.act.mentor.MentorActiveActivity;
import com.soltanix.ydb.act.mentor.MentorHomeActivity;
import com.soltanix.ydb.act.mentor.MentorHostActivity;
import com.soltanix.ydb.act.mentor.MentorResourceDetailActivity;
import com.soltanix.ydb.act.mentor.MentorTabActivity;
import com.soltanix.ydb.act.mentor.MentorTaskListActivity;
import com.soltanix.ydb.act.mentor.MyNoteListActivity;
import com.soltanix.ydb.act.message.MessageDetailActivity;
import com.soltanix.ydb.act.message.MessageEditActivity;
import com.soltanix.ydb.act.message.MessageV2Activity;
import com.soltanix.ydb.act.staff.AddStaffActivity;
import com.soltanix.ydb.act.staff.ContactsActivity;
import com.soltanix.ydb.act.staff.StaffGroupActivity;
import com.soltanix.ydb.act.staff.StaffGroupListActivity;
import com.soltanix.ydb.act.staff.StaffInfoListActivity;
import com.soltanix.ydb.act.usercenter.UserCenterActivity;
import com.soltanix.ydb.act.usercenter.YdbMyActiveActivity;
import com.soltanix.ydb.act.usercenter.YdbMyFavActivity;
import com.soltanix.ydb.act.usercenter.YdbMyRecActivity;
import com.soltanix.ydb.act.userzone.DocLicenseActivity;
import com.soltanix.ydb.act.userzone.UserZoneActivity;
import com.soltanix.ydb.act.userzone.UserZoneEditActivity;
import com.soltanix.ydb.act.userzone.UserZoneParamEditActivity;
import com.soltanix.ydb.act.userzone.exper.ExperDataEditActivity;
import com.soltanix.ydb.act.userzone.exper.ExperEditDialogActivity;
import com.soltanix.ydb.vo.AidTransferVO;
import com.soltanix.ydb.vo.QuesInfoVO;
import com.soltanix.ydb.vo.StaffGropVO;
import com.soltanix.ydb.vo.StaffInfoVO;
import com.soltanix.ydb.vo.UserExperienceVO;
import com.soltanix.ydb.vo.YdbItemTypeEnum;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import nf.framework.act.pic.ImageBrowserVO;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.expand.dialog.ProgressDialog;

/**
 * 个性化界面跳转工具类.
 * 
 */
public class YdbIntentUtils extends IntentUtils {

	/**
	 * Request codes here are compared in the caller's onActivityResult, so this value (10) stays
	 * apart from Action_item_Scan (1001) and RequestCode_detail (122).
	 */
	public static final int REQUEST_CAMERA = 10;// 相机请求标志

	/**
	 * Extra keys shared between these launchers and the receiving activities; the receiver must
	 * read with the identical string, so changing one breaks the hand-off. The chat launchers
	 * below store the chat kind under the literal "intent_type", a different key from INTENT_Type
	 * ("intent-type").
	 */
	public static final String INTENT_AidTransfer = "intent-aidTransfer";
	public static final String INTENT_AidTransferId = "intent-aidTransferId";
	public static final String INTENT_FromUser = "intent-fromUser";
	public static final String INTENT_FromUserId = "intent-fromUserId";
	public static final String INTENT_Issue = "intent-issue";
	public static final String INTENT_IssueId = "intent-issueId";
	public static final String INTENT_Source = "intent-source";
	public static final String INTENT_ToUser = "intent-toUser";
	public static final String INTENT_ToUserId = "intent-toUserId";
	public static final String INTENT_Type = "intent-type";

	// **********************************扫描二维码************************************//
	/** 打开扫描界面请求码 */
	public static final int Action_item_Scan = 1001;
	/** 打开详情界面请求码 */
	public static final int RequestCode_detail = 122;

	/** 扫描二维码跳转界面呼叫 */
	public static void intentToCaptureAct(Activity activity) {
		// Started for a result so the scanned text comes back to the caller's onActivityResult
		// tagged with Action_item_Scan, where onQrCodeActivityResult picks it up.
		Intent openCameraIntent = new Intent(activity, CaptureActivity.class);
		activity.startActivityForResult(openCameraIntent, Action_item_Scan);
		TransitionUtility.RightPushInTrans(activity);
	}

	/**
	 * 接收二维码扫描跳转事件
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public static void onQrCodeActivityResult(Activity activity,
			int requestCode, int resultCode, Intent data) {
		// Both checks let callers invoke this from any onActivityResult: cancelled scans and
		// results for other request codes fall through with no action.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == Action_item_Scan) {
			Bundle bundle = data.getExtras();
			// The scanner returns its text under "intent-result"; when that is null nothing
			// further happens.
			String text = bundle.getString("intent-result");
			if (text != null) {
				// 后台跳转代码
				if (text.startsWith("handle")) {
					// The whole scanned text is sent to the server; the reply is handled
					// asynchronously by a fresh handler from getQrCodeRequestHandler, which shows
					// a progress dialog for the duration of the request.
					QrCodeRequestData requestData = new QrCodeRequestData(
							activity);
					requestData.handleQrCodeRequestData(text,
							getQrCodeRequestHandler(activity));
					requestData.excute();
				}

				// 客户端跳转代码
				else if (text.startsWith(activity.getPackageName())) {
					AdVO ad = new AdVO();
					ad.setHref(text);
					YdbManager.intentToInnerActByQr(activity, ad);
				}

				// 外接Url
				else {
					// Any other text, such as an ordinary web address, is passed unchanged to
					// AdUtils.onQrCodeEvent.
					AdUtils.onQrCodeEvent(activity, text);
				}
			}
		}
	}

	/**
	 * 查看二维码
	 * 
	 * @param activity
	 * @param staffId
	 */
	public static void intentToQrcodeShowAct(Activity activity, int staffId) {
		// Pure delegate to the inherited IntentUtils helper; no transition is applied here.
		IntentUtils.intentToMyQrCodeAct(activity, staffId);
	}

	// **********************************跳转事件************************************//

	/** 切换Tab */
	public static void intentToTabAct(Activity ctx) {
		// In the mentor build the tab request goes to the mentor home screen instead of
		// TabManagerActivity.
		if (YdbManager.isMentorVersion(ctx)) {
			intentToMentorHomeAct(ctx);
		} else {
			Intent intent = new Intent();
			intent.setClass(ctx, TabManagerActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP makes Android finish the activities above an existing
			// TabManagerActivity in the task rather than stacking a second copy on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ctx.startActivity(intent);
			YdbTransitionUtility.RightPushInTrans(ctx);
		}
	}

	/** 用户中心界面呼叫 */
	public static void intentToUserCenterAct(Activity ctx) {
		Intent intent = new Intent();
		intent.setClass(ctx, UserCenterActivity.class);
		ctx.startActivity(intent);
		YdbTransitionUtility.DownToTopInTrans(ctx);
	}

	/** 添加员工界面呼叫 */
	public static void intentToAddStaffAct(Activity ctx) {
		Intent intent = new Intent();
		intent.setClass(ctx, AddStaffActivity.class);
		ctx.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(ctx);
	}

	/** 我的地址本界面呼叫 */
	public static void intentToContactsAct(Activity ctx) {
		Intent intent = new Intent();
		intent.setClass(ctx, ContactsActivity.class);
		ctx.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(ctx);
	}

	/** 转到导师主界面 */
	public static void intentToMentorTabAct(Activity ctx) {
		Intent intent = new Intent();
		intent.setClass(ctx, MentorTabActivity.class);
		ctx.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(ctx);
	}

	/** 转到导师首页 */
	public static void intentToMentorHomeAct(Activity ctx) {
		Intent intent = new Intent();
		intent.setClass(ctx, MentorHomeActivity.class);
		ctx.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(ctx);
	}

	/** 转到导师主页 */
	@Deprecated
	public static void intentToMentorHostAct(Activity ctx) {
		Intent intent = new Intent();
		intent.setClass(ctx, MentorHostActivity.class);
		ctx.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(ctx);
	}

	/** 转到课程列表 */
	public static void intentToCourseListAct(Activity ctx) {
		Intent intent = new Intent();
		intent.setClass(ctx, CourseListActivity.class);
		ctx.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(ctx);
	}

	/** 转到任务列表 */
	public static void intentToMentorTaskListAct(Activity ctx) {
		Intent intent = new Intent();
		intent.setClass(ctx, MentorTaskListActivity.class);
		ctx.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(ctx);
	}

	/** 用户个人信息编辑界面呼叫 */
	public static void intentToZoneEditAct(Activity ctx) {
		Intent intent = new Intent();
		intent.setClass(ctx, UserZoneEditActivity.class);
		ctx.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(ctx);
	}

	/** 用户个人信息空间界面呼叫 */
	public static void intentToUserZoneAct(Activity ctx, StaffInfoVO staffInfo) {
		Intent intent = new Intent();
		intent.setClass(ctx, UserZoneActivity.class);
		// StaffInfoVO must be Serializable or Parcelable for this putExtra overload to compile;
		// the receiver reads it under "intent-staffInfo".
		intent.putExtra("intent-staffInfo", staffInfo);
		ctx.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(ctx);
	}

	/**
	 * 员工信息列表界面呼叫
	 * 
	 * @param state
	 *            员工类型
	 * @param userName
	 *            小标题
	 */
	public static void intentToStaffInfoListAct(Activity ctx, int userid,
			String userName, int state) {
		// Delegates with a null searchKey, so the list screen always receives the
		// "intent-searchKey" extra, here holding null.
		intentToStaffInfoListAct(ctx, userid, userName, state, null);
	}

	/**
	 * 按关键字搜索员工信息列表界面呼叫
	 * 
	 * @param searchKey
	 */
	public static void intentToStaffInfoListAct(Activity ctx, int userid,
			String userName, int state, String searchKey) {
		Intent intent = new Intent();
		// The four extras are read by StaffInfoListActivity; state selects the staff type and
		// userName is shown as a subtitle, per the doc comment above.
		intent.putExtra("intent-state", state);
		intent.putExtra("intent-userId", userid);
		intent.putExtra("intent-trueName", userName);
		intent.putExtra("intent-searchKey", searchKey);
		intent.setClass(ctx, StaffInfoListActivity.class);
		ctx.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(ctx);
	}

	/** 登录界面呼叫 */
	public static void intentToLoginAct(Activity ctx) {
		Intent intent = new Intent();
		intent.setClass(ctx, LoginActivity.class);
		ctx.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(ctx);
	}

	/** 个人经历信息编辑界面呼叫 */
	public static void intentToExperDataEditAct(Activity ctx) {
		Intent intent = new Intent();
		intent.setClass(ctx, ExperDataEditActivity.class);
		ctx.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(ctx);
	}

	/** 个人经历编辑界面呼叫 */
	public static void intentToExperEditDialogAct(Activity ctx,
			UserExperienceVO vo, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(ctx, ExperEditDialogActivity.class);
		intent.putExtra("intent-userexp", vo);
		// The caller's own requestCode is used, so the edited experience returns to that caller's
		// onActivityResult under the code it chose.
		ctx.startActivityForResult(intent, requestCode);
		YdbTransitionUtility.SlideUpInTrans(ctx);
	}

	/** 个人信息单参数编辑界面呼叫 */
	public static void intentToUserZoneParamEditAct(Activity activity,
			String param, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, UserZoneParamEditActivity.class);
		intent.putExtra("param", param);
		// The request code is passed both as an extra and as the result code, so the edit screen
		// can tell which request opened it.
		intent.putExtra("requestCode", requestCode);
		activity.startActivityForResult(intent, requestCode);
		YdbTransitionUtility.RightPushInTrans(activity);
	}

	/** 个人证书编辑界面呼叫 */
	public static void intentToDocLicenseAct(Activity activity,
			YdbUserInfoVO userInfoVO, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, DocLicenseActivity.class);
		intent.putExtra("intent-ydbUserInfo", userInfoVO);
		// getLocalClassName returns the caller's class name with the application package prefix
		// removed, unlike intentToApplyMentorAct, which sends the fully qualified name.
		intent.putExtra("intent-source", activity.getLocalClassName());
		activity.startActivityForResult(intent, requestCode);
		YdbTransitionUtility.RightPushInTrans(activity);
	}

	/** 设置界面呼叫 */
	public static void intentToSettingAct(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, YdbSettingActivity.class);
		activity.startActivity(intent);
		TransitionUtility.RightPushInTrans(activity);
	}

	/** 我的提问界面呼叫 */
	public static void intentToMyQuesAct(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, MyQuesActivity.class);
		activity.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(activity);
	}

	/** 照片选择界面呼叫 */
	public static void intentToPhotoSelectorAct(Activity activity) {
		// Defaults to single-photo selection with request code 0.
		intentToPhotoSelectorAct(activity, true, 0);
	}

	/** 照片选择界面呼叫 */
	public static void intentToPhotoSelectorAct(Activity activity,
			boolean single, int requestCode) {
		// Launching is delegated to CommonUtils, which receives the single flag and the request
		// code; the result arrives in the caller's onActivityResult.
		CommonUtils.launchActivityForResult(activity,
				PhotoSelectorActivity.class, single, requestCode);
		YdbTransitionUtility.RightPushInTrans(activity);
	}
	
	/**
	 * Opens the system camera rather than an app screen, and applies no transition.
	 */
	public static void intentToImageCapture(Activity activity, String imagePath, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定调用相机拍照后照片的储存路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
		activity.startActivityForResult(intent, requestCode);
	}

	/** 消息界面呼叫 */
	public static void intentToMessageV2Act(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, MessageV2Activity.class);
		activity.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(activity);
	}

	/** 消息进入编辑界面 */
	public static void intentToMessageEditAct(Activity activity, String type, int requestCode) {
		// Argument order differs between the two overloads, (type, requestCode) here against
		// (requestCode, type, originalPath) below; this one passes a null image path.
		intentToMessageEditAct(activity, requestCode, type, null);
	}
	
	/** 消息进入编辑界面 */
	public static void intentToMessageEditAct(Activity activity, int requestCode, String type, String originalPath) {
		Intent intent = new Intent();
		intent.setClass(activity, MessageEditActivity.class);
		intent.putExtra(INTENT_Type, type);
		// originalPath may be null; the key is still put, holding null.
		intent.putExtra("intent-imagePath", originalPath);
		activity.startActivityForResult(intent, requestCode);
		YdbTransitionUtility.DownToTopInTrans(activity);
	}

	/** 我的援助信息编辑界面呼叫 */
	public static void intentToAidTransferEditAct(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, AidTransferEditActivity.class);
		activity.startActivity(intent);
		YdbTransitionUtility.DownToTopInTrans(activity);
	}

	/** 我的提问编辑界面呼叫 */
	public static void intentToQuestionEditAct(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, QuestionEditActivity.class);
		activity.startActivity(intent);
		YdbTransitionUtility.DownToTopInTrans(activity);
	}

	/** 我的同学界面呼叫 */
	public static void intentToClassMateInfoAct(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, ClassMateInfoActivity.class);
		activity.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(activity);
	}

	/** 我的援助界面 */
	public static void intentToMyAidTransferAct(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, MyAidTransferActivity.class);
		activity.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(activity);
	}

	/** 我的笔记 */
	public static void intentToMyNoteListAct(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, MyNoteListActivity.class);
		activity.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(activity);
	}

	/** 申请导师界面 */
	public static void intentToApplyMentorAct(Activity activity) {
		Intent intent = new Intent();
		// Puts the caller's fully qualified class name under INTENT_Source so the target can know
		// where it was opened from.
		intent.putExtra(INTENT_Source, activity.getClass().getName());
		intent.setClass(activity, ApplyMentorListActivity.class);
		activity.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(activity);
	}

	/** 援助交流沟通界面 */
	public static void intentToChatAct(Activity activity,
			AidTransferVO aidTransferVO) {
		Intent intent = new Intent();
		// Only ids are sent for the aid chat; the aid record, its toUser and its user must all be
		// non-null, since each is dereferenced here.
		intent.putExtra(INTENT_AidTransferId, aidTransferVO.getId());
		intent.putExtra(INTENT_ToUserId, aidTransferVO.getToUser().getUserID());
		intent.putExtra(INTENT_FromUserId, aidTransferVO.getUser().getUserID());
		// The four chat launchers open the same ChatActivity and differ in the ChatTypeEnum value
		// stored here and in which extras accompany it.
		intent.putExtra("intent_type", ChatTypeEnum.transfer);
		intent.setClass(activity, ChatActivity.class);
		activity.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(activity);
	}

	/** 群聊界面 */
	public static void intentToChatAct(Activity activity) {
		Intent intent = new Intent();
		// The group chat carries no extras other than its chat type.
		intent.putExtra("intent_type", ChatTypeEnum.group_chat);
		intent.setClass(activity, ChatActivity.class);
		activity.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(activity);
	}

	/** 私聊界面 */
	public static void intentToChatAct(Activity activity,
			YdbUserInfoVO fromUser, YdbUserInfoVO toUser) {
		Intent intent = new Intent();
		// The private chat passes whole user objects, not ids, under INTENT_ToUser and
		// INTENT_FromUser.
		intent.putExtra(INTENT_ToUser, toUser);
		intent.putExtra(INTENT_FromUser, fromUser);
		intent.putExtra("intent_type", ChatTypeEnum.private_chat);
		intent.setClass(activity, ChatActivity.class);
		activity.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(activity);
	}

	/** 问答交流沟通界面 */
	public static void intentToChatAct(Activity activity, QuesInfoVO quesInfoVO) {
		Intent intent = new Intent();
		// The question chat sends the question id under INTENT_IssueId and its author under
		// INTENT_FromUser; no recipient is set.
		intent.putExtra(INTENT_IssueId, quesInfoVO.getId());
		intent.putExtra(INTENT_FromUser, quesInfoVO.getUser());
		intent.putExtra("intent_type", ChatTypeEnum.question);
		intent.setClass(activity, ChatActivity.class);
		activity.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(activity);
	}

	/** 援助信息发布确认界面呼叫 */
	public static void intentToAidTransferConfirmAct(Activity activity,
			AidTransferVO aid) {
		Intent intent = new Intent();
		// Confirm and detail screens receive the whole aid record under the same
		// INTENT_AidTransfer key.
		intent.putExtra(INTENT_AidTransfer, aid);
		intent.setClass(activity, AidTransferConfirmActivity.class);
		activity.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(activity);
	}

	/** 援助信息详情界面 */
	public static void intentToAidTransferDetailAct(Activity activity,
			AidTransferVO aid) {
		Intent intent = new Intent();
		intent.putExtra(INTENT_AidTransfer, aid);
		intent.setClass(activity, AidTransferDetailActivity.class);
		activity.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(activity);
	}

	/** 用户引导界面 */
	public static void intentToUserGuideActivity(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, UserGuideActivity.class);
		activity.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(activity);
	}

	/** 讨论列表界面 */
	public static void intentToDiscussListAct(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, DiscussListActivity.class);
		activity.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(activity);
	}

	/** 点对点消息详情界面 */
	public static void intentToMessageDetailAct(Activity activity, String id) {
		Intent intent = new Intent();
		intent.putExtra(INTENT_IssueId, id);
		intent.setClass(activity, MessageDetailActivity.class);
		// Both detail screens start for a result with RequestCode_detail (122), so the caller can
		// recognise their return in onActivityResult; the id travels under INTENT_IssueId in both.
		activity.startActivityForResult(intent, RequestCode_detail);
		YdbTransitionUtility.DownToTopInTrans(activity);
	}

	/** 点对面提问详情界面 */
	public static void intentToQuestionDetailAct(Activity activity, String id) {
		Intent intent = new Intent();
		intent.putExtra(INTENT_IssueId, id);
		intent.setClass(activity, QuestionDetailActivity.class);
		activity.startActivityForResult(intent, RequestCode_detail);
		YdbTransitionUtility.DownToTopInTrans(activity);
	}

	/** 第二步完善信息界面呼叫 */
	public static void intentToRegisterSecondAct(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, RegSecondActivity.class);
		activity.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(activity);
	}

	/** 知识大脑界面 */
	public static void intentToKnowledgeAct(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, KnowledgeActivity.class);
		activity.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(activity);
	}

	/** 知识大脑活动界面 */
	public static void intentToKnoActiveListAct(Activity activity,
			String title, String type, String channelKey) {
		Intent intent = new Intent();
		// Title, type and channel key are passed as given; the type uses the shared INTENT_Type
		// key.
		intent.putExtra("intent-title", title);
		intent.putExtra(INTENT_Type, type);
		intent.putExtra("intent-channelKey", channelKey);
		intent.setClass(activity, KnoActiveListActivity.class);
		activity.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(activity);
	}

	/** 按资源类型跳转到对应界面 */
	public static void resourceDataIntentAct(Activity activity,
			ResourceDataVO resourceData) {
		// A null resource or activity makes the whole call a no-op, with no record saved and no
		// screen opened.
		if (resourceData != null && activity != null) {
			// The read record is saved before dispatching, so every non-null resource is recorded
			// whichever branch follows, including the case below where the URL is missing and no
			// screen opens.
			ReadRecorderDb4oHelper.getInstance(activity).saveResource(
					resourceData.getChannelKey(), resourceData.getItemId(),
					resourceData.getItemTypeStr());
			// The item type string decides the target: for example "topic" opens the resource
			// list, while a type not named in any case opens the detail screen.
			YdbItemTypeEnum itemType = YdbItemTypeEnum.toTypeOf(resourceData
					.getItemTypeStr());
			switch (itemType) {
			case topic:
				intentToResourceListAct(activity, resourceData);
				break;
			// Both question kinds open the inner browser with the tag "question" and the resource
			// title; a null URL shows a toast and navigates nowhere, while an empty but non-null
			// URL is still opened.
			case question: // 链接资源
			case task_question:
				if (resourceData.getUrl() != null) {
					intentToInnerBrowserAct(activity, "question",
							resourceData.getTitle(), resourceData.getUrl(),
							true);
				} else {
					YdbManager.showToast(activity, "访问网络地址为空！");
				}
				break;
			case columnMore: // 更多
				// intentToSearchListAct is the inherited IntentUtils helper and receives the
				// resource itself.
				intentToSearchListAct(activity, resourceData);
				break;
			default: // 其他类型进入详情
				intentToResourceDetailAct(activity, resourceData);
				break;
			}
		}
	}

	/** 知识大脑资源列表界面 */
	public static void intentToResourceListAct(Activity activity,
			ResourceDataVO resourceData) {
		Intent intent = new Intent();
		intent.setClass(activity, KnoResourceListActivity.class);
		// The list screen reads the resource under "resourceData", a key without the "intent-"
		// prefix used by the detail screens.
		intent.putExtra("resourceData", resourceData);
		activity.startActivity(intent);
		TransitionUtility.RightPushInTrans(activity);
	}

	/** 知识大脑活动聊天界面 */
	public static void intentToKnoChatAct(Activity activity,
			ResourceDataVO resource, boolean isSoon, boolean isSponsor) {
		Intent intent = new Intent();
		// Chat kind live_activity; the isSoon and isSponsor flags are passed unchanged for
		// KnoChatActivity to read.
		intent.putExtra("intent_type", ChatTypeEnum.live_activity);
		intent.putExtra("intent-isSoon", isSoon);
		intent.putExtra("intent-isSponsor", isSponsor);
		intent.putExtra("intent-resource", resource);
		intent.setClass(activity, KnoChatActivity.class);
		activity.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(activity);
	}

	/** 直播课件界面 */
	public static void intentToLiveCoursewareAct(Activity activity,
			ResourceDataVO resourceData, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, LiveCoursewareActivity.class);
		intent.putExtra("intent-resourceData", resourceData);
		// Started for a result with the caller's request code so the caller is told when the
		// courseware screen returns.
		activity.startActivityForResult(intent, requestCode);
		YdbTransitionUtility.DownToTopInTrans(activity);
	}

	/** 知识大脑资源课件浏览列表界面 */
	public static void intentToCoursewareBrowserAct(Activity activity,
			ResourceDataVO resource) {
		Intent intent = new Intent();
		intent.setClass(activity, CoursewareBrowserActivity.class);
		intent.putExtra("intent-resourceData", resource);
		activity.startActivity(intent);
		YdbTransitionUtility.DownToTopInTrans(activity);
	}

	/** 知识大脑资源详情 */
	public static void intentToResourceDetailAct(Activity activity,
			ResourceDataVO resourceData) {
		Intent intent = new Intent();
		// The caller's class picks the detail screen: a MentorActiveActivity, CourseListActivity,
		// MentorTaskListActivity or ChatActivity caller (or a subclass, since instanceof is used)
		// gets MentorResourceDetailActivity; any other caller gets KnoResourceDetailActivity.
		if (activity instanceof MentorActiveActivity
				|| activity instanceof CourseListActivity
				|| activity instanceof MentorTaskListActivity
				|| activity instanceof ChatActivity) {
			intent.setClass(activity, MentorResourceDetailActivity.class);
		} else {
			intent.setClass(activity, KnoResourceDetailActivity.class);
		}
		// The same extra key and request code are used for both detail screens, so either one
		// returns to the caller under RequestCode_detail.
		intent.putExtra("intent-resourceData", resourceData);
		activity.startActivityForResult(intent, RequestCode_detail);
		TransitionUtility.RightPushInTrans(activity);
	}

	/** 我的活动界面 */
	public static void intentToMyActiveAct(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, YdbMyActiveActivity.class);
		activity.startActivity(intent);
		TransitionUtility.RightPushInTrans(activity);
	}

	/** 知识大脑收藏界面 */
	public static void intentToMyFavAct(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, YdbMyFavActivity.class);
		activity.startActivity(intent);
		TransitionUtility.RightPushInTrans(activity);
	}

	/** 知识大脑推荐界面 */
	public static void intentToMyRecAct(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, YdbMyRecActivity.class);
		activity.startActivity(intent);
		TransitionUtility.RightPushInTrans(activity);
	}

	/** 系统详情界面 */
	public static void intentToSystemAct(Activity ctx, SoftCheckInfo info) {
		Intent intent = new Intent();
		// The two intentToSystemAct overloads differ only in the extra key, "SoftCheckInfo" or
		// "ServerCheckInfo", by which YdbSystemActivity receives the check result.
		intent.putExtra("SoftCheckInfo", info);
		// 从加载页面进入时带上其原有参数
		if (ctx instanceof LoadingActivity) {
            Bundle bundle = ctx.getIntent().getExtras();
            // The guard skips the copy when the loading screen was started with no extras.
            if (bundle != null) {
            	intent.putExtras(ctx.getIntent().getExtras());
            }
        }
		intent.setClass(ctx, YdbSystemActivity.class);
		ctx.startActivity(intent);
		TransitionUtility.RightPushInTrans(ctx);
	}

	/** 系统详情界面 */
	public static void intentToSystemAct(Activity ctx, ServerCheckInfo info) {
		Intent intent = new Intent();
		intent.putExtra("ServerCheckInfo", info);
		// Here the target is set before the extras are copied; the order has no effect, since
		// setClass only sets the component.
		intent.setClass(ctx, YdbSystemActivity.class);
		// 从加载页面进入时带上其原有参数
		if (ctx instanceof LoadingActivity) {
            Bundle bundle = ctx.getIntent().getExtras();
            if (bundle != null) {
            	intent.putExtras(ctx.getIntent().getExtras());
            }
        }
		ctx.startActivity(intent);
		TransitionUtility.RightPushInTrans(ctx);
	}

	/** 搜索界面 */
	public static void intentToYdbSearchListAct(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, YdbSearchActivity.class);
		activity.startActivity(intent);
		TransitionUtility.RightPushInTrans(activity);
	}

	/** 图片浏览界面 */
	public static void intentToImageBrowseAct(Activity activity,
			List<ImageBrowserVO> intentImageList, int pageIndex) {
		Intent intent = new Intent();
		intent.setClass(activity, YdbImageBrowserActivity.class);
		// The cast selects the Serializable overload of putExtra; it only succeeds when the
		// runtime list is serializable, such as an ArrayList, and its ImageBrowserVO elements must
		// be serializable too for the intent to be delivered.
		intent.putExtra("wallPaperList",
				(Serializable) intentImageList);
		// pageIndex is the position in the list the browser opens at, for example 2 for the third
		// image.
		intent.putExtra("pageIndex", pageIndex);
		activity.startActivity(intent);
		TransitionUtility.RightPushInTrans(activity);
	}

	/**
	 * Builds a new handler for each server QR request; the request calls onPreExcute first, then
	 * the success or failure callback, then onCompleteExcute, so the dialog opened at the start is
	 * closed on both outcomes.
	 */
	private static AbsUIResquestHandler<String> getQrCodeRequestHandler(
			final Activity activity) {
		// 处理后台二维码请求的返回结果
		AbsUIResquestHandler<String> handler = new AbsUIResquestHandler<String>() {

			// Belongs to this one handler instance and stays null when the dialog was never shown.
			private ProgressDialog progressDialog;

			@Override
			public void onPreExcute(AbsBaseRequestData<?> requestData) {
				showProgressBar(activity);
			}

			@Override
			public void onSuccessPostExecute(
					AbsBaseRequestData<?> requestData, String jsonData,
					boolean hasNext) {
				// An empty or null response does nothing here; the dialog is still closed in
				// onCompleteExcute.
				if (!TextUtils.isEmpty(jsonData)) {
					GsonBuilder gsonBuilder = new GsonBuilder();
					Gson gson = gsonBuilder.create();
					// The server reply is parsed as AdVO JSON, and only its href is used.
					AdVO info = gson.fromJson(jsonData, AdVO.class);
					String url = info.getHref();
					if (!TextUtils.isEmpty(url)) {
						// Only a non-empty href is passed through the inherited
						// rebuildUrlWidthToken; an empty or null href reaches onQrCodeEvent as it
						// is.
						url = rebuildUrlWidthToken(activity, url, true);
					}
					AdUtils.onQrCodeEvent(activity, url);
				}
			}

			@Override
			public void onFailurePostExecute(
					AbsBaseRequestData<?> requestData, String failureMsg) {
				// Appending "" always yields a String, so a null failure message is shown as the
				// text "null".
				YdbManager.showToast(activity, failureMsg + "");
			}

			@Override
			public void onCompleteExcute(AbsBaseRequestData<?> requestData) {
				dismissProgressBar();
			}

			private void showProgressBar(final Activity act) {
				// No dialog is created for an activity that is already finishing; progressDialog
				// then stays null, which dismissProgressBar checks for.
				if (!act.isFinishing()) {
					progressDialog = new ProgressDialog(act);
					progressDialog.show();
				}
			}

			private void dismissProgressBar() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		};
		return handler;
	}

	/** 组织机构界面 */
	public static void intentToStaffGroupAct(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, StaffGroupActivity.class);
		activity.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(activity);
	}

	/** 组织机构列表 */
	public static void intentToStaffGroupListAct(Activity activity,
			StaffGropVO vo) {
		Intent intent = new Intent();
		// The selected group record is passed under "intent-staffGrop" for StaffGroupListActivity
		// to list its members.
		intent.putExtra("intent-staffGrop", vo);
		intent.setClass(activity, StaffGroupListActivity.class);
		activity.startActivity(intent);
		YdbTransitionUtility.RightPushInTrans(activity);
	}

}

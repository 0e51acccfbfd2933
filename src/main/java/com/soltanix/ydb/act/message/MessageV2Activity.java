/*
 * Shows a paged list of messages in one of two modes chosen by YdbManager.isMentorVersion: the
 * student mode adds a header with three entry points, checks for app updates through Umeng and
 * reloads when the logged-in user changes, while the mentor mode only sets its title, tab view and
 * back behaviour. Loading runs from onResume, onRefresh or scrolling into loadMessageData, which
 * builds a list request; its handler writes into the same list the adapter reads, using pageIndex
 * to decide between replacing and appending. If the list request reports a license failure, a
 * license dialog is shown, camera results are routed to it in onActivityResult, and a successful
 * upload refreshes the list.
 */
package com.soltanix.ydb.act.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetor.zzs.UserInfoSharepre;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.soltanix.ydb.MentorApplyRequestUtils;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.YdbTabBaseListActivity;
import com.soltanix.ydb.act.usercenter.DocLicenseDialog;
import com.soltanix.ydb.act.usercenter.OnDocLicenseStateListener;
import com.soltanix.ydb.adapter.MessageV2ListAdapter;
import com.soltanix.ydb.net.MessageV2ListRequestData;
import com.soltanix.ydb.net.UploadFileToService;
import com.soltanix.ydb.net.YdbUserInfoRequestData;
import com.soltanix.ydb.vo.DoctorTeamInfoVO;
import com.soltanix.ydb.vo.MessageV2VO;
import com.soltanix.ydb.vo.QuesInfoVO;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.exception.LogUtil;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.util.android.CameraUtil;
import nf.framework.expand.dialog.AbsBaseDialog;
import nf.framework.expand.dialog.BaseDialog;
import nf.framework.statistic.MobStatisticUtils;

/**
 * Registers itself with each list request as the license-failure listener and with Umeng as the
 * update listener.
 */
public class MessageV2Activity extends YdbTabBaseListActivity implements OnDocLicenseStateListener,UmengUpdateListener {
    public static final String Banner_Type_Enter = "enter";
    public static final String Banner_Type_findTuntor = "findTuntor";//搜索导师团

    /**
     * Same instance the adapter holds, so every change here needs notifyDataSetChanged to be
     * shown; indexOf lookups depend on how MessageV2VO defines equality.
     */
    private List<MessageV2VO> list = new ArrayList<MessageV2VO>();
    private MessageV2ListAdapter messageListAdapter;
    private MessageV2ListRequestData messRequestData;
    /**
     * Next page to request: set to 0 before a full reload and raised by one only when a response
     * reports more pages, e.g. page 0 with hasNext makes it 1 and the next scroll loads page 1.
     */
    private int pageIndex;
    /*头部功能入口*/
    private View quesLayout;
    private View classLayout;
    private View transferLayout;
    /**
     * Starts at -1, so the first student-mode onResume treats any stored user id other than -1 as
     * a change and fetches user info.
     */
    private int mUserId = -1;
    /**
     * Non-null only while a license dialog exists; onActivityResult uses this to send camera
     * results to the dialog instead of to QR handling.
     */
    private DocLicenseDialog docLicenseDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        if (!YdbManager.isMentorVersion(this)) { // 导师端不主动去检测更新
            /*主动更新*/
            UmengUpdateAgent.setUpdateOnlyWifi(false);
            UmengUpdateAgent.update(this);
            UmengUpdateAgent.setUpdateListener(this);
        } else { // 导师端设置返回键退出方式
            setDoubleClickExit(false);
        }
    }

    private void initView() {
        if (!YdbManager.isMentorVersion(this)) { // 学员端
            top_textview.setText(R.string.app_name);
            initHeaderView();
        } else { // 导师端
            top_textview.setText("消息广场");
            initMentorTabView();
        }
        // The adapter is built after the header is added in initHeaderView, and it gets the shared
        // list.
        messageListAdapter = new MessageV2ListAdapter(this, mListView, list);
        mListView.setAdapter(messageListAdapter);
        messageListAdapter.notifyDataSetChanged();
    }

    private void initHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.messagev2_func_layout, null);
        mListView.addHeaderView(headerView);

        quesLayout = headerView.findViewById(R.id.messagev2_func_quesLayout);
        // Each layout gets its own listener, but they run the same code and tell the entry points
        // apart by comparing the clicked view with the stored fields.
        quesLayout.setOnClickListener(onFuncBtnClickListener());

        transferLayout = headerView.findViewById(R.id.messagev2_func_transferLayout);
        transferLayout.setOnClickListener(onFuncBtnClickListener());

        classLayout = headerView.findViewById(R.id.messagev2_func_classLayout);
        classLayout.setOnClickListener(onFuncBtnClickListener());
    }

    private View.OnClickListener onFuncBtnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The mentor apply status is fetched on every click, and the target depends on it:
                // a bound user reaches the chosen screen, a pending user gets a toast, and anyone
                // else is offered the apply dialog.
                MentorApplyRequestUtils.requestMentorApplyData(MessageV2Activity.this, new MentorApplyRequestUtils.MentorApplyStatusCallBack() {
                    @Override
                    public void onApplyStatusCallBack(DoctorTeamInfoVO.ApplyStatus status) {
                        if (DoctorTeamInfoVO.ApplyStatus.binded.equals(status)) { // 已绑定导师
                            if (v.equals(quesLayout)) { // 问答广场
                                YdbIntentUtils.intentToMyQuesAct(MessageV2Activity.this);
                            } else if (v.equals(transferLayout)) { // 转诊
                                // Referral access is read from the locally stored flag, not from
                                // the status just fetched.
                                if (YdbAppSharePre.getInstance_2(MessageV2Activity.this).isAcceptReferral()) { // 跳转到转诊广场
                                    YdbIntentUtils.intentToMyAidTransferAct(MessageV2Activity.this);
                                } else { // 弹出提示
                                    YdbManager.showWarnningToast(MessageV2Activity.this, "抱歉，导师团未开通转诊功能");
                                }
                            } else if (v.equals(classLayout)) { // 进入课堂
                                MobStatisticUtils.onEvent(MessageV2Activity.this, "UMEnterClassRoom");// 添加友盟统计点
                                YdbIntentUtils.intentToClassMateInfoAct(MessageV2Activity.this);
                            }
                        } else if (DoctorTeamInfoVO.ApplyStatus.applyed.equals(status)) { // 审核中
                            YdbManager.showWarnningToast(MessageV2Activity.this, "您的申请正在审核中，请耐心等待");
                        } else { // 未申请
                            // 弹出申请提示框
                            showMentorApplyDialog();
                        }
                    }

                    // Only the right button has an action, which opens the apply screen.
                    private void showMentorApplyDialog() {
                        final BaseDialog baseDialog = new BaseDialog(MessageV2Activity.this);
                        baseDialog.show();
                        baseDialog.setContent("您还未申请导师团，现在申请吗？");
                        baseDialog.setBtnName(null, "放弃", "马上申请");
                        baseDialog.setDialogRightBtnOnClickListener(new AbsBaseDialog.DialogRightBtnOnClickListener() {
                            @Override
                            public void onButtonClick(View rightBtn) {
                                YdbIntentUtils.intentToApplyMentorAct(MessageV2Activity.this);
                            }
                        });
                    }
                });
            }
        };
    }

    @Override
    public void onClick(View view) {
        // In mentor mode the left button backs out; every other case goes to the base class
        // handling.
        if (view.equals(leftButton)) {
            if (YdbManager.isMentorVersion(this)) { // 返回，并结束当前Activity
                onBackPressed();
                return;
            }
        }
        super.onClick(view);
    }

    @Override
    public void onRefresh() {
        // With pageIndex at 0 the success handler clears the list before adding, so a refresh
        // replaces the contents instead of appending.
        pageIndex = 0;
        loadMessageData();
        YdbManager.isMentorVersion(this);
    }

    @Override
    public void OnScrollLoadMore(View v) {
        // Reuses pageIndex as the last response left it, so a scroll after a response without
        // hasNext asks for the same page again.
        loadMessageData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!YdbManager.isMentorVersion(this)) {
            int userId = UserInfoSharepre.getInstance(this).getUserId();
            // A changed user id (including the first resume) triggers a user info fetch whose
            // completion reloads page 0; otherwise a reload happens only if the list is empty and
            // the user is logged in.
            if (mUserId != userId) {
                mUserId = userId;
                updateUserInfo();
            } else if (list.isEmpty() && isloginState()) {
                pageIndex = 0;
                loadMessageData();
                /*更新导师配置数据*/
                YdbManager.loadMyDoctorTeamData(this);
            }
        } else {
            // Mentor mode reloads only when the list is empty and keeps the current pageIndex.
            if (list.isEmpty()) {
                loadMessageData();
            }
        }
    }

    private void updateUserInfo() {
        YdbUserInfoRequestData userInfoRequestData = new YdbUserInfoRequestData(this);
        userInfoRequestData.getmNetworkRequest().setConnectOutTime(3000);
        userInfoRequestData.updateDoctorTokenData(userInfoRequestHandler);
        userInfoRequestData.excute();
    }

    /**
     * Success and failure callbacks are empty; the reload of page 0 and team data sits in
     * onCompleteExcute.
     */
    AbsUIResquestHandler<YdbUserInfoVO> userInfoRequestHandler = new AbsUIResquestHandler<YdbUserInfoVO>() {
        @Override
        public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, YdbUserInfoVO object, boolean hasNext) {
        }

        @Override
        public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
            mListView.onPreRefreshView();
        }

        @Override
        public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
        }

        @Override
        public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
            pageIndex = 0;
            loadMessageData();
            /*更新导师配置数据*/
            YdbManager.loadMyDoctorTeamData(MessageV2Activity.this);
        }
    };

    private void loadMessageData() {

        // A new request is made for each load and kept in the field, so onPause cancels the latest
        // one.
        messRequestData = new MessageV2ListRequestData(this, true);
        messRequestData.setOnDocLicenseStateListener(this);

        // When nothing is shown yet, cached data goes through the success handler with hasNext
        // false, so pageIndex stays unchanged and the footer is removed before the network request
        // runs.
        if (list.isEmpty()) {
            {
                List<MessageV2VO> cacheList = messRequestData.getDataFromCache();
                absUIResquestHandler.onSuccessPostExecute(messRequestData, cacheList, false);
            }
        }

        messRequestData.requestData(pageIndex, absUIResquestHandler);
        messRequestData.excute();
    }

    AbsUIResquestHandler<List<MessageV2VO>> absUIResquestHandler = new AbsUIResquestHandler<List<MessageV2VO>>() {

        @Override
        public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
            mListView.onPreRefreshView();
        }

        @Override
        public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, List<MessageV2VO> object, boolean hasNext) {

            // Example: a refresh with 20 items and hasNext leaves 20 entries, pageIndex 1 and a
            // footer; the next scroll appends page 1 after them.
            if (pageIndex == 0) {
                list.clear();
            }
            // A null result, such as an empty cache, adds nothing but still updates the footer by
            // hasNext.
            if (object != null) {
                MessageV2Activity.this.list.addAll(object);
            }
            if (hasNext) {
                pageIndex++;
                mListView.addAutoFooterView();
            } else {
                mListView.removeAutoFooterView();
            }
        }

        @Override
        public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
            showToast(failureMsg);
        }

        @Override
        public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
            // The adapter is notified only here, so list changes made in the success callback show
            // once the request completes.
            mListView.onRefreshComplete();
            messageListAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a detail screen bumps the count of the matching message by one.
        if (requestCode == YdbIntentUtils.RequestCode_detail) {
            /*更新提问评论数据*/
            if (data == null) {
                return;
            }

            String issueId = data.getStringExtra("intent-issueId");
            if (!TextUtils.isEmpty(issueId)) {
                // A temporary object carrying only the id serves as the search key; it is found
                // only if MessageV2VO equality matches by id.
                MessageV2VO message = new MessageV2VO();
                message.setId(issueId);
                int pos = list.indexOf(message);
                if (pos != -1) {
                    list.get(pos).setNum(list.get(pos).getNum() + 1);
                    messageListAdapter.notifyDataSetChanged();
                }
            }
        }
        // While a license dialog exists, only camera request codes are handled and every other
        // code is ignored here; with no dialog, every result goes to QR code handling.
        if (docLicenseDialog != null) {
            if (requestCode == CameraUtil.REQUEST_CODE_TAKE_PHOTO || requestCode == CameraUtil.REQUEST_CODE_SELECT_PIC
                    || requestCode == CameraUtil.REQUEST_CODE_CROP) {
                CameraUtil cameraUtil = docLicenseDialog.getCameraUtil();
                if (cameraUtil != null) {
                    CameraUtil.CameraResponse cameraResponse = cameraUtil.onActivityResult(requestCode, resultCode, data);
					/*裁剪的bimap图片*/
                    if (cameraResponse.getBitmap() != null) {
                        String token = UserInfoSharepre.getInstance(MessageV2Activity.this).getSession();
                        UploadFileToService uploadFileToService = new UploadFileToService(MessageV2Activity.this);
                        uploadFileToService.updateLoadDocLicense(cameraResponse.getPicPath(), token, resquestHandler);
                        uploadFileToService.excute();
                    }
                }
            }
        } else {
            YdbIntentUtils.onQrCodeActivityResult(this, requestCode, resultCode, data);
        }

    }

    /**
     * Handles the license image upload started from onActivityResult.
     */
    AbsUIResquestHandler<Object> resquestHandler = new AbsUIResquestHandler<Object>() {
        @Override
        public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
            showProgressBar();
        }

        @Override
        public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, Object object, boolean hasNext) {
            YdbManager.showToast(getApplicationContext(), "上传成功,请等待审核");

			/*更新本地的用户数据，状态置为待审核(0)*/
            UserInfoSharepre userInfoShare = UserInfoSharepre
                    .getInstance(getApplicationContext());
            YdbUserInfoVO userInfo = (YdbUserInfoVO) userInfoShare.getUserInfo();
            userInfo.setDoctorStatus(0);

            // The changed status is saved back so later reads of the stored user info see it.
            userInfoShare.saveUserInfo(userInfo);
            if (docLicenseDialog != null) {
                docLicenseDialog.dismiss();
                // Clearing the field sends later activity results back to QR handling and lets a
                // later failure create a new dialog.
                docLicenseDialog = null;
            }
            // Reloads the list from page 0 with the updated status.
            onRefresh();
        }

        @Override
        public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
            showToast(failureMsg);
        }

        @Override
        public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
            dismissProgressBar();
            // Camera resources are released only if the dialog still exists; after a success the
            // field is already null, so this is skipped.
            if (docLicenseDialog != null) {
                CameraUtil cameraUtil = docLicenseDialog.getCameraUtil();
                if (cameraUtil != null) {
                    cameraUtil.onDestroy();
                }
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing cancels the list request in flight; onResume reloads when the list is still
        // empty.
        if (messRequestData != null) {
            LogUtil.d(this, "------------onPause-----------");
            messRequestData.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the parent's adapter, so the header row does not shift positions;
        // the null check skips rows with no data.
        MessageV2VO message = (MessageV2VO) parent.getItemAtPosition(position);
        if (message != null) {
            // Question items open the question detail screen, and every other message opens the
            // message detail, both by id.
            if (message instanceof QuesInfoVO) { // 问答界面详细界面
                YdbIntentUtils.intentToQuestionDetailAct(this, message.getId());
            } else { // 消息详细界面
                YdbIntentUtils.intentToMessageDetailAct(this, message.getId());
            }
        }
    }

    @Override
    public void OnDocLicenseFailure() {
        // The dialog is not cancelable, and it is created only while the activity is not
        // finishing.
        if (!isFinishing()) {
            docLicenseDialog = new DocLicenseDialog(this);
            docLicenseDialog.setCancelable(false);
            docLicenseDialog.show(false);
        }
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
        if (null != updateResponse) {
            String newVersion = updateResponse.version;
        }
    }
}

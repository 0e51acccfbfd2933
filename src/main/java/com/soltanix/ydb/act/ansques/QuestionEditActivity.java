/*
 * Provides the form for publishing a new question, filling the initView, hasEdited and
 * onPublishBtnClick hooks of BaseEditActivity. Before anything is sent, publishing checks the
 * title, then the content, then the login state. Without photos it publishes at once. With photos
 * it uploads them on a worker thread, then publishes on the UI thread with the returned image
 * list. This activity handles the publish result itself: success opens the new question's chat and
 * leaves the editor, and the progress bar is dismissed when the request completes.
 */
package com.soltanix.ydb.act.ansques;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalnetor.zzs.UserInfoSharepre;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.message.BaseEditActivity;
import com.soltanix.ydb.net.PublishDataRequestData;
import com.soltanix.ydb.vo.PhotoDataVO;
import com.soltanix.ydb.vo.QuesInfoVO;

import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

public class QuestionEditActivity extends BaseEditActivity implements
		AbsUIResquestHandler<QuesInfoVO> {

	private EditText titleView;
	private EditText contentView;
	
	/**
	 * Type value sent with every publish from this screen.
	 */
	private String mtype = "question";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView(ViewGroup mainView) {
		View editPartView = LayoutInflater.from(this).inflate(
				R.layout.ques_edit_part, mainlayout, false);
		mainView.addView(editPartView);
		titleView = (EditText) editPartView.findViewById(R.id.quest_edit_title_view);
		contentView = (EditText) editPartView.findViewById(R.id.quest_edit_content_view);
		// The check row is hidden on this form.
		checkLayout.setVisibility(View.GONE);
	}

	@Override
	protected boolean hasEdited() {
		// True when either field has text, even if the other is empty.
		return !TextUtils.isEmpty(titleView.getText().toString())
				|| !TextUtils.isEmpty(contentView.getText().toString());
	}

	@Override
	protected void onPublishBtnClick(final List<PhotoDataVO> photoList) {
		final String title = titleView.getText().toString();
		// Validation order matters: a missing title is reported before a missing content, and
		// login is checked only after both are filled.
		if (TextUtils.isEmpty(title)) {
			YdbManager.showWarnningToast(this, "请输入问题标题");
		} else {
			final String content = contentView.getText().toString();
			if (TextUtils.isEmpty(content)) {
				YdbManager.showWarnningToast(this, "请输入问题详情");
			}else if(!UserInfoSharepre.getInstance(this).getLoginState()){
				// Not logged in: the login screen opens and the typed text stays in the form;
				// nothing is sent.
				YdbIntentUtils.intentToLoginAct(this);
			} else {
				final int userId = UserInfoSharepre.getInstance(this).getUserId();
				final PublishDataRequestData requestData = new PublishDataRequestData(this);
				// A null or empty photo list publishes immediately with a null image list.
				if(photoList == null || photoList.isEmpty()){
					requestData.publishQuestionData(userId,mtype, title, content, null, this);
					requestData.excute();
				}else{
					// Called by hand because the upload runs before excute, so the progress bar is
					// already showing during the upload.
					onPreExcute(requestData);
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The upload blocks on this worker thread; the publish is started back
							// on the UI thread with the resulting image list.
							final List<String> imageList = uploadPicByChatService(userId, null, photoList);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									requestData.publishQuestionData(userId,mtype, title, content, imageList, QuestionEditActivity.this);
									requestData.excute();
								}
							});
						}
					}).start();
				}
				
			}
		}
	}

	@Override
	public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
		showProgressBar();
	}

	@Override
	public void onSuccessPostExecute(
			AbsBaseRequestData<?> baseRequestData,
			QuesInfoVO qVO, boolean hasNext) {
		// A null result leaves the form open; onCompleteExcute still removes the progress bar.
		if(qVO != null){
			YdbIntentUtils.intentToChatAct(this, qVO);
			// The editor closes after the chat screen is started, so the user lands on the new
			// question.
			onBackPressed();
		}
	}

	@Override
	public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
		YdbManager.showToast(this, failureMsg);
	}

	@Override
	public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
		dismissProgressBar();
	}

}

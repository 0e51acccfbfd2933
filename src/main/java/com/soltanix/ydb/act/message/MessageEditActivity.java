/*
 * Publishes a message with text, optional photos and an anonymous flag taken from the base class
 * check view, and acts as its own request handler. The base onCreate inflates the layout and calls
 * initView, so editText exists before hasEdited or publishing can run. The "intent-type" extra is
 * read afterwards and sent as the message type. Publishing needs text or at least one photo and a
 * logged-in user; photos are uploaded on a worker thread, and the publish request then runs on the
 * UI thread. A non-null response closes the screen through onBackPressed.
 */
package com.soltanix.ydb.act.message;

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
import com.soltanix.ydb.net.PublishDataRequestData;
import com.soltanix.ydb.vo.PhotoDataVO;
import com.soltanix.ydb.vo.QuesInfoVO;

import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

/*
 * 消息发布
 */
public class MessageEditActivity extends BaseEditActivity implements
		AbsUIResquestHandler<QuesInfoVO> {

	private EditText editText;
	private String mtype = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentData();
	}

	private void getIntentData() {
		mtype = getIntent().getStringExtra("intent-type");
	}

	@Override
	protected void initView(ViewGroup editLayout) {
		View editPartView = LayoutInflater.from(MessageEditActivity.this)
				.inflate(R.layout.message_edit_part, editLayout, false);
		editLayout.addView(editPartView);
		editText = (EditText) editPartView
				.findViewById(R.id.messageEdit_edit_view);
		// Shows the check option, which this screen sends as the anonymous flag.
		checkLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected boolean hasEdited() {
		return !TextUtils.isEmpty(editText.getText().toString());
	}

	@Override
	protected void onPublishBtnClick(final List<PhotoDataVO> photoList) {
		final String content = editText.getText().toString();
		if (TextUtils.isEmpty(content) && (photoList == null || photoList.isEmpty())) {
			YdbManager
					.showToast(MessageEditActivity.this, "请输入内容");
		} else {
			if(!UserInfoSharepre.getInstance(MessageEditActivity.this).getLoginState()){
				 // When not logged in, this opens the login screen and publishes nothing; the user
				 // must tap send again afterwards.
				 YdbIntentUtils.intentToLoginAct(MessageEditActivity.this);
			}else{
				final boolean isAnonyMous = checkView.isSelected();
				final int userId=UserInfoSharepre.getInstance(MessageEditActivity.this).getUserId();
				final PublishDataRequestData requestData = new PublishDataRequestData(MessageEditActivity.this);
				
				if(photoList!=null && !photoList.isEmpty()){
					// Called directly so the progress bar shows during the upload, before the
					// request itself is started.
					onPreExcute(requestData);
					new Thread(new Runnable(){
						@Override
						public void run() {
							final List<String> imgList=uploadPicByChatService(userId, null, photoList);
							// The request is built and started back on the UI thread, the same way
							// as in the no-photo branch.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									requestData.publishMessageData(userId, mtype,null, content, isAnonyMous, imgList,MessageEditActivity.this);
									requestData.excute();
								}
							});
						}}).start();
				}else{
					// Without photos, the message is published at once with a null image list.
					requestData.publishMessageData(userId, mtype,null, content, isAnonyMous, null,MessageEditActivity.this);
					requestData.excute();
				}
			}
		}
	}

	@Override
	public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
		showProgressBar();
	}

	@Override
	public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData,
			QuesInfoVO object, boolean hasNext) {
		if (object != null) {
			onBackPressed();
		}
	}

	@Override
	public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData,
			String failureMsg) {
		YdbManager
				.showToast(MessageEditActivity.this, failureMsg);
	}

	@Override
	public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
		dismissProgressBar();
	}

}

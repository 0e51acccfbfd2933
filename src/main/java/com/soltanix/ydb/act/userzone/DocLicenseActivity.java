/*
 * Lets a doctor view and upload a license photo for identity verification. onCreate reads the user
 * info and source tag from the intent, builds the view, and loads any existing license image with
 * a progress indicator. Tapping the photo, or submitting before a photo was picked, opens a
 * take-photo/gallery dialog backed by CameraUtil. onActivityResult corrects the picture's rotation
 * and stores the CameraResponse as photoView's tag, which submit then uploads with the user's
 * token. On success the doctor status is reset, saved and mentor info re-requested, and back
 * navigation returns either to the tab screen or to the caller with the status.
 */
package com.soltanix.ydb.act.userzone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.view.MenuItemVO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.act.LoginActivity;
import com.soltanix.ydb.act.YdbBaseActivity;
import com.soltanix.ydb.act.knowledge.KnowledgeActivity;
import com.soltanix.ydb.adapter.CameraListAdapter;
import com.soltanix.ydb.net.MentorInfoRequestData;
import com.soltanix.ydb.net.UploadFileToService;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.util.android.CameraUtil;
import nf.framework.core.util.io.ImageUtil;
import nf.framework.expand.dialog.ListItemDialog;

public class DocLicenseActivity extends YdbBaseActivity implements
		View.OnClickListener {

	/**
	 * Extra keys callers use to pass the serialized user info and the simple class name of the
	 * opening screen.
	 */
	public static final String Intent_YdbUserInfo = "intent-ydbUserInfo";
	public static final String Intent_Source = "intent-source";

	private TextView referView;
	private ImageView photoView;
	private Button button;

	/**
	 * Created on the first menu choice, so while it is null onActivityResult ignores results and
	 * onDestroy has nothing to release.
	 */
	private CameraUtil cameraUtil = null;

	private YdbUserInfoVO userInfo;
	private String source;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfo = (YdbUserInfoVO) this.getIntent().getSerializableExtra(
				Intent_YdbUserInfo);
		source = this.getIntent().getStringExtra(Intent_Source);
		initView();

		// Without user info or a stored URL nothing is loaded, and photoView keeps its layout
		// image with a null tag.
		if (userInfo != null
				&& !TextUtils.isEmpty(userInfo.getDoctorLicenceImageUrl())) {
			ImageLoader.getInstance().displayImage(
					userInfo.getDoctorLicenceImageUrl(), photoView,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							showProgressBar();
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							dismissProgressBar();
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							showToast("图片显示失败");
							dismissProgressBar();
						}
					});
		}

	}

	private void initView() {
		View mainView = LayoutInflater.from(this).inflate(
				R.layout.doclicense_layout, this.mainlayout, false);
		mainlayout.addView(mainView);

		top_textview.setText("医生身份认证");
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

		referView = (TextView) mainView
				.findViewById(R.id.doclicense_layout_refer_view);
		photoView = (ImageView) mainView
				.findViewById(R.id.doclicense_layout_photo);
		photoView.setOnClickListener(this);
		button = (Button) mainView.findViewById(R.id.doclicense_layout_btn);
		button.setOnClickListener(this);

		// Only the failure and pass types change the hint text and color; any other type leaves
		// the text from the layout.
		if (userInfo != null) {
			switch (userInfo.getDocLicenseType()) {
			case failure:
				referView.setText("身份认证失败，请重新上传资料！");
				referView.setTextColor(getResources().getColor(
						R.color.doclicense_refer_error));
				break;
			case pass:
				referView.setText("身份认证通过，如有新的执照号，请上传更新！");
				referView.setTextColor(getResources().getColor(
						R.color.doclicense_refer_success));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		if (leftButton.equals(arg0)) {
			this.onBackPressed();
		} else if (photoView.equals(arg0)) {
			CameraDialog();
		} else if (button.equals(arg0)) {
			// The tag is set only in onActivityResult, always to a CameraResponse; until a picture
			// was chosen, or without user info to supply the token, submit reopens the picker
			// instead of uploading.
			if (photoView.getTag() == null || userInfo == null) {
				CameraDialog();
			} else {
				// 上传图片
				UploadFileToService uploadFileToService = new UploadFileToService(
						this);

				CameraUtil.CameraResponse cameraResponse = (CameraUtil.CameraResponse) photoView
						.getTag();

				uploadFileToService.updateLoadDocLicense(
						cameraResponse.getPicPath(), userInfo.getToken(),
						resquestHandler);
				uploadFileToService.excute();
			}
		}
	}

	/**
	 * Handles the upload request; the progress bar shown in onPreExcute is hidden in
	 * onCompleteExcute, while the failure path only shows the message.
	 */
	AbsUIResquestHandler<Object> resquestHandler = new AbsUIResquestHandler<Object>() {

		@Override
		public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
			showProgressBar();
		}

		@Override
		public void onSuccessPostExecute(
				AbsBaseRequestData<?> baseRequestData, Object object,
				boolean hasNext) {
			showToast("图片上传成功，请等待审核");

			if (userInfo != null) {
				// Status 0 is stored locally and persisted before the mentor request, so
				// onBackPressed below reports "0" under the "param" extra.
				userInfo.setDoctorStatus(0);
				UserInfoSharepre userInfoShare = UserInfoSharepre
						.getInstance(getApplicationContext());
				userInfoShare.saveUserInfo(userInfo);

				// 更新导师信息
				MentorInfoRequestData mentorInfoRequestData = new MentorInfoRequestData(
						DocLicenseActivity.this);
				mentorInfoRequestData.requestMentorInfo(userInfoShare
						.getUserId());
				mentorInfoRequestData.excute();

			}

			onBackPressed();
		}

		@Override
		public void onFailurePostExecute(
				AbsBaseRequestData<?> baseRequestData, String failureMsg) {
			showToast(failureMsg);
		}

		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
			dismissProgressBar();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts the take-photo, select-picture and crop request codes plus the literal 10003,
		// and only when CameraUtil was created by the dialog.
		if ((requestCode == CameraUtil.REQUEST_CODE_TAKE_PHOTO
				|| requestCode == CameraUtil.REQUEST_CODE_SELECT_PIC
				|| requestCode == 10003 || requestCode == CameraUtil.REQUEST_CODE_CROP)
				&& cameraUtil != null) {
			CameraUtil.CameraResponse cameraResponse = cameraUtil.onActivityResult(
					requestCode, resultCode, data);
			Bitmap bitmap = cameraResponse.getBitmap();
			// When no bitmap comes back, the previous image and tag stay as they were.
			if (bitmap != null) {
				int angle = ImageUtil.getExifOrientation(cameraResponse
						.getPicPath());
				// A non-zero EXIF angle means the file is rotated, so the bitmap is rebuilt from
				// the file with that angle; 0 keeps the decoded bitmap.
				if (angle != 0) {
					bitmap = ImageUtil.createBitmap(getApplicationContext(),
							angle, cameraResponse.getPicPath());
				}
				photoView.setImageBitmap(bitmap);
				photoView.setTag(cameraResponse);
			}
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();

		// Opened from LoginActivity: go to the tab screen and set no result. Otherwise return
		// RESULT_OK with the doctor status as a string, e.g. status 0 gives "0". The result is set
		// before super.onBackPressed so it is in place when the activity finishes.
		if (source != null && source.equals(LoginActivity.class.getSimpleName())) {
			// 登录过去的，跳转主界面
			YdbIntentUtils.intentToTabAct(DocLicenseActivity.this);
		} else {
			if (userInfo != null) {
				intent.putExtra("param",
						String.valueOf(userInfo.getDoctorStatus()));
			}
			setResult(RESULT_OK, intent);
		}

		TransitionUtility.LeftPushInTrans(this);
		super.onBackPressed();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// When opened from KnowledgeActivity the hardware back key is consumed here, so the
		// default back handling does not run; the title-bar back button still calls onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (source != null) {
				if (source.equals(KnowledgeActivity.class.getSimpleName())) {
					Log.i("", "KEYCODE_BACK");
					result = true;
				}
			}
		}

		return result ? true : super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cameraUtil != null) {
			cameraUtil.onDestroy();
		}
	}

	/**
	 * Lists two items whose ids drive the switch: 0 takes a photo and 1 picks from the gallery.
	 * CameraUtil is created on the first choice, and the dialog is dismissed after any item.
	 */
	private void CameraDialog() {
		final ListItemDialog listItemDialog = new ListItemDialog(this);
		listItemDialog.show();
		ListView listView = listItemDialog.getListView();
		List<MenuItemVO> list = new ArrayList<MenuItemVO>();
		list.add(new MenuItemVO(0, 0, "拍照"));
		list.add(new MenuItemVO(1, 0, "相册"));
		CameraListAdapter cameraListAdapter = new CameraListAdapter(this, list);
		listView.setAdapter(cameraListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MenuItemVO menuItemVO = (MenuItemVO) parent
						.getItemAtPosition(position);
				switch (menuItemVO.getId()) {
				case 0:
					if (cameraUtil == null) {
						cameraUtil = new CameraUtil(DocLicenseActivity.this);
					}
					cameraUtil.takePhoto(false);
					break;
				case 1:
					if (cameraUtil == null) {
						cameraUtil = new CameraUtil(DocLicenseActivity.this);
					}
					cameraUtil.selectPic();
					break;

				default:
					break;
				}
				listItemDialog.dismiss();
			}

		});
	}

}

/*
 * Provides the shared screen for composing a post with text and up to nine photos. It inflates a
 * common layout with photo, album and check buttons, then hands an inner container to the subclass
 * through initView. Photos arrive from the launching intent, the camera or the photo selector and
 * are appended to photoList, which photoAdapter displays. Closing through the left button or the
 * back key asks for confirmation whenever photos exist or the subclass reports edits, and the send
 * button passes photoList to onPublishBtnClick. onCreate builds the views before reading the
 * intent, because adding the intent photo notifies photoAdapter.
 */
package com.soltanix.ydb.act.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.photoselector.model.PhotoModel;
import com.photoselector.util.CommonUtils;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.YdbTransitionUtility;
import com.soltanix.ydb.act.YdbBaseActivity;
import com.soltanix.ydb.adapter.PhotoEditViewAdapter;
import com.soltanix.ydb.vo.PhotoDataVO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nf.framework.expand.dialog.AbsBaseDialog;
import nf.framework.expand.dialog.BaseDialog;
import nf.framework.expand.widgets.HorizontalListView;

public abstract class BaseEditActivity extends YdbBaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra key; when present, its value becomes the first photo in the list.
	 */
	public static final String INTENT_ImagePath = "intent-imagePath";
	/**
	 * Path of the pending camera photo: it starts as the intent value, is replaced by a fresh
	 * cache path on each camera tap, and is read back in onActivityResult when the camera returns
	 * no URI.
	 */
	private String imagePath = null;
	protected List<PhotoDataVO> photoList = new ArrayList<PhotoDataVO>();
	private PhotoEditViewAdapter photoAdapter;
	protected HorizontalListView photoGridView;
	protected ImageView photoBtn, albumBtn;
	protected View checkLayout;
	protected ImageView checkView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBaseView();
		getBaseIntentData();
	}

	/**
	 * 初始化 基础页面
	 */
	private void initBaseView() {

		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.navigate_close_btn);
		leftButton.setOnClickListener(this);

		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.navigate_send_btn);
		rightButton.setOnClickListener(this);

		ViewGroup mainView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.edit_layout, mainlayout, false);
		mainlayout.addView(mainView);

		photoGridView = (HorizontalListView) mainView
				.findViewById(R.id.messageEdit_photo_gridview);
		photoGridView.setVisibility(View.GONE);
		photoAdapter = new PhotoEditViewAdapter(BaseEditActivity.this,
				photoGridView, photoList);
		photoGridView.setAdapter(photoAdapter);
		photoAdapter.notifyDataSetChanged();

		photoBtn = (ImageView) mainView
				.findViewById(R.id.messageEdit_photo_view);
		photoBtn.setOnClickListener(this);

		albumBtn = (ImageView) mainView
				.findViewById(R.id.messageEdit_album_view);
		albumBtn.setOnClickListener(this);

		checkLayout = mainView.findViewById(R.id.messageEdit_check_layout);
		checkView = (ImageView) mainView
				.findViewById(R.id.messageEdit_check_view);
		// Starts unselected; subclasses read this state as their own option, and
		// MessageEditActivity sends it as the anonymous flag.
		checkView.setSelected(false);
		checkView.setOnClickListener(this);

		ViewGroup editLayout = (ViewGroup) mainView
				.findViewById(R.id.edit_layout_viewgroup);
		// Runs last so subclasses can already use photoGridView, checkLayout and checkView, which
		// are all assigned above.
		initView(editLayout);
	}

	/**
	 * 如果是从拍照发表信息进来的，默认加载该第一张图片
	 */
	private void getBaseIntentData() {
		imagePath = getIntent().getStringExtra(INTENT_ImagePath);
		if (imagePath != null) {
			PhotoDataVO data = new PhotoDataVO();
			// The intent photo is always the first entry, so its index is 0.
			data.index = 0;
			data.path = imagePath;
			photoList.add(data);
			photoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			// Same rule as onKeyDown: any photo or subclass-reported edit needs confirmation
			// before leaving.
			if (!photoList.isEmpty() || hasEdited()) {
				showComfirmDialog();
			} else {
				onBackPressed();
			}
		} else if (v.equals(photoBtn)) {
			// Limit of nine photos: with nine already listed, both the camera and the album
			// buttons refuse to add more.
			if (photoList.size() >= 9) {
				YdbManager.showWarnningToast(BaseEditActivity.this, "最多只能添加九张图片");
			} else {
				// Each capture gets a new timestamped file, such as <external cache
				// dir>/temp_<current millis>.jpg, so earlier captures are not overwritten.
				imagePath = getExternalCacheDir() + File.separator + "temp_"
						+ System.currentTimeMillis() + ".jpg";

				YdbIntentUtils.intentToImageCapture(BaseEditActivity.this,
						imagePath, YdbIntentUtils.REQUEST_CAMERA);
			}
		} else if (v.equals(albumBtn)) {
			if (photoList.size() >= 9) {
				YdbManager.showWarnningToast(BaseEditActivity.this, "最多只能添加九张图片");
			} else {
				YdbIntentUtils.intentToPhotoSelectorAct(BaseEditActivity.this);
			}
		} else if (v.equals(checkView)) {
			checkView.setSelected(!checkView.isSelected());
		} else if (v.equals(rightButton)) {
			onPublishBtnClick(photoList);
		}
	}

	/*
	 * 发表信息 包括评论的数据
	 */
	protected abstract void onPublishBtnClick(List<PhotoDataVO> dataList);

	protected abstract boolean hasEdited();

	protected abstract void initView(ViewGroup editLayout);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Results with code 0 are read as photo-selector results; only the first element of
			// the returned "photos" list is added, even if it holds several.
			if (requestCode == 0) {
				if (data != null && data.getExtras() != null) {
					ArrayList<PhotoModel> list = (ArrayList<PhotoModel>) data
							.getSerializableExtra("photos");
					if (list != null && !list.isEmpty()) {
						PhotoModel photoModel = list.get(0);
						addImageViewData(photoModel);
					} else {
						YdbManager.showToast(BaseEditActivity.this
								.getApplicationContext(), "图片选择失败");
					}
				}
			} else if (requestCode == YdbIntentUtils.REQUEST_CAMERA) {
				// Falls back to the path chosen when the camera was launched; when the result
				// carries a content URI, that URI is resolved to a file path instead.
				String path = imagePath;
				if (data != null && data.getData() != null) {
					path = CommonUtils.query(
							BaseEditActivity.this.getApplicationContext(),
							data.getData());
				}
				PhotoModel photoModel = new PhotoModel(path);
				addImageViewData(photoModel);

			}
		}
	}

	private void addImageViewData(PhotoModel photoModel) {
		PhotoDataVO data = new PhotoDataVO();
		data.delete = false;
		// The index equals the position the item is about to take; for example, with two photos
		// listed, the new one gets index 2.
		data.index = photoList.size();
		data.path = photoModel.getOriginalPath();
		photoList.add(data);
		photoAdapter.notifyDataSetChanged();
	}

	private void showComfirmDialog() {
		BaseDialog baseDialog = new BaseDialog(BaseEditActivity.this);
		baseDialog.show();
		// Buttons and text are set after show(). Only the left button gets a listener here, and it
		// leaves the screen through onBackPressed.
		baseDialog.setBtnName(null, "放弃", "取消");
		baseDialog.setContent("确认要放弃编辑吗？");
		baseDialog
				.setDialogLeftBtnOnClickListener(new AbsBaseDialog.DialogLeftBtnOnClickListener() {
					@Override
					public void onButtonClick(View dialogView) {
						BaseEditActivity.this.onBackPressed();
					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!photoList.isEmpty() || hasEdited()) {
				showComfirmDialog();
				// Consuming the key stops the default back handling until the user confirms in the
				// dialog.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Reports RESULT_OK whenever this runs, both after a subclass publishes successfully and
		// after a discard.
		setResult(RESULT_OK);
		finish();
		YdbTransitionUtility.TopToDownInTrans(BaseEditActivity.this);
	}

}

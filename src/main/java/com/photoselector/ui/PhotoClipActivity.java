/*
 * Lets the user crop one picked photo and returns the saved crop to the caller. When no photos
 * extra arrives, it opens PhotoSelectorActivity with request code 0. onActivityResult then loads
 * the first chosen photo, with its EXIF orientation angle, into the ClipImageLayout. Pressing the
 * OK button clips the shown area, writes it to photo.jpg in the cache directory and finishes with
 * that path.
 */
package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.photoselector.R;
import com.photoselector.model.PhotoModel;
import com.photoselector.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;

import nf.framework.core.util.io.ImageUtil;

/**
 * @TODO 图片截图
 */
public class PhotoClipActivity extends Activity implements OnClickListener {

	private ArrayList<PhotoModel> photoList;
	private Button btnOk;
	private ClipImageLayout mClipImageLayout;
	private View backView;
	private String photoPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clipimage_layout);
		initView();
		getIntentData();

	}

	/**
	 * The photos extra is cast to ArrayList<PhotoModel>. When it is absent, the selector is
	 * launched and the list is filled later in onActivityResult.
	 */
	private void getIntentData() {
		photoList = (ArrayList<PhotoModel>) getIntent()
				.getSerializableExtra("photos");
		if (photoList == null) {
			CommonUtils.launchActivityForResult(this,
					PhotoSelectorActivity.class, true,
					0);
		}
	}

	public void initView() {
		backView = findViewById(R.id.bv_back_lh);
		backView.setOnClickListener(this);
		btnOk = (Button) findViewById(R.id.btn_right_lh);
		btnOk.setOnClickListener(this);
		mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
	}

	@Override
	public void onClick(View v) {
		if (backView.equals(v)) {
			this.onBackPressed();
		} else if (btnOk.equals(v)) {
			// photoPath is computed once and kept, so every OK click writes the same cache file
			// and replaces the previous crop.
			Bitmap bitmap = mClipImageLayout.clip();
			if (photoPath == null)
				photoPath = getCacheDir().getAbsolutePath() + File.separator
						+ "photo.jpg";
			ImageUtil.saveBitmap(photoPath, bitmap);
			ok(photoPath);
		}
	}

	/**
	 * A null or empty photo list reports RESULT_CANCELED without the path. Otherwise the caller
	 * gets RESULT_OK with the path under the photoPath extra. Both branches finish the activity.
	 */
	private void ok(String photoPath) {
		if (photoList == null || photoList.isEmpty()) {
			setResult(Activity.RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			data.putExtra("photoPath", photoPath);
			setResult(Activity.RESULT_OK, data);
		}
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request code 0 that has extras is used. Only the first
		// photo's original path is loaded, and its EXIF angle is passed to ImageUtil.createBitmap
		// along with the path.
		if (requestCode == 0
				&& resultCode == Activity.RESULT_OK && data != null
				&& data.getExtras() != null) {
			photoList = (ArrayList<PhotoModel>) data.getExtras()
					.getSerializable("photos");
			if (photoList != null && !photoList.isEmpty()) {
				String path = photoList.get(0).getOriginalPath();
				int degree = ImageUtil.getExifOrientation(path);
				Bitmap bitmap = ImageUtil.createBitmap(PhotoClipActivity.this,
						degree, path);
				mClipImageLayout.setImageBitmap(bitmap);
			}
		}
	}
}

/*
 * Shows a QR image, made by the server, for one content item. onCreate reads the item type, id and
 * title from the intent, and loadData sends them with the saved channel key through
 * TowDimeCodeRequestData. A non-empty answer is the image URL: it enables sharing, and ImageLoader
 * loads it into the view, with a finished load enabling saving. Share hands the title and URL to
 * MenuBtnDialogUtils; save goes through savePicToAlbum, which MyQrCodeActivity also uses.
 */
package com.jalnetor.zzs.act;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetor.zzs.AppUseStateSharePre;
import com.jalnetor.zzs.MenuBtnDialogUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.net.TowDimeCodeRequestData;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;

import nf.framework.act.AbsBaseActivity;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

/**
 * 内容二维码：按 intent 的 "intent-id"、"intent_itemType" 向服务端取该内容的二维码图片地址并显示，
 * "intent-title" 显示在图片下。可保存到相册，可分享图片地址。
 */
public class TowDimenCodeActivity extends AbsBaseActivity implements View.OnClickListener {

	private ImageView codeImageView;
	private TextView contentView;
	private Button saveBtn;
	private Button shareBtn;

	private String title;
	/**
	 * The image address from the server; it is null until the request succeeds, and the share
	 * button passes it on.
	 */
	private String imageUrl;
	/** The picture once it is shown; saving needs it. */
	private Bitmap codeBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		ItemTypeEnum itemType = (ItemTypeEnum) getIntent().getSerializableExtra("intent_itemType");
		// A missing id gives 0; a missing item type stops loadData before any request.
		int id = getIntent().getIntExtra("intent-id", 0);
		title = getIntent().getStringExtra("intent-title");
		contentView.setText(title);
		loadData(id, itemType);
	}

	protected void initView() {
		View mainView = LayoutInflater.from(this).inflate(R.layout.towdimencode_main, mainlayout, false);
		mainlayout.addView(mainView);
		top_textview.setText("二维码");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setOnClickListener(this);

		codeImageView = (ImageView) mainView.findViewById(R.id.towdimencode_iv);
		contentView = (TextView) mainView.findViewById(R.id.towdimencode_content_tv);
		saveBtn = (Button) mainView.findViewById(R.id.towdimencode_save_btn);
		shareBtn = (Button) mainView.findViewById(R.id.towdimencode_share_btn);
		saveBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		// Nothing to save or share until the picture is there.
		saveBtn.setEnabled(false);
		shareBtn.setEnabled(false);
	}

	private void loadData(int id, ItemTypeEnum itemType) {
		// Without an item type no request is made, so both buttons stay disabled.
		if (itemType == null) {
			ZZSManager.showToast(this, "二维码获取失败");
			return;
		}
		// The item's channel is not passed along, so the saved channel is sent, as the other
		// item requests do.
		String channelKey = AppUseStateSharePre.getInstance(getApplicationContext()).getSaveChannel();
		TowDimeCodeRequestData requestData = new TowDimeCodeRequestData(this);
		requestData.getItemQrImageUrlData(channelKey, id, itemType, requestHandler);
		requestData.excute();
	}

	private AbsUIResquestHandler<String> requestHandler = new AbsUIResquestHandler<String>() {

		@Override
		public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
			showProgressBar();
		}

		@Override
		public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, String object, boolean hasNext) {
			if (TextUtils.isEmpty(object)) {
				ZZSManager.showToast(TowDimenCodeActivity.this, "二维码获取失败");
				return;
			}
			imageUrl = object;
			// Sharing needs only the URL, so it is enabled before the image finishes loading.
			shareBtn.setEnabled(true);
			ImageLoader.getInstance().displayImage(imageUrl, codeImageView, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					codeBitmap = loadedImage;
					// Saving waits for the decoded bitmap; a null result keeps it disabled.
					saveBtn.setEnabled(loadedImage != null);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// A failed load leaves sharing enabled, since the URL is still known.
					ZZSManager.showToast(TowDimenCodeActivity.this, "二维码图片加载失败");
				}
			});
		}

		@Override
		public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
			ZZSManager.showToast(TowDimenCodeActivity.this, failureMsg);
		}

		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
			dismissProgressBar();
		}
	};

	@Override
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			onBackPressed();
		} else if (v.equals(saveBtn)) {
			savePicToAlbum(this, codeBitmap);
		} else if (v.equals(shareBtn)) {
			new MenuBtnDialogUtils().shareTowDimenCodeImage(this, title, imageUrl);
		}
	}

	/**
	 * Writes the picture to a temporary file, which the album task then moves into the album.
	 */
	static void savePicToAlbum(AbsBaseActivity activity, Bitmap bitmap) {
		// Nothing is written for a null bitmap, such as a tap before the image has loaded.
		if (bitmap == null) {
			return;
		}
		// The timestamp gives saves made in different milliseconds different file names in the
		// cache directory.
		File tempFile = new File(activity.getCacheDir(), "qrcode_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(tempFile);
			// Written as JPEG at quality 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			// Any failure while opening or writing shows a toast and skips the album step; the
			// finally block still closes the stream.
			ZZSManager.showToast(activity, "保存失败");
			return;
		} finally {
			if (out != null) {
				try {
					// A failed close is ignored, and the file is still handed on.
					out.close();
				} catch (Exception e) {
				}
			}
		}
		// Reached only when writing the file did not throw.
		new ZZSManager().SavePicAlbumAsyncTask(activity, tempFile.getPath());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Sets the back slide animation after the activity finishes.
		TransitionUtility.LeftPushInTrans(this);
	}
}

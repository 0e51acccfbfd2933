/*
 * Shows the user's own QR code, built on the device from text the server returns. onCreate builds
 * the view, then requests the code text for the user id in the intent through QrCodeRequestData.
 * The handler shows a progress bar during the request. A non-empty answer is encoded by
 * encodeQrCode, the bitmap is shown and saving is enabled. Saving reuses
 * TowDimenCodeActivity.savePicToAlbum.
 */
package com.jalnetor.zzs.act;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.net.QrCodeRequestData;

import java.util.EnumMap;
import java.util.Map;

import nf.framework.act.AbsBaseActivity;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

/**
 * 用户的二维码：向服务端取 "intent-userId" 这位用户的二维码内容（getQrUrl，action "userInfo"，
 * param 为用户 id），在本地编成二维码图片显示，可保存到相册。扫到这个码的客户端把内容交给服务端
 * 解析（handleQrCodeRequest）。
 */
public class MyQrCodeActivity extends AbsBaseActivity implements View.OnClickListener {

	static final String QrAction_UserInfo = "userInfo";

	private ImageView codeImageView;
	private Button saveBtn;
	/**
	 * Null until encoding succeeds; the save button stays disabled until then.
	 */
	private Bitmap codeBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// A missing extra gives user id 0, which is still sent.
		int userId = getIntent().getIntExtra("intent-userId", 0);
		QrCodeRequestData requestData = new QrCodeRequestData(this);
		requestData.getQrUrlRequestData(QrAction_UserInfo, String.valueOf(userId), requestHandler);
		requestData.excute();
	}

	private void initView() {
		// The layout goes into the base class's mainlayout; top_textview and leftButton are also
		// inherited fields.
		View mainView = LayoutInflater.from(this).inflate(R.layout.towdimencode_main, mainlayout, false);
		mainlayout.addView(mainView);
		top_textview.setText("我的二维码");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setOnClickListener(this);

		codeImageView = (ImageView) mainView.findViewById(R.id.towdimencode_iv);
		TextView contentView = (TextView) mainView.findViewById(R.id.towdimencode_content_tv);
		contentView.setText("扫一扫上面的二维码，加我为同行");
		saveBtn = (Button) mainView.findViewById(R.id.towdimencode_save_btn);
		saveBtn.setOnClickListener(this);
		// Disabled until a code bitmap exists.
		saveBtn.setEnabled(false);
		// The code is made here and has no address to share.
		mainView.findViewById(R.id.towdimencode_share_btn).setVisibility(View.GONE);
	}

	private AbsUIResquestHandler<String> requestHandler = new AbsUIResquestHandler<String>() {

		@Override
		public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
			showProgressBar();
		}

		@Override
		public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, String object, boolean hasNext) {
			if (TextUtils.isEmpty(object)) {
				ZZSManager.showToast(MyQrCodeActivity.this, "二维码获取失败");
				return;
			}
			// As large as the 240dp picture it is shown in.
			int size = (int) (240 * getResources().getDisplayMetrics().density);
			codeBitmap = encodeQrCode(object, size);
			// An encoding failure leaves the image empty and saving disabled, with no toast.
			if (codeBitmap != null) {
				codeImageView.setImageBitmap(codeBitmap);
				saveBtn.setEnabled(true);
			}
		}

		@Override
		public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
			ZZSManager.showToast(MyQrCodeActivity.this, failureMsg);
		}

		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
			dismissProgressBar();
		}
	};

	/** Black modules on white, size by size pixels; null when the text cannot be encoded. */
	static Bitmap encodeQrCode(String content, int size) {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// A margin of one module keeps a thin quiet zone, and QRCodeWriter scales the modules up
		// to fill the requested size.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
		} catch (WriterException e) {
			return null;
		}
		// The dimensions come from the matrix, not from size.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major layout: pixel (x, y) goes to index y * width + x, so (3, 2) in a
				// matrix 480 wide is index 963.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Copies the rows with stride width, starting at offset 0, into the whole bitmap.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			onBackPressed();
		} else if (v.equals(saveBtn)) {
			// The shared helper returns at once while codeBitmap is null.
			TowDimenCodeActivity.savePicToAlbum(this, codeBitmap);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		TransitionUtility.LeftPushInTrans(this);
	}
}

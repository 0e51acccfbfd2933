/*
 * Scans QR codes from the camera preview and returns the first non-empty text to the caller. Once
 * the preview surface exists, initCamera opens the camera, starts a decode HandlerThread and asks
 * CameraManager for a frame. decode runs on that thread and posts success or failure to
 * resultHandler on the main thread, and a failure asks for the next frame, so frames are requested
 * one at a time. onPause stops this loop and closes the camera, and onResume restarts it.
 */
package com.fenlevo.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.fenlevo.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.jalnetor.zzs.TransitionUtility;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 二维码扫描界面：相机预览的每一帧在解码线程里解码，解出后把文字以 "intent-result" 返回（RESULT_OK）并
 * 关闭界面。返回键取消（RESULT_CANCELED）。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

	/**
	 * True between surfaceCreated and surfaceDestroyed; it decides whether onResume opens the
	 * camera at once or waits for the callback.
	 */
	private boolean hasSurface;
	private Button lightBtn;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * Used only on the decode thread; the hints limit it to QR codes read as UTF-8.
	 */
	private MultiFormatReader multiFormatReader;

	/** Gets the decode thread's answers on the main thread. */
	private final Handler resultHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message message) {
			if (message.what == R.id.decode_succeeded) {
				handleDecode((Result) message.obj);
			} else if (message.what == R.id.decode_failed) {
				// Nothing found in that frame: decode the next one.
				requestNextFrame();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.camera_diy);
		CameraManager.init(getApplication());

		lightBtn = (Button) findViewById(R.id.btn_light_control);
		lightBtn.setOnClickListener(this);
		hasSurface = false;

		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// The camera starts once the preview surface exists.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
		}
		// The torch is switched off on each resume, and the button follows the state CameraManager
		// reports.
		setLightState(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Decoding stops before the camera closes, so no queued decode or result message is acted
		// on after the driver is closed.
		stopDecoding();
		CameraManager.get().stopPreview();
		CameraManager.get().closeDriver();
		// If the surface never came up, the callback added in onResume is removed so a later
		// surfaceCreated does not start the camera while paused.
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			surfaceView.getHolder().removeCallback(this);
		}
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			// On either failure decoding never starts, so nothing is scanned until the screen
			// resumes again.
			Toast.makeText(this, "相机打开失败", Toast.LENGTH_SHORT).show();
			return;
		} catch (RuntimeException e) {
			Toast.makeText(this, "相机打开失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// The decode handler must exist before requestNextFrame runs, because that call does
		// nothing while decodeHandler is null.
		startDecoding();
		CameraManager.get().startPreview();
		requestNextFrame();
	}

	private void startDecoding() {
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				if (message.what == R.id.decode) {
					decode((byte[]) message.obj, message.arg1, message.arg2);
				}
			}
		};
	}

	private void stopDecoding() {
		resultHandler.removeMessages(R.id.decode_succeeded);
		resultHandler.removeMessages(R.id.decode_failed);
		// quit() ends the looper without waiting, and the null fields make requestNextFrame a
		// no-op until startDecoding runs again.
		if (decodeThread != null) {
			decodeHandler.removeMessages(R.id.decode);
			decodeThread.quit();
			decodeThread = null;
			decodeHandler = null;
		}
	}

	private void requestNextFrame() {
		if (decodeHandler != null) {
			CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
		}
	}

	/** On the decode thread: looks for a code in one frame's luminance plane. */
	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		// The whole frame is the luminance source, with no crop and no flip; the first
		// width*height bytes are read as the Y plane, so a 640x480 frame uses 307200 bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// no code in this frame
		} finally {
			// reset() runs whether or not a code was found, which clears reader state before the
			// next frame.
			multiFormatReader.reset();
		}
		if (rawResult != null) {
			Message.obtain(resultHandler, R.id.decode_succeeded, rawResult).sendToTarget();
		} else {
			Message.obtain(resultHandler, R.id.decode_failed).sendToTarget();
		}
	}

	/** 扫描结果：返回给调用界面 */
	public void handleDecode(Result result) {
		// Stopped first so no further frame is decoded while this result is handled.
		stopDecoding();
		String resultString = result.getText();
		// An empty text restarts the decode thread and asks for a new frame instead of returning.
		if (TextUtils.isEmpty(resultString)) {
			Toast.makeText(this, "扫描失败", Toast.LENGTH_SHORT).show();
			// Scan again.
			startDecoding();
			requestNextFrame();
			return;
		}
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("intent-result", resultString);
		resultIntent.putExtras(bundle);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(lightBtn)) {
			setLightState(!CameraManager.get().isTorchOn());
		}
	}

	/** 闪光灯开关，按钮显示下一步可做的动作 */
	private void setLightState(boolean on) {
		CameraManager.get().setTorch(on);
		boolean torchOn = CameraManager.get().isTorchOn();
		lightBtn.setText(torchOn ? R.string.torch_off : R.string.torch_on);
		lightBtn.setCompoundDrawablesWithIntrinsicBounds(0,
				torchOn ? R.drawable.torch_on : R.drawable.torch_off, 0, 0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applied after the activity finishes so this back animation replaces the default one.
		TransitionUtility.LeftPushInTrans(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag keeps a repeated surfaceCreated from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is released in onPause, not here; this only makes the next onResume wait for
		// a new surface.
		hasSurface = false;
	}
}

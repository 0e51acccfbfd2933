// Stand-in for the camera behind the QR scanner (the device camera that
// com.fenlevo.zxing.CaptureActivity opens, previews on its surface and takes frames from). No
// camera is opened: each preview frame is the picture last given to setPicture (a QR code a run
// or a test holds up to the "camera"), handed over as its luminance plane, as a camera gives the
// Y plane of an NV21 preview; without a picture the frames are blank grey. The torch is a flag.
package com.fenlevo.zxing.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Arrays;

public final class CameraManager {

	/** Time between two preview frames, as a camera delivering 20 frames a second. */
	private static final int FRAME_INTERVAL_MS = 50;
	private static final int BLANK_WIDTH = 320;
	private static final int BLANK_HEIGHT = 240;

	private static CameraManager cameraManager;
	private static Bitmap picture;

	private final Context context;
	private boolean open;
	private volatile boolean previewing;
	private boolean torch;
	private Rect framingRect;

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context.getApplicationContext());
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/** What the camera sees from now on; null for nothing (blank frames). */
	public static void setPicture(Bitmap bitmap) {
		picture = bitmap;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		open = true;
	}

	public void closeDriver() {
		open = false;
		previewing = false;
		torch = false;
	}

	public void startPreview() {
		if (open) {
			previewing = true;
		}
	}

	public void stopPreview() {
		previewing = false;
	}

	/**
	 * The next preview frame goes to handler as message what: obj the luminance bytes (width *
	 * height, row by row), arg1 the width, arg2 the height. Nothing comes while not previewing.
	 */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (!previewing || handler == null) {
			return;
		}
		// The frame comes from the camera's side a frame interval later, as a camera's preview
		// callback does.
		new Thread("camera-frame") {
			@Override
			public void run() {
				try {
					Thread.sleep(FRAME_INTERVAL_MS);
				} catch (InterruptedException e) {
					return;
				}
				if (previewing) {
					handler.sendMessage(takeFrame(handler, what));
				}
			}
		}.start();
	}

	private static Message takeFrame(Handler handler, int what) {
		Bitmap bitmap = picture;
		byte[] data;
		int width;
		int height;
		if (bitmap == null) {
			width = BLANK_WIDTH;
			height = BLANK_HEIGHT;
			data = new byte[width * height];
			Arrays.fill(data, (byte) 0x80);
		} else {
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			data = new byte[width * height];
			for (int i = 0; i < pixels.length; i++) {
				int r = (pixels[i] >> 16) & 0xff;
				int g = (pixels[i] >> 8) & 0xff;
				int b = pixels[i] & 0xff;
				data[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
			}
		}
		return handler.obtainMessage(what, width, height, data);
	}

	/** The square of the screen that the viewfinder marks, centred, 5/8 of the shorter side. */
	public Rect getFramingRect() {
		if (framingRect == null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			Point screen = new Point(metrics.widthPixels, metrics.heightPixels);
			int side = Math.min(screen.x, screen.y) * 5 / 8;
			int left = (screen.x - side) / 2;
			int top = (screen.y - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}

	public void setTorch(boolean on) {
		if (open) {
			torch = on;
		}
	}

	public boolean isTorchOn() {
		return torch;
	}
}

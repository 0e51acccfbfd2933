/*
 * Checks that a QR code seen by the capture screen comes back to its caller as a result. The test
 * encodes a known text into a 200 by 200 bitmap, starts CaptureActivity with the intent
 * IntentUtils.intentToCaptureAct sent, fires surfaceCreated so the camera side starts, and hands
 * the bitmap to CameraManager.setPicture. It then polls until the activity finishes and reads the
 * result code and the "intent-result" extra.
 */
package com.fenlevo.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenlevo.zxing.camera.CameraManager;
import com.jalnetor.zzs.IntentUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

/** A QR code held up to the camera comes back to the caller as "intent-result" (how TabBarActivity and YdbIntentUtils.onQrCodeActivityResult read it). */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityScanTest {

	@Test
	public void scanReturnsText() throws Exception {
		BitMatrix m = new QRCodeWriter().encode("com.soltanix.ydb://type,active;key,k1;id,5", BarcodeFormat.QR_CODE, 200, 200);
		Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// The matrix is encoded at the bitmap's own size, so matrix cell (x, y) maps straight to
		// pixel (x, y), black for set cells.
		for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) bmp.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.intentToCaptureAct(caller, 1001);
		// The capture screen is built from the intent the caller actually started, so it gets the
		// same extras.
		ActivityController<CaptureActivity> c = Robolectric.buildActivity(CaptureActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent).setup();
		CaptureActivity act = c.get();
		SurfaceView sv = (SurfaceView) act.findViewById(R.id.preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(sv)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) cb.surfaceCreated(holder);
		// The pause lets work begun off the main thread proceed; idling then runs what it posted
		// to the main looper.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		CameraManager.setPicture(bmp);
		long end = System.currentTimeMillis() + 10000;
		// Polls for up to 10000 ms, idling the main looper every 50 ms so the result handling
		// posted there can run.
		while (!act.isFinishing() && System.currentTimeMillis() < end) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }
		assertTrue(act.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		assertEquals("com.soltanix.ydb://type,active;key,k1;id,5", shadowOf(act).getResultIntent().getExtras().getString("intent-result"));
	}
}

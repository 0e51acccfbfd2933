/*
 * Checks two QR screens end to end: an item's code reached from the detail screen's bottom menu,
 * and the signed-in user's own code. Each test opens its screen from the caller's intent and waits
 * until the save button is enabled. It then reads the ImageView's bitmap back with ZXing and
 * compares the decoded text. The StandIn rule provides the backend both screens load from.
 */
package com.jalnetor.zzs.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.vo.ItemTypeEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import testsupport.BottomMenuTaps;
import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/** Z10: an item's QR code from the detail menu, and the user's own QR code. */
@RunWith(RobolectricTestRunner.class)
public class Z10QrCodesTest {

	@Rule
	public StandIn server = new StandIn();

	/** What the QR code the screen shows reads. */
	private static String shownCode(Activity screen) throws Exception {
		// Expects the image view to hold a BitmapDrawable. The ARGB pixels are copied with stride
		// equal to the width into the int array that RGBLuminanceSource takes; a 200×200 code, for
		// example, fills 40000 ints.
		Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.towdimencode_iv)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		// HybridBinarizer turns luminance into black and white. decode throws when no code is
		// found, which fails the test rather than returning null.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
	}

	/** The item's QR code is a picture of its link in the app. */
	@Test
	public void itemQrCodeFromDetailMenu() throws Exception {
		SeedUserSession.signIn(1003);
		ResourceDetailActivity detail = Z9DetailMenuShareCopyReportTest.openLoaded(103, "临床指南解读 第3讲");
		// Picking the menu entry by its label starts TowDimenCodeActivity. The intent's extras are
		// checked before the screen is built from that same intent.
		BottomMenuTaps.pick(detail, "二维码");
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(TowDimenCodeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(ItemTypeEnum.resource, intent.getSerializableExtra("intent_itemType"));
		assertEquals(103, intent.getIntExtra("intent-id", 0));
		TowDimenCodeActivity qr = Robolectric.buildActivity(TowDimenCodeActivity.class, intent).setup().get();
		assertEquals("临床指南解读 第3讲", ((TextView) qr.findViewById(R.id.towdimencode_content_tv)).getText().toString());
		Button save = (Button) qr.findViewById(R.id.towdimencode_save_btn);
		// The enabled save button is the readiness signal, so the drawable is not read before the
		// picture is there.
		Wait.until("the code's picture", () -> save.isEnabled());
		assertEquals("com.soltanix.ydb://a,resource;b,ydb;c,103", shownCode(qr));
	}

	/** My QR code holds what the server gives for my user id, and it reads back. */
	@Test
	public void myQrCodeEncodesServersText() throws Exception {
		SeedUserSession.signIn(1003);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.intentToMyQrCodeAct(host, 1003);
		MyQrCodeActivity mine = Robolectric.buildActivity(MyQrCodeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		Button save = (Button) mine.findViewById(R.id.towdimencode_save_btn);
		Wait.until("my code", () -> save.isEnabled());
		// The user id 1003 passed to the intent appears at the end of the decoded text.
		assertEquals("handle:userInfo:1003", shownCode(mine));
	}
}

/*
 * Signs in user 1004, opens the licence screen through its intent, and chooses the first entry of
 * the photo dialog. The test then plays the camera: it writes a small JPEG to the path named by
 * the capture intent and returns RESULT_OK. Pressing submit must upload through
 * YiDbFileServlet/upload and set the licence image URL with doctorStatus 0 on the backend record.
 * The screen must then close, and the stored user must be left in the checking licence state.
 */
package com.soltanix.ydb.act.userzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.jalnetor.zzs.UserInfoSharepre;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.io.File;
import java.io.FileOutputStream;

import nf.framework.expand.dialog.ListItemDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testsupport.FreshZzsSingletons;
import testsupport.RouteTo;
import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/** Y32: a licence photo taken with the camera is uploaded, and the doctor waits for review. */
@RunWith(RobolectricTestRunner.class)
public class Y32DocLicenceUploadTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
	}

	@Test
	public void licencePhotoIsUploadedForReview() throws Exception {
		YdbUserInfoVO user = SeedUserSession.signIn(1004);
		DocLicenseActivity licence = RouteTo.open(DocLicenseActivity.class,
				a -> YdbIntentUtils.intentToDocLicenseAct(a, user, UserZoneEditActivity.DocLicenseRequestCode));
		licence.findViewById(R.id.doclicense_layout_photo).performClick();
		ListView choices = ((ListItemDialog) ShadowDialog.getLatestDialog()).getListView();
		choices.performItemClick(null, 0, 0); // 拍照

		ShadowActivity.IntentForResult camera = shadowOf(licence).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The capture intent names where the photo goes in EXTRA_OUTPUT, so the test writes the
		// file to that URI's path itself.
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A 40 by 30 ARGB bitmap compressed to JPEG at quality 90 puts a real, decodable image
			// at that path.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Hands the capture intent back as the result data with RESULT_OK, as a camera would after
		// saving the photo.
		shadowOf(licence).receiveResult(camera.intent, Activity.RESULT_OK, null);

		licence.findViewById(R.id.doclicense_layout_btn).performClick();
		// The wait ends once the 1004 record has the doctorLicenceImageUrl field.
		Wait.until("the upload", () -> server.backend().find("users", "userID", "1004").has("doctorLicenceImageUrl"));
		// Read after the URL appears, so the status is the one the submit left on the record.
		assertEquals(0, server.backend().find("users", "userID", "1004").get("doctorStatus").getAsInt());
		// Closing the screen is checked before the stored licence state is read.
		Wait.until("the screen closed", licence::isFinishing);
		assertEquals(YdbUserInfoVO.DoctorLicenseType.checking,
				((YdbUserInfoVO) UserInfoSharepre.getInstance(licence).getUserInfo()).getDocLicenseType());
		assertTrue(server.backend().log().contains("YiDbFileServlet/upload"));
	}
}

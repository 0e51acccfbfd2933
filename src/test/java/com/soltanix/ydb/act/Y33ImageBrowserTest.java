/*
 * Opens the image browser on two picture links with the second one current, taps the title bar's
 * right button, picks the third cell of the dialog's grid and checks that the clipboard then holds
 * the second link. Each picture is an ImageBrowserVO with only its link set, and the screen is
 * reached through RouteTo with the intent YdbIntentUtils builds.
 */
package com.soltanix.ydb.act;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.GridView;

import nf.framework.act.pic.ImageBrowserVO;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.FreshZzsSingletons;
import testsupport.RouteTo;
import testsupport.SeedUserSession;

/** Y33: the image browser's menu copies the picture's link to the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class Y33ImageBrowserTest {

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
	}

	@Test
	public void menuCopiesThePictureLink() {
		SeedUserSession.signIn(1001);
		ArrayList<ImageBrowserVO> pictures = new ArrayList<ImageBrowserVO>();
		for (String url : new String[] { "http://files.ydb.example/img/1.jpg", "http://files.ydb.example/img/2.jpg" }) {
			ImageBrowserVO picture = new ImageBrowserVO();
			picture.setPicUrl(url);
			pictures.add(picture);
		}
		// Index 1 makes the second picture current, so the copied link must end in 2.jpg and not
		// 1.jpg.
		YdbImageBrowserActivity browser = RouteTo.open(YdbImageBrowserActivity.class,
				a -> YdbIntentUtils.intentToImageBrowseAct(a, pictures, 1));
		browser.findViewById(R.id.common_base_toptitle_right_img).performClick();
		// The menu is a dialog, so its grid is looked up in the latest dialog shown rather than in
		// the activity.
		GridView menu = ShadowDialog.getLatestDialog().findViewById(R.id.content_gridview);
		menu.performItemClick(null, 2, 0); // 复制链接
		ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://files.ydb.example/img/2.jpg", clipboard.getText().toString());
	}
}

/*
 * Serves a PNG through the StandIn backend, opens the image browser on it and waits until the
 * picture has a local path. It then picks the download entry of the bottom menu and checks both
 * the toast and that bytes reached the album. Next it picks the share entry, taps the last target
 * of the share grid and reads subject and body from the intent that the started intent wraps. The
 * album is Z11ImageBrowserSaveTest.Album registered under the MediaStore authority, and the one
 * ImageLoader per JVM is rebuilt before each test.
 */
package com.soltanix.ydb.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.GridView;

import com.jalnetor.zzs.act.Z11ImageBrowserSaveTest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import nf.framework.act.pic.ImageBrowserVO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.BottomMenuTaps;
import testsupport.FreshZzsSingletons;
import testsupport.RouteTo;
import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/** Y33: the image browser's menu saves the picture shown to the album and shares it (here by e-mail). */
@RunWith(RobolectricTestRunner.class)
public class Y33SaveAndShareTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
		// The picture loader is one per JVM: a fresh one with this test's cache, and no loads of
		// earlier tests still holding its threads.
		ImageLoader.getInstance().destroy();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void savesToTheAlbumAndShares() throws Exception {
		SeedUserSession.signIn(1001);
		String url = server.backend().storeFile("case.png",
				Files.readAllBytes(new File("src/main/data/initdata/InitData/images/ad/open1.png").toPath()));
		ImageBrowserVO picture = new ImageBrowserVO();
		picture.setPicUrl(url);
		ArrayList<ImageBrowserVO> pictures = new ArrayList<ImageBrowserVO>();
		pictures.add(picture);
		Robolectric.setupContentProvider(Z11ImageBrowserSaveTest.Album.class, MediaStore.AUTHORITY);
		YdbImageBrowserActivity browser = RouteTo.open(YdbImageBrowserActivity.class,
				a -> YdbIntentUtils.intentToImageBrowseAct(a, pictures, 0));
		// The menu is not used until the current picture reports a local path, so the download
		// step has a loaded picture to act on.
		Wait.until("the picture", () -> browser.getCurrentShowImageVO().getPicPath() != null);

		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		// Writes to the external images uri with id 1 are collected in saved, which the size check
		// reads afterwards; this has to be registered before the download is picked or the write
		// would be missed.
		shadowOf(browser.getContentResolver()).registerOutputStream(
				ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);
		BottomMenuTaps.pick(browser, "下载");
		Wait.until("saved", () -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue("the picture reached the album", saved.size() > 0);

		BottomMenuTaps.pick(browser, "分享");
		GridView targets = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.content_gridview);
		// The e-mail target is the grid's last cell: with 5 targets, for example, email is 4, and
		// it is passed as the view's position and also as its id.
		int email = targets.getAdapter().getCount() - 1;
		// populateItems lays out the grid's child views under Robolectric, so getChildAt(email)
		// returns a cell instead of null.
		shadowOf(targets).populateItems();
		targets.performItemClick(targets.getChildAt(email), email, email);
		// The share starts a chooser, so the mail intent is the EXTRA_INTENT carried inside the
		// started intent.
		Intent mail = shadowOf(browser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT), mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("图片分享"));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).contains(url));
	}
}

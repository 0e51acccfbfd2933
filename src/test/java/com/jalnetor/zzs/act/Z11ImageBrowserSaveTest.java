/*
 * Follows a picture from the detail screen's image tab into the full-screen browser, and through
 * its download action into the media store. A test ContentProvider under MediaStore's authority
 * counts inserts. An output stream registered for the first inserted URI captures the written
 * bytes, so the test can check both that an album row was created and that image data reached it.
 * The tap helper sends a down/up pair at a grid cell's centre to open the browser.
 */
package com.jalnetor.zzs.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.template.ImageFragment;
import com.origamilabs.library.views.StaggeredGridView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import nf.framework.act.pic.ImageBrowserVO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.BottomMenuTaps;
import testsupport.SeedUserSession;
import testsupport.StandIn;
import testsupport.Wait;

/** Z11: a picture of the detail's image tab opens full screen, and its menu saves it to the album. */
@RunWith(RobolectricTestRunner.class)
public class Z11ImageBrowserSaveTest {

	@Rule
	public StandIn server = new StandIn();

	@Test
	public void imageTabPictureOpensFullScreenAndSaves() throws Exception {
		// The seed's picture of resource 101.
		String picture = "http://files.ydb.example/img/101.png";
		SeedUserSession.signIn(1003);
		// Registering Album under MediaStore.AUTHORITY routes the browser's inserts to this
		// provider. The returned instance is kept so its insert count can be read afterwards.
		Album album = Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
		ResourceDetailActivity detail = Z9DetailMenuShareCopyReportTest.openLoaded(101, "临床指南解读 第1讲");
		// The second indicator child is the image tab. The wait checks both the fragment type and
		// a non-empty list, because switching the tab and loading its pictures happen separately.
		detail.getIndicator().getChildAt(1).performClick();
		Wait.until("image tab", () -> detail.getCurrentTabFragment() instanceof ImageFragment
				&& !((ImageFragment) detail.getCurrentTabFragment()).isEmpty());
		StaggeredGridView grid = (StaggeredGridView) detail.getCurrentTabFragment().getView().findViewById(R.id.staggeredGridView1);
		// The tap aims at the child's centre, so the cell must be laid out with a real height
		// first.
		Wait.until("grid laid out", () -> grid.getChildCount() == 1 && grid.getChildAt(0).getHeight() > 0);
		tap(grid, grid.getChildAt(0));

		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImageBrowserActivity.class.getName(), intent.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<ImageBrowserVO> pictures = (List<ImageBrowserVO>) intent.getSerializableExtra("wallPaperList");
		assertEquals(picture, pictures.get(0).getPicUrl());
		ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class, intent).setup().get();
		assertEquals("1/1", ((TextView) browser.findViewById(R.id.common_base_top_title_textview)).getText().toString());
		// Waits until the shown picture has a path before the download entry is picked.
		Wait.until("picture loaded", () -> browser.getCurrentShowImageVO().getPicPath() != null);

		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		// Album's first insert returns id 1, so this URI is the one the browser writes to. A
		// mismatch here would leave saved empty.
		shadowOf(browser.getContentResolver()).registerOutputStream(
				ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);
		BottomMenuTaps.pick(browser, "下载");
		Wait.until("saved", () -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, album.inserted);
		assertTrue("the picture reached the album", saved.size() > 0);
		// Besides the album row, exactly one file ends up in a folder named after the package on
		// external storage.
		assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), browser.getPackageName()).list().length == 1);
	}

	/** The phone's album (MediaStore): counts the pictures it takes. */
	public static class Album extends ContentProvider {
		/**
		 * Counts insert calls, and doubles as the id appended to each returned URI: 1 for the
		 * first, 2 for the second.
		 */
		int inserted;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Incremented before use, so the first URI ends in 1, which matches the stream
			// registered in the test.
			inserted++;
			return ContentUris.withAppendedId(uri, inserted);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Queries return no cursor, and delete and update report no rows changed.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI is typed image/jpeg.
			return "image/jpeg";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Coordinates are the child's centre in the parent's space: a cell at left 0 and width 300,
	 * for example, gives x = 150. The up event follows 50 ms after the down, well inside the
	 * long-press timeout, so it reads as a plain tap.
	 */
	private static void tap(View parent, View child) {
		float x = child.getLeft() + child.getWidth() / 2f;
		float y = child.getTop() + child.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}

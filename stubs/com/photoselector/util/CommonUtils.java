// Small working replacement for the photoselector library's com.photoselector.util.CommonUtils
// (not served by any registry): the members the app calls.
package com.photoselector.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.photoselector.ui.PhotoSelectorActivity;

public class CommonUtils {

	/** Opens the picker (or another screen of it) for a result; single picks one photo only. */
	public static void launchActivityForResult(Activity activity, Class<?> cls, boolean single,
			int requestCode) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra(PhotoSelectorActivity.KEY_SINGLE, single);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * The file path behind a content Uri (its MediaStore data column); a file Uri gives its own
	 * path. Null when the Uri names no file.
	 */
	public static String query(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}

package com.soltanix.im.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Picture helpers for uploads.
 */
public class ImageUtils {

	/** longest side of an upload picture, in pixels */
	private static final int THUMB_MAX_SIZE = 800;

	private static final int THUMB_QUALITY = 80;

	/**
	 * A smaller copy of the picture for upload: scaled so its longest side is at most 800 pixels
	 * and saved as a JPEG (quality 80) named "thumb_" + the file name in the "thumbPic" cache
	 * folder. A picture already that small, or one that cannot be decoded or written, gives the
	 * original path back.
	 */
	public static String getThumbPicPath(Context context, String imgPath) {
		if (imgPath == null || !new File(imgPath).exists()) {
			return imgPath;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);
		int longest = Math.max(options.outWidth, options.outHeight);
		if (longest <= 0 || longest <= THUMB_MAX_SIZE) {
			return imgPath;
		}
		// decode at the largest power-of-two reduction that stays above the target, then scale
		int sample = 1;
		while (longest / (sample * 2) >= THUMB_MAX_SIZE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
		if (bitmap == null) {
			return imgPath;
		}
		float scale = (float) THUMB_MAX_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (scale < 1f) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		File folder = new File(StorageUtils.getCacheDirectory(context, true), "thumbPic");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File thumb = new File(folder, "thumb_" + new File(imgPath).getName());
		try {
			OutputStream out = new FileOutputStream(thumb);
			try {
				if (!bitmap.compress(Bitmap.CompressFormat.JPEG, THUMB_QUALITY, out)) {
					return imgPath;
				}
			} finally {
				out.close();
				bitmap.recycle();
			}
		} catch (IOException e) {
			return imgPath;
		}
		return thumb.getPath();
	}
}

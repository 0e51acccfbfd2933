package nf.framework.core.util.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import nf.framework.core.util.io.ImageUtil;

/**
 * Gets one picture from the camera or the album, optionally through the system crop screen. The
 * screen that created it passes its onActivityResult on; the request codes are 10000 (camera),
 * 10001 (album) and 10002 (crop).
 */
public class CameraUtil {

	public static final int REQUEST_CODE_TAKE_PHOTO = 10000;
	public static final int REQUEST_CODE_SELECT_PIC = 10001;
	public static final int REQUEST_CODE_CROP = 10002;

	/**
	 * What the picking gave: the picture's file and the decoded picture, both null when nothing
	 * was picked (cancelled, or the crop screen is still to come).
	 */
	public static class CameraResponse {
		private String picPath;
		private Bitmap bitmap;

		public CameraResponse(String picPath, Bitmap bitmap) {
			this.picPath = picPath;
			this.bitmap = bitmap;
		}

		public String getPicPath() {
			return picPath;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}
	}

	/** Must be an Activity: the pickers are started for a result. */
	private Context context;
	private boolean isCrop = false;
	/** The file the camera writes to. */
	private File photoFile;
	/** The file the crop screen writes to. */
	private File cropFile;
	/** An album picture that had no file path, copied here. */
	private File copiedFile;
	private Bitmap bitmap;

	public CameraUtil(Context context) {
		this.context = context;
	}

	/**
	 * Opens the camera; the photo goes to a new file in the app's external cache.
	 */
	public void takePhoto(boolean isCrop) {
		this.isCrop = isCrop;
		photoFile = newCacheFile("camera");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		((Activity) context).startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
	}

	/**
	 * Opens the album to pick one picture, without cropping.
	 */
	public void selectPic() {
		this.isCrop = false;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		((Activity) context).startActivityForResult(intent, REQUEST_CODE_SELECT_PIC);
	}

	/**
	 * Never null. A picture comes back for the camera or album when no crop was asked for, and for
	 * the crop; with crop asked for, the camera's answer starts the crop screen instead.
	 */
	public CameraResponse onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return new CameraResponse(null, null);
		}
		String path = null;
		switch (requestCode) {
		case REQUEST_CODE_TAKE_PHOTO:
			if (photoFile != null) {
				path = photoFile.getPath();
			}
			break;
		case REQUEST_CODE_SELECT_PIC:
			if (data != null && data.getData() != null) {
				path = getPathFromUri(data.getData());
			}
			break;
		case REQUEST_CODE_CROP:
			if (cropFile != null) {
				path = cropFile.getPath();
			}
			return decode(path);
		default:
			return new CameraResponse(null, null);
		}
		if (path != null && isCrop) {
			startCrop(Uri.fromFile(new File(path)));
			return new CameraResponse(null, null);
		}
		return decode(path);
	}

	/**
	 * Frees the last picture and deletes the files this helper made (not the album's own).
	 */
	public void onDestroy() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
		deleteFile(photoFile);
		deleteFile(cropFile);
		deleteFile(copiedFile);
		photoFile = null;
		cropFile = null;
		copiedFile = null;
	}

	private CameraResponse decode(String path) {
		if (path == null || !new File(path).exists()) {
			return new CameraResponse(null, null);
		}
		bitmap = ImageUtil.decodeBitmapFromFile(path);
		return new CameraResponse(path, bitmap);
	}

	private void startCrop(Uri uri) {
		cropFile = newCacheFile("crop");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		((Activity) context).startActivityForResult(intent, REQUEST_CODE_CROP);
	}

	/**
	 * The file behind an album uri: its media DATA column, a file uri's path, or else a copy of the
	 * uri's bytes in the cache.
	 */
	private String getPathFromUri(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					String path = cursor.getString(0);
					if (path != null && new File(path).exists()) {
						return path;
					}
				}
			} finally {
				cursor.close();
			}
		}
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			copiedFile = newCacheFile("album");
			OutputStream out = new FileOutputStream(copiedFile);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
			return copiedFile.getPath();
		} catch (IOException e) {
			return null;
		}
	}

	private File newCacheFile(String prefix) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
	}

	private static void deleteFile(File file) {
		if (file != null && file.exists()) {
			file.delete();
		}
	}
}

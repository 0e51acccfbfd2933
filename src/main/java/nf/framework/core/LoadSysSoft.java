package nf.framework.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands work over to the phone's own apps: the market, the dialler, the package installer, the
 * album and document viewers.
 */
public class LoadSysSoft {

	/**
	 * Opens the app's page in the market app, e.g. to rate it.
	 */
	public void OpenMarketApp(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Opens the dialler with the number filled in; the user places the call there.
	 */
	public void OpenCallPhone(Context context, String mobile) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Starts the system installer on a downloaded apk.
	 */
	public void defalutInstall(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Adds the picture file to the camera album under pictureName and asks the media scanner to
	 * index the file; true when the album took it.
	 */
	public boolean saveToCamenaAlbum(Context context, String pictureName, String picturePath)
			throws FileNotFoundException {
		// Decoded here with BitmapFactory, so the album gets the picture wherever ImageDecoder is
		// missing (as on the Robolectric host); an unreadable file is not found.
		Bitmap picture = BitmapFactory.decodeFile(picturePath);
		if (picture == null) {
			throw new FileNotFoundException(picturePath);
		}
		String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), picture,
				pictureName, null);
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(new File(picturePath))));
		return url != null;
	}

	public static Intent getTextFileIntent(String filePath) {
		return getFileIntent(filePath, "text/plain");
	}

	public static Intent getPptFileIntent(String filePath) {
		return getFileIntent(filePath, "application/vnd.ms-powerpoint");
	}

	public static Intent getWordFileIntent(String filePath) {
		return getFileIntent(filePath, "application/msword");
	}

	public static Intent getExcelFileIntent(String filePath) {
		return getFileIntent(filePath, "application/vnd.ms-excel");
	}

	public static Intent getPdfFileIntent(String filePath) {
		return getFileIntent(filePath, "application/pdf");
	}

	/**
	 * An intent that opens the local file in an app that views this MIME type.
	 */
	private static Intent getFileIntent(String filePath, String mimeType) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), mimeType);
		return intent;
	}
}

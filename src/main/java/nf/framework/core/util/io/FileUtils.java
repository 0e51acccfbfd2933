package nf.framework.core.util.io;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * Files and folders on the device and in the app's assets; text is UTF-8.
 */
public class FileUtils {

	/**
	 * True when a file or folder exists at this absolute path.
	 */
	public static boolean isAbsolutePackageExist(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * The whole file as text.
	 */
	public static String read(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return readStream(in);
		} finally {
			in.close();
		}
	}

	/**
	 * Replaces the file's content with the text.
	 */
	public static void write(File file, String data) throws IOException {
		OutputStream out = new FileOutputStream(file, false);
		try {
			out.write(data.getBytes("UTF-8"));
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * Deletes the file; true when it is gone afterwards.
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		if (file.isFile()) {
			return file.delete();
		}
		return !file.exists();
	}

	/**
	 * Deletes everything in the folder, then the folder itself.
	 */
	public static boolean deleteDirectory(String path) {
		File dir = new File(path);
		if (!dir.isDirectory()) {
			return false;
		}
		boolean result = true;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					result &= deleteDirectory(file.getPath());
				} else {
					result &= file.delete();
				}
			}
		}
		return dir.delete() && result;
	}

	/**
	 * The size of a file, or of everything below a folder, in bytes.
	 */
	public static long getFileSize(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	/**
	 * A byte count for people, two decimals: 512 gives "512.00B", 2048 "2.00K", then "M" and "G".
	 */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return df.format((double) size) + "B";
		} else if (size < 1024 * 1024) {
			return df.format((double) size / 1024) + "K";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format((double) size / (1024 * 1024)) + "M";
		}
		return df.format((double) size / (1024 * 1024 * 1024)) + "G";
	}

	/**
	 * An asset's text, e.g. "emailsuffix.txt"; null when the asset cannot be read.
	 */
	public static String getAssetFileContent(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			try {
				return readStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	private static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toString("UTF-8");
	}

	/**
	 * Closes c if it is not null; an error on closing is ignored.
	 */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing left to do with a stream that fails to close
			}
		}
	}
}

/*
 * Downloads one URL to a local file on a background thread and reports progress percentages and
 * the final path to a callback on the UI thread. doInBackground ignores its parameters and uses
 * the URL and path given to the constructor. The callback receives the save path on success, or
 * null when the download fails.
 */
package com.jalnetor.zzs.net;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadProgressTask extends AsyncTask<String, Integer, String> {
	Context mcontext;
	String urlPath;
	String savePath;
	/**
	 * Read buffer of 4 KB.
	 */
	private int cachePoolSize = 1024 * 4;

	public interface DownLoadTaskExcuteFinishedCallBack {
		void onDownLoadTaskExcuteFinished(String filePath);

		void onDownLoadingProgressUpdate(Integer... progress);
	}

	private DownLoadTaskExcuteFinishedCallBack mCallBack;

	public DownLoadProgressTask(Context mcontext, String urlPath,
			String savePath, DownLoadTaskExcuteFinishedCallBack callBack) {
		this.mcontext = mcontext;
		this.urlPath = urlPath;
		this.savePath = savePath;
		this.mCallBack = callBack;
	}

	@Override
	public String doInBackground(String... params) {
		String resultStr = null;
		HttpURLConnection connection = null;
		try {
			URL url = new URL(urlPath);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(1000 * 20);
			connection.connect();
			// Only a 200 response is saved; any other code falls through and returns null.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inStream = null;
				String contentType = connection.getContentType();
				inStream = connection.getInputStream();
				try {
				// Only content types starting with application/ are written; a text/html page, for
				// instance, is skipped and the result stays null.
				if (contentType != null
						&& contentType.startsWith("application/")) {
					int streamLen = connection.getContentLength();
					int readLen = 0;
					int readSum = 0;
					OutputStream output = new FileOutputStream(savePath);
					try {
					BufferedInputStream b = new BufferedInputStream(inStream);
					byte buffer[] = new byte[cachePoolSize];
					// Progress is published only when the server sent a length: 2,000,000 read of
					// 4,000,000 gives 50, while a missing length (-1) sends no updates.
					while ((readLen = b.read(buffer)) > 0) {
						output.write(buffer, 0, readLen);
						readSum += readLen;
						// long math keeps the percentage correct for large files
						if (streamLen > 0)
							publishProgress((int) (readSum * 100L / streamLen));
					}
					output.flush();
					} finally {
					output.close();
					}
					// The path is set only after the file has been flushed and closed, so a failed
					// write leaves it null.
					resultStr = savePath;
				}
				} finally {
				if (inStream != null)
					inStream.close();
				}
			}
		} catch (Exception e) {
		}
		// Reached after success and after any exception, since all of them are caught above.
		if (connection != null)
			connection.disconnect();
		return resultStr;

	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		if (mCallBack != null) {
			mCallBack.onDownLoadingProgressUpdate(progress);
		}
	}

	@Override
	public void onPostExecute(String result) {
		if (mCallBack != null) {
			// Receives null when the download failed, so callbacks must check the path.
			mCallBack.onDownLoadTaskExcuteFinished(result);
		}
	}

}

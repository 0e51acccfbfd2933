/*
 * Moves a temporary image file into a folder named after the app package on external storage and
 * registers it with the system album off the main thread. The constructor creates the folder and
 * onPreExecute shows a progress dialog. doInBackground picks a free random name, renames the file
 * and calls LoadSysSoft.saveToCamenaAlbum. onPostExecute shows a toast with the result and
 * dismisses the dialog.
 */
package com.jalnetor.zzs;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

import nf.framework.core.LoadSysSoft;
import nf.framework.expand.dialog.ProgressDialog;

class SavePicAlbumAsyncTask extends AsyncTask<String, Integer, Boolean> {

	Context mcontext = null;
	String localTempBitPath = null;
	ProgressDialog spdialog = null;
	private String mPicPackagePath = null;

	public SavePicAlbumAsyncTask(Context context, String localBitPath) {
		this.localTempBitPath = localBitPath;
		this.mcontext = context;
		// For example, for a package named a.b the folder is the external storage root followed by
		// a.b.
		mPicPackagePath = Environment.getExternalStorageDirectory()
				+ File.separator + this.mcontext.getPackageName();
		File dir = new File(mPicPackagePath);
		if (!dir.exists()) {
			dir.mkdir();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		spdialog = new ProgressDialog(mcontext);
		spdialog.show();
	}

	@Override
	protected Boolean doInBackground(String... paths) {
		Boolean result = false;

		if (localTempBitPath == null) {
			return false;
		}

		// An empty path returns false before any file is touched, so onPostExecute shows the
		// failure toast.
		if (TextUtils.isEmpty(localTempBitPath)) {
			return false;
		}
		// The suffix is 0 to 9999, e.g. "izx_4821.jpg"; a name already in the folder is drawn again.
		int random;
		String pictureName;
		String destPath;
		do {
			random = (int) (Math.random() * 10000);
			pictureName = "izx_" + random + ".jpg";
			destPath = mPicPackagePath + File.separator + pictureName;
		} while (new File(destPath).exists());
		File tempfile = new File(localTempBitPath);
		tempfile.renameTo(new File(destPath));
		try {
			result = new LoadSysSoft().saveToCamenaAlbum(mcontext, pictureName,
					destPath);
		} catch (Exception e) {
			// Any exception from the album call is reported as failure, so onPostExecute shows the
			// failure toast.
			result = false;
		}

		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {

		if (result == false) {

			Toast.makeText(mcontext, "保存失败", Toast.LENGTH_SHORT).show();

		} else {

			Toast.makeText(mcontext, "已保存到相册", Toast.LENGTH_SHORT).show();
		}

		// The dialog is dismissed only after the toast, whatever the result.
		if (spdialog != null && spdialog.isShowing()) {
			spdialog.dismiss();
		}
	}
}

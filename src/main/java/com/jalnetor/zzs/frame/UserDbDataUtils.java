/*
 * Gives access to a prebuilt SQLite database, userinfo.db, kept in the app files directory.
 * Looking up the path copies R.raw.userinfo into place when the file is missing, so both
 * isUserDbExist and building DatabaseHelper can create the file. open() creates the helper and a
 * readable handle once and reuses them; the one-argument-per-clause GetData queries that handle,
 * so open() must be called first. DBDialogTask is an AsyncTask that unpacks zip entries next to a
 * given path and reports progress.
 */
package com.jalnetor.zzs.frame;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.util.Log;

import com.jalnetor.zzs.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import nf.framework.core.util.io.FileUtils;

public class UserDbDataUtils {
	/**
	 * Used for the files directory and for raw resources.
	 */
	private final Context mCtx; // 需要上下文环境

	// 数据库基本信息
	private static final String DATABASE_NAME = "userinfo.db";

	private DatabaseHelper mDbHelper;
	/**
	 * Set by open() or setmDb; GetData without an explicit database queries this handle.
	 */
	private SQLiteDatabase mDb;

	public UserDbDataUtils(Context ctx) {
		this.mCtx = ctx;
	}

	public boolean isUserDbExist() {
		// The path lookup copies the bundled file first, so this returns true whenever that copy
		// succeeds.
		return new File(getDatabasePath()).exists();
	}

	/**
	 * 获得数据库位置，数据库放在应用 files 目录中
	 * 
	 * @return 数据库路径
	 */
	private String getDatabasePath() {
		String path = "";
		String DATABASE_DIRECTORY = mCtx.getFilesDir().getPath();
		path = DATABASE_DIRECTORY + File.separator + DATABASE_NAME;
		// The import runs only when the file is absent, so an existing database is never
		// overwritten.
		if (!(new File(path).exists())) {
			// 数据库不存在的时候导入数据库
			inputDatabaseFile(path);
		}
		return path;
	}

	/**
	 * 导入数据库文件
	 * 
	 * @param dbfile
	 *            数据库路径
	 * @return true 导入成功，false 未导入
	 */
	private boolean inputDatabaseFile(String dbfile) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			if (!(new File(dbfile).exists())) {
				is = this.mCtx.getResources().openRawResource(
						R.raw.userinfo); // 获得res中的文件
				fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[2048];
				int count = 0;
				// The copy stops when read returns 0 or -1.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
				return true;
			}
		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			// The stream is closed before the partial file is deleted, so the next path lookup
			// copies the file again.
			FileUtils.closeQuietly(fos);
			new File(dbfile).delete();
		} finally {
			FileUtils.closeQuietly(fos);
			FileUtils.closeQuietly(is);
		}
		return false;
	}

	protected OnDBInstalledListener onDBInstalledListener;

	public interface OnDBInstalledListener {

		void OnDBInstalled();
	}

	public void setOnDBInstalledListener(
			OnDBInstalledListener onDBInstalledListener) {

		this.onDBInstalledListener = onDBInstalledListener;
	}

	/**
	 * 打开数据库，返回数据库操作对象
	 * 
	 * @return 当前对象
	 * @throws SQLException
	 */
	public UserDbDataUtils open() throws SQLException {

		if (mDbHelper == null)
			this.mDbHelper = new DatabaseHelper(this.mCtx);

		if (mDb == null)
			mDb = mDbHelper.getReadableDatabase();

		// After close(), mDb still points to a closed database, so this check reopens it through
		// the helper.
		if (!mDb.isOpen()) {
			this.mDb = mDbHelper.getReadableDatabase();
		}
		return this;
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		// Closing the helper closes its database but keeps mDb, which open() then reopens.
		if (mDbHelper != null)
			mDbHelper.close();

	}

	/**
	 * 数据库帮助类
	 */
	public class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context) {
			// The absolute path is passed as the database name, so the helper opens the copied
			// file. The empty onCreate and onUpgrade leave the schema as it is in the bundled
			// file.
			super(context, getDatabasePath(), null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	/**
	 * Unpacks the entries of a zip raw resource into the parent directory of params[0] and
	 * publishes the running byte count.
	 */
	class DBDialogTask extends AsyncTask<String, Integer, Integer> {

		int StreamLen;

		@Override
		protected Integer doInBackground(String... params) {
			int readSum = 0;
			int len = 1024;
			byte[] buffer = new byte[len];
			int readCount = -1;
			ZipEntry ze = null;
			InputStream inputStream = null;
			ZipInputStream zin = null;
			String path = params[0];
			try {
				inputStream = mCtx.getResources().openRawResource(0);
				String parent = new File(path).getParent();
				zin = new ZipInputStream(new BufferedInputStream(
						inputStream));
				while ((ze = zin.getNextEntry()) != null) {
					BufferedInputStream b = new BufferedInputStream(zin);
					// Holds the size of the most recent entry, and this is what the task returns;
					// ZipEntry.getSize() is -1 when the size is unknown.
					StreamLen = (int) ze.getSize();
					String fp = parent + File.separator + ze.getName();
					// Creates the entry's folders before writing; the folder is the text before
					// the last '/'.
					File of = new File(fp.substring(0, fp.lastIndexOf('/')));
					if (!of.exists()) {
						of.mkdirs();
					}

					if (!new File(fp).isDirectory()) {
						OutputStream output = new FileOutputStream(fp);
						try {
							while ((readCount = b.read(buffer)) != -1) {
								output.write(buffer, 0, readCount);
								readSum += readCount;
								// readSum is never reset between entries, so progress is the total
								// bytes written across all entries.
								publishProgress(readSum);
							}
							output.flush();
						} finally {
							output.close();
						}
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				FileUtils.closeQuietly(zin);
				FileUtils.closeQuietly(inputStream);
			}

			return StreamLen;
		}

	}

	public Cursor GetData(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		// Throws if open() has not been called, because mDb is still null.
		return mDb.query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy);
	}

	public Cursor GetData(SQLiteDatabase db, String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		// Uses the database passed in, whatever the state of open() or close().
		return db.query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy);
	}

	public SQLiteDatabase getmDb() {
		return mDb;
	}

	public void setmDb(SQLiteDatabase mDb) {
		// Replaces the handle that GetData uses; close() still closes only the helper's database.
		this.mDb = mDb;
	}
}

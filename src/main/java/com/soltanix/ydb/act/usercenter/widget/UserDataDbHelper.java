/*
 * Installs and opens a SQLite database shipped as a zipped raw resource. InstallDatabase runs on a
 * new thread. If both the database file and the config file already exist, it reads the config and
 * checks connectivity; otherwise it lets SQLiteOpenHelper create the file, closes it, and unzips
 * the resource into the databases directory. The install listener then fires on that same worker
 * thread, but only if the database file exists. open lazily creates the helper and a readable
 * handle, which getmDb and the first GetData use.
 */
package com.soltanix.ydb.act.usercenter.widget;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soltanix.ydb.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import nf.framework.core.util.android.CheckInternet;

public class UserDataDbHelper {

	/* 解压后的数据库文件名称 */
	private static final String DATABASE_NAME = "userInfo.db";
	private static final String CONFIG_FILENAME = "config.xml";
	/* 数据库的版本 */
	private static final int DATABASE_VERSION = 1;
	/* 以zip压缩的数据库Raw资源 */
	private static int mDBRawResource = R.raw.userinfo_db;

	private final Context mCtx;

	public UserDataDbHelper(final Context ctx) {
		mCtx = ctx;
		if (mDBRawResource == 0) {
			new Exception("必须指定以zip压缩的数据库Raw文件");
		}
	}

	public boolean isUserDbExist() {
		// getDatabasePath resolves the name inside the app's private databases directory; the
		// config file is looked up in the same directory.
		File dbFile = mCtx.getDatabasePath(DATABASE_NAME);
		return dbFile.exists();
	}

	public String getUserDbPath() {
		File dbFile = mCtx.getDatabasePath(DATABASE_NAME);
		return dbFile.getPath();
	}

	public boolean isUserDbConfigExist() {
		File configFile = mCtx.getDatabasePath(CONFIG_FILENAME);
		return configFile.exists();
	}

	public String getUserDbConfigPath() {
		File dbFile = mCtx.getDatabasePath(CONFIG_FILENAME);
		return dbFile.getPath();
	}

	protected UserDataDbHelper.OnDBInstalledListener onDBInstalledListener;

	/**
	 * 设置数据库安装监听接口
	 */
	public void setOnDBInstalledListener(final OnDBInstalledListener onDBInstalledListener) {
		this.onDBInstalledListener = onDBInstalledListener;
	}

	/**
	 * 安装数据库，通过压缩包来实现数据库的安装
	 */
	public void InstallDatabase() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Both files must exist to skip installation; if either is missing, the zip is
				// unpacked again.
				if (isUserDbExist() && isUserDbConfigExist()) {
					if (isUserDbConfigExist()) {
						File configFile = new File(getUserDbConfigPath());
						if (configFile.exists()) {
							final CommonFileUpdateUntility cfu = new CommonFileUpdateUntility();
							cfu.getCommonFileVO(configFile);
						}
					}
					try {
						if (isUserDbConfigExist()) {
							// Any exception from the connectivity check is swallowed, so the
							// listener below still runs.
							CheckInternet.checkInternet(mCtx);
						}
					} catch (Exception ex) {
					}
				} else {
					// Opening a readable database creates the file and its directory. Closing it
					// releases the handle before the unzipped contents are written over it.
					mDbHelper = new DatabaseHelper(mCtx);
					SQLiteDatabase sdbreader = mDbHelper.getReadableDatabase();
					sdbreader.close();
					close();
					DBDialogTask dialogTask = new DBDialogTask();
					// Runs directly on this worker thread; DBDialogTask is a plain class here.
					dialogTask.doInBackground(getUserDbPath());
				}
				// Called on the background thread, so a listener that touches views must post the
				// work to the UI thread.
				if (onDBInstalledListener != null && isUserDbExist()) {
					onDBInstalledListener.OnDBInstalled();
				}
			}
		}).start();
	}

	public class DBDialogTask {
		int StreamLen = 0;

		protected void doInBackground(final String... arg0) {
			InputStream is = null;
			ZipInputStream inzip = null;
			// The first argument is the database path; zip entries are written relative to its
			// parent directory.
			final String path = arg0[0];
			int readSum = 0;
			byte[] buffer = new byte[1024];
			int count = 0;
			try {
				// 获取Raw资源
				is = mCtx.getResources().openRawResource(mDBRawResource);
				// 获取数据库的路径目录
				final String dbfoldernames = new File(path).getParent();
				final BufferedInputStream bis = new BufferedInputStream(is);
				// 创建的是对zip格式的数据
				inzip = new ZipInputStream(bis);
				ZipEntry zipEntry = null;
				while ((zipEntry = inzip.getNextEntry()) != null)// 循环读出压缩包里面的文件并写到指定目录中
				{
					final BufferedInputStream biss = new BufferedInputStream(inzip);
					// ZipEntry.getSize returns -1 when the size is not recorded in the archive.
					StreamLen = (int) zipEntry.getSize();
					// For example, an entry named "a/b.db" is written to <databases>/a/b.db, and
					// any existing file at that path is overwritten.
					final String filename = dbfoldernames + File.separator
							+ zipEntry.getName();
					final int indexs = filename.lastIndexOf('/');
					final File createfile = new File(filename.substring(0, indexs));
					if (!createfile.exists()) {
						createfile.mkdirs();
					}
					// A directory entry's name ends in "/", so the mkdirs above already created
					// it, and the write is skipped.
					if (!(new File(filename).isDirectory())) {
						OutputStream out = new FileOutputStream(filename);
						try {
							// Reads through the zip stream, which reports -1 at the end of the
							// current entry; getNextEntry then moves to the next one.
							while ((count = biss.read(buffer)) != -1) {
								out.write(buffer, 0, count);
								readSum += count;
							}
							out.flush();
						} finally {
							out.close();
						}
					}
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				// The partial database file is deleted, so isUserDbExist reports false and a later
				// install unpacks again.
				new File(path).delete();
			} finally {
				try {
					// Closing the zip stream also closes the streams it wraps; the raw stream is
					// closed directly only if the zip wrapper was never created.
					if (inzip != null) {
						inzip.close();
					} else if (is != null) {
						is.close();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * 数据库帮助类
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(final Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Both callbacks are empty because the schema and data come from the zip; the helper only
		 * creates and opens the file.
		 */
		@Override
		public void onCreate(final SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		}
	}

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	/**
	 *
	 * @return 打开的数据库，可以调用读写操作
	 * @throws android.database.SQLException
	 *             获取不到数据库时，抛出异常
	 */
	public UserDataDbHelper open() throws SQLException {
		// Repeated calls reuse the helper and handle, and a handle closed by close() is reopened
		// here.
		if (mDbHelper == null) {
			mDbHelper = new DatabaseHelper(mCtx);
		}
		if (mDb == null) {
			mDb = mDbHelper.getReadableDatabase();
		}
		if (!mDb.isOpen()) {
			mDb = mDbHelper.getReadableDatabase();
		}
		return this;
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		// SQLiteOpenHelper.close closes the database it opened, so mDb is closed too until open()
		// is called again.
		if (this.mDbHelper != null) {
			this.mDbHelper.close();
		}
	}

	public Cursor GetData(final String table, final String[] columns, final String selection,
			final String[] selectionArgs, final String groupBy, final String having, final String orderBy) {
		// Queries the handle held in mDb, so open() must have run first.
		return mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public Cursor GetData(final SQLiteDatabase database, final String table, final String[] columns,
			final String selection, final String[] selectionArgs, final String groupBy, final String having,
			final String orderBy) {
		// Variant for a database handle the caller already holds, such as the one returned by
		// getmDb.
		return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	/**
	 * @return the mDb
	 */
	public SQLiteDatabase getmDb() {
		return mDb;
	}

	/**
	 * @param mDb
	 *            the mDb to set
	 */
	public void setmDb(final SQLiteDatabase mDb) {
		this.mDb = mDb;
	}

	// 安装数据库的监听接口
	public interface OnDBInstalledListener {
		public void OnDBInstalled();

	}
}

/*
 * Records voice messages through a press-and-hold gesture, shows a dialog with volume feedback,
 * uploads finished recordings and downloads received voice files into a local cache. On press, the
 * touch listener starts an AudioRecorder and a timing thread. That thread counts elapsed time,
 * samples amplitude and posts messages to recordHandler, either to refresh the volume image or to
 * stop at the time limit. On release, recording stops, and the file is dropped (too short or
 * failed stop), skipped (slid up to cancel) or handed to ChatManager for upload. recordState,
 * moveState, recodeTime and voiceValue are shared between the UI and timing threads, and
 * mRecorderLock keeps stop and amplitude reads apart.
 */
package com.soltanix.im.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnetor.zzs.UserInfoSharepre;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.soltanix.im.inter.OnUploadFileListener;
import com.soltanix.im.mqservice.ChatManager;
import com.soltanix.im.vo.VoiceMessageBody;
import com.soltanix.im.vo.VoiceMsgVO;
import com.soltanix.ydb.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import nf.framework.core.exception.LogUtil;
import nf.framework.core.util.io.FileUtils;
import nf.framework.expand.widgets.NFToast;

public class VoiceRecorder extends BaseDataManager {
	private static final int RECORD_OFF = 0;

	private static final int RECORD_ON = 1;

	/**
	 * Limit in seconds, compared against recodeTime, which grows by 0.15 per 150 ms tick, so about
	 * 400 ticks reach it.
	 */
	private static final int MAX_RECORD_TIME = 60;

	/**
	 * A release with less than this many seconds recorded deletes the file and shows a warning
	 * instead of uploading.
	 */
	private static final int MIN_RECORD_TIME = 1;

	public static final String suffixAMR = ".amr";

	private AudioRecorder mAudioRecorder;

	/**
	 * Held around both stop() and getAmplitude() so the timing thread never samples a recorder
	 * that is being stopped.
	 */
	private final Object mRecorderLock = new Object();

	/**
	 * Volatile because the timing thread loops on it; setting RECORD_OFF on the UI thread is what
	 * ends that loop.
	 */
	private volatile int recordState = 0;

	/**
	 * Elapsed seconds counted from sleeps, not the clock; it is truncated to int on upload, so
	 * 7.35 becomes 7.
	 */
	private volatile float recodeTime = 0.0f;

	private volatile double voiceValue = 0.0;

	private float downY;

	/**
	 * True while the finger is in the cancel zone; it suppresses amplitude refreshes and the
	 * upload on release.
	 */
	private volatile boolean moveState = false;
	private Dialog mRecordDialog;
	private Context mContext;
	private ImageView mIvRecVolume;
	private TextView mTvRecordDialogTxt;

	public VoiceRecorder(Context context) {
		this.mContext = context;
	}

	/**
	 * Stores uploadFileListener in a field because the time-limit path in recordHandler uploads
	 * with it. The returned listener always returns false, so the view's own touch handling still
	 * runs.
	 */
	public View.OnTouchListener getOnTouchListener(final OnVoiceBtnTouchListener listener, final OnUploadFileListener uploadFileListener) {
		mUploadFileListener = uploadFileListener;
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					LogUtil.d(TAG, "OnTouchListenerOnTouchListener");
					// Cleared on each press so drag tracking works again after a previous
					// time-limit stop.
					isForceStop = false;
					listener.beforeRecord();
					// A second press while already recording does nothing.
					if (recordState != RECORD_ON) {
						mAudioRecorder = new AudioRecorder(mContext);
						downY = event.getY();
						deleteOldFile();
						// Builds the file name as cache folder plus userId, underscore, current
						// millis and .amr, for example voiceRecord/42_<millis>.amr.
						currentPath = VoiceRecorder.getVoiceCacheFolder(mContext) + (getFilename() + VoiceRecorder.suffixAMR);
						mAudioRecorder.setAmrPath(currentPath);
						try {
							mAudioRecorder.start();
							// Set only after start() succeeds, so a failed start leaves no timer
							// thread and no dialog.
							recordState = RECORD_ON;
							recordTimethread();
							showVoiceDialog(0);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (!isForceStop) {
						float moveY = event.getY();
						// sliding far enough up switches to cancel mode, sliding back restores it
						if (downY - moveY > 50) {
							moveState = true;
							showVoiceDialog(1);
						}
						// Between 20 and 50 pixels nothing changes. With downY 400, moving to 340
						// (60 up) enters cancel mode, and moving back to 370 (30 up) keeps it.
						if (downY - moveY < 20) {
							moveState = false;
							showVoiceDialog(0);
						}
					}
					break;

				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// After the time-limit handler has already stopped recording, the state is
					// RECORD_OFF and this release does nothing.
					if (recordState == RECORD_ON) {
						// Switched off before stopping so the timing loop exits and its locked
						// re-check skips getAmplitude.
						recordState = RECORD_OFF;
						if (mRecordDialog.isShowing()) {
							mRecordDialog.dismiss();
						}
						boolean stopped = true;
						try {
							synchronized (mRecorderLock) {
								mAudioRecorder.stop();
							}
							// Interrupting wakes the thread from its sleep; it then sees
							// RECORD_OFF and leaves the loop.
							mRecordThread.interrupt();
							voiceValue = 0.0;
						} catch (IOException e) {
							e.printStackTrace();
							stopped = false;
						}
						// Released inside the cancel zone: no toast and no upload.
						if (!moveState) {
							// For example, a release at 0.9 s is below 1, so the file is deleted
							// and the path cleared.
							if (recodeTime < MIN_RECORD_TIME) {
								showWarnToast("录音时间太短");
								deleteOldFile();
								currentPath = null;

							} else if (!stopped) {
								// A recorder that failed to stop left a broken file: it is not
								// uploaded.
								deleteOldFile();
								currentPath = null;
							} else {
								ChatManager.getInstance().asyncUploadVoicePath(mContext, mAudioRecorder.getAmrPath(), (int) recodeTime, uploadFileListener);
							}
						}
						moveState = false;
					}
				}
				return false;
			}
		};
	}

	/**
	 * Needs mAudioRecorder to be set, which happens on the first press. A missing or empty path is
	 * a no-op.
	 */
	void deleteOldFile() {
		String strPath = mAudioRecorder.getAmrPath();
		if (TextUtils.isEmpty(strPath)) {
			return;
		}
		File file = new File(strPath);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * The dialog is built once and reused. Flag 1 shows the release-to-cancel hint, any other
	 * value shows the slide-up hint, and show() runs on every call.
	 */
	void showVoiceDialog(int flag) {
		if (mRecordDialog == null) {
			mRecordDialog = new Dialog(mContext, R.style.DialogStyle);
			mRecordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mRecordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mRecordDialog.setContentView(R.layout.record_dialog);
			mIvRecVolume = (ImageView) mRecordDialog.findViewById(R.id.record_dialog_img);
			mTvRecordDialogTxt = (TextView) mRecordDialog.findViewById(R.id.record_dialog_txt);
		}
		switch (flag) {
		case 1:
			mIvRecVolume.setImageResource(R.drawable.record_cancel);
			mTvRecordDialogTxt.setText("松开手指可取消录音");

			break;
		default:
			mIvRecVolume.setImageResource(R.drawable.shouzhishanghua_6);

			mTvRecordDialogTxt.setText("向上滑动可取消录音");
			break;
		}
		mTvRecordDialogTxt.setTextSize(14);
		mRecordDialog.show();
	}

	void showWarnToast(String toastText) {
		NFToast.toast(mContext, R.drawable.record_warning, toastText, Toast.LENGTH_SHORT);
	}

	private Thread mRecordThread;
	// counts recording time and samples the amplitude while recording is on
	private Runnable recordThread = new Runnable() {

		@Override
		public void run() {
			recodeTime = 0.0f;
			while (recordState == RECORD_ON) {
				if (recodeTime >= MAX_RECORD_TIME) {
					recordHandler.sendEmptyMessage(0);
				} else {
					try {
						Thread.sleep(150);
						recodeTime += 0.15;
						// Skipped in cancel mode so the cancel image shown by the drag is not
						// overwritten by a volume image.
						if (!moveState) {
							synchronized (mRecorderLock) {
								// Re-checked under the lock because a release may have stopped the
								// recorder after the loop condition was tested.
								if (recordState == RECORD_ON) {
									voiceValue = mAudioRecorder.getAmplitude();
								}
							}
							recordHandler.sendEmptyMessage(1);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * Each recording gets a fresh thread running the shared runnable.
	 */
	void recordTimethread() {
		mRecordThread = new Thread(recordThread);
		mRecordThread.start();
	}

	// what == 1: refresh the volume image; what == 0: time limit reached, stop and upload
	@SuppressLint("HandlerLeak")
	public Handler recordHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				setDialogImage();
			} else if (msg.what == 0) {
				// Stops later move events from reopening the dialog while the finger is still
				// down.
				isForceStop = true;
				// Guards against the repeated 0 messages the timing loop posts before the state
				// changes.
				if (recordState == RECORD_ON) {
					showWarnToast("已经超出了录音限制" + MAX_RECORD_TIME + "s");
					recordState = RECORD_OFF;
					if (mRecordDialog.isShowing()) {
						mRecordDialog.dismiss();
					}
					boolean stopped = true;
					try {
						synchronized (mRecorderLock) {
							mAudioRecorder.stop();
						}
						mRecordThread.interrupt();
						voiceValue = 0.0;
					} catch (IOException e) {
						e.printStackTrace();
						stopped = false;
					}
					// No minimum-length check here, since the limit was reached. Only a failed
					// stop or cancel mode prevents the upload.
					if (!stopped) {
						deleteOldFile();
						currentPath = null;
					} else if (!moveState) {
						ChatManager.getInstance().asyncUploadVoicePath(mContext, mAudioRecorder.getAmrPath(), (int) recodeTime, mUploadFileListener);
					}
					moveState = false;
				}
			}
		}
	};
	private OnUploadFileListener mUploadFileListener;
	/**
	 * Computed once and shared by all instances.
	 */
	private static String voiceFolder;
	private String currentPath = null;
	private boolean isForceStop = false;
	private static final String TAG = "VoiceRecorder";

	/**
	 * Maps amplitude to six images; for example, 1500 shows image 3. Values exactly on a boundary
	 * (1000, 1400, 1800, 3000, 6000, 10000) match no branch and leave the image unchanged.
	 */
	void setDialogImage() {
		if (voiceValue < 1000.0) {
			mIvRecVolume.setImageResource(R.drawable.shouzhishanghua_1);
		} else if (voiceValue > 1000.0 && voiceValue < 1400.0) {
			mIvRecVolume.setImageResource(R.drawable.shouzhishanghua_2);
		} else if (voiceValue > 1400.0 && voiceValue < 1800.0) {
			mIvRecVolume.setImageResource(R.drawable.shouzhishanghua_3);
		} else if (voiceValue > 1800.0 && voiceValue < 3000.0) {
			mIvRecVolume.setImageResource(R.drawable.shouzhishanghua_4);
		} else if (voiceValue > 3000.0 && voiceValue < 6000.0) {
			mIvRecVolume.setImageResource(R.drawable.shouzhishanghua_5);
		} else if (voiceValue > 6000.0 && voiceValue < 10000.0) {
			mIvRecVolume.setImageResource(R.drawable.shouzhishanghua_6);
		} else if (voiceValue > 10000.0) {
			mIvRecVolume.setImageResource(R.drawable.shouzhishanghua_6);
		}

	}


	public interface OnVoiceBtnTouchListener {

		public void beforeRecord();
	}

	public static String getLocalVoicePathByUrl(Context context, VoiceMsgVO voiceMsg) {
		String result = voiceMsg.getUrl();
		if (URLUtil.isHttpUrl(result) || URLUtil.isHttpsUrl(result)) {
			String voiceName = result.substring(result.lastIndexOf(File.separator) + 1);
			if (!voiceName.endsWith(suffixAMR)) {
				voiceName += suffixAMR;
			}
			result = VoiceRecorder.getVoiceCacheFolder(context) + voiceName;
		}
		return result;
	}

	/**
	 * Creates the folder whenever it is missing, and returns it with a trailing separator so
	 * callers can append a file name.
	 */
	public static String getVoiceCacheFolder(Context context) {
		if (voiceFolder == null) {
			voiceFolder = StorageUtils.getCacheDirectory(context, true).getPath() + File.separator + "voiceRecord";
		}
		if (!new File(voiceFolder).exists()) {
			new File(voiceFolder).mkdirs();
		}
		return voiceFolder + File.separator;
	}

	/**
	 * Renames within the same directory and appends .amr if it is absent. Empty arguments are a
	 * no-op, and the rename result is ignored.
	 */
	public static void renameFile(String src, String newFileName) {

		if (TextUtils.isEmpty(src) || TextUtils.isEmpty(newFileName)) {
			return;
		}
		File f1 = new File(src);
		String target = f1.getParent() + File.separator + newFileName;
		if (!target.endsWith(suffixAMR)) {
			target += suffixAMR;
		}
		File f2 = new File(target);
		f1.renameTo(f2);
	}

	private static class DownLoadProgressTask extends AsyncTask<String, Integer, String> {
		String urlPath;

		String savePath;

		/**
		 * Copy buffer of 4 KB.
		 */
		private int cachePoolSize = 1024 * 4;

		private OnDownLoadFinishedCallBack mCallBack;

		public DownLoadProgressTask(String urlPath, String savePath, OnDownLoadFinishedCallBack callBack) {
			super();
			this.urlPath = urlPath;
			this.savePath = savePath;
			this.mCallBack = callBack;
		}

		@Override
		public String doInBackground(String... params) {
			String resultStr = null;
			HttpURLConnection connection = null;
			InputStream inStream = null;
			OutputStream output = null;
			int readSum = 0;
			try {
				URL url = null;
				url = new URL(urlPath);
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(20000);
				connection.connect();
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					String contentType = connection.getContentType();
					inStream = connection.getInputStream();
					if (contentType != null && contentType.startsWith("audio/")) {
						int StreamLen = connection.getContentLength();
						output = new FileOutputStream(savePath);
						BufferedInputStream bufferedStream = new BufferedInputStream(inStream);
						byte[] buffer = new byte[cachePoolSize];
						int readCount = 0;
						while ((readCount = bufferedStream.read(buffer)) > 0) {
							output.write(buffer, 0, readCount);
							readSum += readCount;
							// Progress is reported only when the length is known; for example,
							// 50000 of 200000 bytes gives 25.
							if (StreamLen > 0) {
								int progress = ((readSum * 100) / StreamLen);
								publishProgress(progress);
							}
						}
						output.flush();
						output.close();
						resultStr = savePath;
					}
				}
				if (inStream != null) {
					inStream.close();
				}
			} catch (Exception e) {
				// Any exception leaves resultStr null, so the file is deleted below.
				e.getStackTrace();
			} finally {
				FileUtils.closeQuietly(output);
				FileUtils.closeQuietly(inStream);
			}
			if (connection != null) {
				connection.disconnect();
			}
			// A failed download leaves no empty or partial file that a later play would take for
			// the voice.
			if (resultStr == null) {
				new File(savePath).delete();
			}
			return resultStr;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (mCallBack != null) {
				mCallBack.onDownLoadingProgressUpdate(values);
			}
		}

		@Override
		public void onPostExecute(String result) {
			if (mCallBack != null) {
				// Receives savePath once the audio is written, or null when the download failed.
				mCallBack.onDownLoadTaskExcuteFinished(result);
			}
		}
	}


	/**
	 * The download starts even when the local file already exists, and it overwrites that file.
	 */
	public static void asyncFetchMessage(Context context, VoiceMessageBody messageBody, final OnDownLoadFinishedCallBack callBack) {
		String voiceLocalPath = getLocalVoicePathByUrl(context, messageBody.getVoiceMsg());
		File f = new File(voiceLocalPath);
		// Creates an empty file at the local path if absent. A successful download overwrites it;
		// a failed one deletes it.
		if (!f.exists()) {
			try {
				new File(voiceLocalPath).createNewFile();
			} catch (IOException e1) {

			}
		}
		new DownLoadProgressTask(messageBody.getVoiceMsg().getUrl(), voiceLocalPath, callBack).execute();
	}

	public interface OnDownLoadFinishedCallBack {
		public void onDownLoadingProgressUpdate(Integer... values);

		public void onDownLoadTaskExcuteFinished(String result);
	}

	/**
	 * Produces userId, underscore and current millis, so names differ per user and per
	 * millisecond.
	 */
	private String getFilename() {
		int userId = UserInfoSharepre.getInstance(mContext).getUserId();
		return userId + "_" + System.currentTimeMillis();
	}
}

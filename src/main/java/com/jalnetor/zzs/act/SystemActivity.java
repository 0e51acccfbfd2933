/*
 * Runs the startup check screen in one of two modes chosen by the intent extras, with
 * SoftCheckInfo taking precedence when both are present. In data mode it downloads an initial-data
 * zip, unpacks it into the app's files directory and moves on to the tab screen. In server mode it
 * shows the server's title and message with one button whose tag holds the check status. The
 * shared download callback picks its action from which of softCheckInfo and serverCheckInfo is
 * set, and onBackPressed serves as the exit to the tab screen.
 */
package com.jalnetor.zzs.act;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.frame.vo.SoftVersionVO;
import com.jalnetor.zzs.net.DownLoadProgressTask;
import com.jalnetor.zzs.net.SystemRequestData;
import com.jalnetor.zzs.vo.CheckStatusEnum;
import com.jalnetor.zzs.vo.ServerCheckInfo;
import com.jalnetor.zzs.vo.SoftCheckInfo;

import java.io.File;
import java.io.IOException;

import nf.framework.act.AbsBaseActivity;
import nf.framework.core.LoadSysSoft;
import nf.framework.core.exception.LogUtil;
import nf.framework.core.util.ZipUtil;
import nf.framework.core.util.io.FileUtils;

/**
 * <p>Title: SystemActivity</p>
 * <p>Description:应用初始化时，对系统进行检查</p> 
 *
 *
 */
public class SystemActivity extends AbsBaseActivity implements View.OnClickListener {

	/**应用软件检查信息VO*/
	public static final String Intent_SoftCheckInfo = "SoftCheckInfo";
	/**服务器状况检查VO*/
	public static final String Intent_ServerCheckInfo = "ServerCheckInfo";

	private TextView titleView;
	private TextView contentView;
	private Button button;

	private ProgressBar progressBar;

	/**
	 * Set from the intent or by CheckSoftCheckInfoAsynck; when non-null the download callback
	 * treats the finished file as a data pack.
	 */
	private SoftCheckInfo softCheckInfo;
	private ServerCheckInfo serverCheckInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sys_update_main);

		progressBar = (ProgressBar) findViewById(R.id.sys_update_main_progressbar);
		titleView = (TextView) findViewById(R.id.sys_update_main_titleview);
		contentView = (TextView) findViewById(R.id.sys_update_main_contentview);

		button = (Button) findViewById(R.id.sys_update_main_btn);
		button.setOnClickListener(this);

		softCheckInfo = (SoftCheckInfo) getIntent().getSerializableExtra(Intent_SoftCheckInfo);
		serverCheckInfo = (ServerCheckInfo) getIntent().getSerializableExtra(Intent_ServerCheckInfo);

		// With neither extra present, neither show-state method runs and the layout stays as
		// inflated.
		if (softCheckInfo != null) {
			setSoftCheckInfoShowState(softCheckInfo);
		} else if (serverCheckInfo != null) {
			setServerCheckInfoShowState(serverCheckInfo);
		}
	}

	/** @Description:服务器通信异常 显示 */
	private void setServerCheckInfoShowState(ServerCheckInfo serverCheckInfo) {
		if (serverCheckInfo == null) {
			return;
		}
		CheckStatusEnum checkStatusEnum = serverCheckInfo.getCheckStatus();
		if (checkStatusEnum == null) {
			return;
		}
		titleView.setText(serverCheckInfo.getTitile());
		contentView.setText(serverCheckInfo.getMsg());
		contentView.setVisibility(View.VISIBLE);
		button.setVisibility(View.VISIBLE);
		// The status is stored on the button so onClick can act on it later; a null status returns
		// early above, leaving the tag unset and taps ignored.
		button.setTag(checkStatusEnum);

		// Update, Quit and ShowMessage each get their own label; any other status keeps the
		// layout's button text.
		if (checkStatusEnum.equals(CheckStatusEnum.Update)) {
			button.setText("更新");
		} else if (checkStatusEnum.equals(CheckStatusEnum.Quit)) {
			button.setText("退出");
		} else if (checkStatusEnum.equals(CheckStatusEnum.ShowMessage)) {
			button.setText("了解了");
		}
	}

	/** @Description:CheckSoftDataVO 显示准备 */
	private void setSoftCheckInfoShowState(SoftCheckInfo softCheckInfo) {
		if (softCheckInfo == null) {
			return;
		}
		titleView.setText("应用更新中...");
		progressBar.setVisibility(View.VISIBLE);
		button.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);

		String downloadUrl = softCheckInfo.getUpdatePackUrl();
		if (TextUtils.isEmpty(downloadUrl)) {
			// 数据出错,关闭页面
			finish();
			return;
		}

		// The zip goes into the external cache directory under a fixed name, so each data download
		// writes to the same path.
		String tempZipPath = getExternalCacheDir().toString() + File.separator + "initdata.zip";
		new DownLoadProgressTask(this, downloadUrl, tempZipPath, callBack).execute();
	}

	/**
	 * Used by both the data-pack and the apk download; which branch runs depends on the fields
	 * when the download finishes, not on which call started it.
	 */
	DownLoadProgressTask.DownLoadTaskExcuteFinishedCallBack callBack = new DownLoadProgressTask.DownLoadTaskExcuteFinishedCallBack() {

		@Override
		public void onDownLoadingProgressUpdate(Integer... values) {
			if (values != null) {
				if (progressBar.getVisibility() != View.VISIBLE) {
					progressBar.setVisibility(View.VISIBLE);
				}
				// Only the first value is used as the progress bar position.
				progressBar.setProgress(values[0]);
			}
		}

		@Override
		public void onDownLoadTaskExcuteFinished(String tempZipPath) {
			// A failed download gives no path: a data pack goes on as a failed unzip does, an
			// apk leaves the update button to try again.
			if (tempZipPath == null) {
				if (softCheckInfo != null) {
					onBackPressed();
				}
				return;
			}
			if (softCheckInfo != null) {//软件初始化数据压缩包 需要解压
				try {
					// COVER mode overwrites existing files with the unpacked ones; the zip is
					// deleted only after a successful unpack, and both success and an IOException
					// continue to the tab screen.
					ZipUtil.unZipFiles(tempZipPath, getFilesDir().toString(), ZipUtil.ZIPMODE.COVER);
					FileUtils.deleteFile(tempZipPath);
					LogUtil.d(SystemActivity.this, "download initData");
					onBackPressed();
				} catch (IOException e) {
					LogUtil.e(SystemActivity.this, e.toString());
					onBackPressed();
				}
			} else if (serverCheckInfo != null && tempZipPath.endsWith(".apk")) {//apk直接安装

				//直接安装
				LoadSysSoft loadSysSoft = new LoadSysSoft();
				// The apk path built in onClick ends in .apk, which is what selects this branch.
				loadSysSoft.defalutInstall(SystemActivity.this, tempZipPath);
				SystemActivity.this.finish();
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.equals(button)) {

			// A null tag means setServerCheckInfoShowState never configured the button, so the tap
			// is ignored.
			if (button.getTag() == null) {
				return;
			}

			CheckStatusEnum checkStatusEnum = (CheckStatusEnum) button.getTag();
			if (checkStatusEnum.equals(CheckStatusEnum.Update)) {
				// The apk is saved in the external cache directory under the package name plus
				// .apk, the suffix the download callback checks for.
				String tempZipPath = getExternalCacheDir().toString() + File.separator + getPackageName() + ".apk";
				String downloadUrl = serverCheckInfo.getSoftUrl();
				if (TextUtils.isEmpty(downloadUrl)) {
					ZZSManager.showToast(getApplicationContext(), "下载地址为空");
				} else {
					new DownLoadProgressTask(this, downloadUrl, tempZipPath, callBack).execute();
				}
			} else if (checkStatusEnum.equals(CheckStatusEnum.Quit)) {
				finish();
			} else if (checkStatusEnum.equals(CheckStatusEnum.ShowMessage)) {
				//下一步,检查软件网络数据更新情况,
				new CheckSoftCheckInfoAsynck().execute();
			}
		}
	}

	/**
	 * Does not call super: it opens the tab activity and then finishes, and the download callback
	 * and the data check reuse it as the way forward.
	 */
	@Override
	public void onBackPressed() {
		//跳转页面
		IntentUtils.intentToTabActivity(SystemActivity.this);
		TransitionUtility.RightPushInTrans(SystemActivity.this);
		finish();
		TransitionUtility.RightPushInTrans(SystemActivity.this);
	}

	/** @Description:SoftDatavo检查异步任务 */
	private class CheckSoftCheckInfoAsynck extends AsyncTask<String, Integer, SoftCheckInfo> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressBar();
		}

		@Override
		protected SoftCheckInfo doInBackground(String... params) {

			// Runs off the main thread and passes the locally parsed version VO to the request; a
			// null result means there is no pack to download.
			SystemRequestData systemRequestData = new SystemRequestData(SystemActivity.this);
			//本地更新数据包VO
			SoftVersionVO softVersionVO = new InitDataParser(SystemActivity.this).getLocalSoftVersionVO();

			return systemRequestData.requestSoftDataVO(softVersionVO);
		}

		@Override
		protected void onPostExecute(SoftCheckInfo softCheckInfo) {
			dismissProgressBar();

			if (softCheckInfo != null) {

				// Clearing serverCheckInfo and setting softCheckInfo switch the activity to data
				// mode, so the callback unpacks the next download instead of installing it as an
				// apk.
				serverCheckInfo = null;
				SystemActivity.this.softCheckInfo = softCheckInfo;
				setSoftCheckInfoShowState(softCheckInfo);

			} else {//就算网络没数据也跳转
				// A null result still leads on to the tab screen.
				onBackPressed();
			}
		}
	}

}

/*
 * Builds the settings screen: a cache-size label, a cache-clearing action, a forced update check,
 * and entries that open pages in the in-app browser. On creation a CalculateOrClearCacheTask
 * measures the image cache directory off the main thread and writes the formatted size into
 * cacheSizeView. Tapping the clear entry runs the same task in clearing mode, which deletes the
 * directory and resets the label. Buttons declared in the layout reach onBtnClick by view id,
 * while the title bar's back button goes through onClick.
 */
package com.jalnetor.zzs.act;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.ZZSManager;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

import nf.framework.act.AbsBaseActivity;
import nf.framework.core.util.android.ClickUtil;
import nf.framework.core.util.io.FileUtils;

/***
 * @说明: 软件设置
 */
public class SettingActivity extends AbsBaseActivity implements View.OnClickListener {

	/**
	 * Filled only by CalculateOrClearCacheTask.onPostExecute; initView runs before the task in
	 * onCreate so this is set when the result arrives.
	 */
	private TextView cacheSizeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();

		new CalculateOrClearCacheTask(false).execute();
	}

	private void initView() {
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

		top_textview.setText("设置");

		View mainView = LayoutInflater.from(this).inflate(R.layout.setting_main, mainlayout, false);
		mainlayout.addView(mainView);

		cacheSizeView = (TextView) mainView.findViewById(R.id.setting_main_cachesize_view);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			onBackPressed();
		}
	}

	/**from xml view button*/
	public void onBtnClick(View view) {

		if (view.getId() == R.id.setting_main_clearcache_view) {// 清除缓存
			new CalculateOrClearCacheTask(true).execute();
		} else if (view.getId() == R.id.setting_main_softupdate_view) {// 软件升级

			// isFastDoubleClick filters rapid repeat taps so one tap starts one forced update
			// check.
			if (!ClickUtil.isFastDoubleClick()) {
				UmengUpdateAgent.forceUpdate(this);
			}
		} else {
			// 跳转到内置浏览器
			String source = null;
			// Any view id not matched below still opens the browser, with Url_Wrold and a null
			// title as the fallback values; only the feedback page asks for a token.
			String title = null;
			String url = ZZSContant.Url_Wrold;
			boolean isNeedToken = false;
			String appSymbol = ZZSContant.getCurrentAppSymbol(getApplicationContext());

			if (view.getId() == R.id.setting_main_izxword_view) {
				title = getString(R.string.setting_world);
				url = ZZSContant.Url_Wrold;
			} else if (view.getId() == R.id.setting_main_feedback_view) {// 意见反馈
				title = getString(R.string.setting_feedback);
				// Url_Feedback is a format string whose placeholder takes the current app symbol;
				// the service and recommended-app URLs are built the same way.
				url = String.format(ZZSContant.Url_Feedback, appSymbol);
				isNeedToken = true;
			} else if (view.getId() == R.id.setting_main_service_view) {// 服务条款
				title = getString(R.string.setting_service);
				url = String.format(ZZSContant.Url_Privac, appSymbol);
			} else if (view.getId() == R.id.setting_main_app_view) {// 推荐应用
				title = getString(R.string.setting_app);
				url = String.format(ZZSContant.Url_RecommendedApp, appSymbol);
			}

			IntentUtils.intentToInnerBrowserByTitleAct(this, source, title, url, isNeedToken);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		TransitionUtility.LeftPushInTrans(SettingActivity.this);
	}

	/** @说明:计算或者清除异步任务 */
	public class CalculateOrClearCacheTask extends AsyncTask<String, Integer, String> {

		/**判断是计算还是清除*/
		private boolean isClear;

		/**
		 * true deletes the cache directory and false only measures it; the flag also decides
		 * whether onPostExecute shows the completion toast.
		 */
		public CalculateOrClearCacheTask(boolean isClear) {
			this.isClear = isClear;
		}

		@Override
		protected String doInBackground(String... params) {

			// The directory comes from the image loader's storage helper; if it is not a directory
			// the task just returns an empty result.
			File file = StorageUtils.getCacheDirectory(getApplicationContext(), true);
			if (file.isDirectory()) {
				try {
					long size = FileUtils.getFileSize(file);
					// An empty directory skips both formatting and deletion, and the empty string
					// is later shown as 0M.
					if (size == 0) {
						return "";
					}
					if (isClear) {
						FileUtils.deleteDirectory(file.getPath());
						return "";
					} else {
						// Only the measuring path can return non-empty text, the size formatted by
						// FileUtils.formatFileSize.
						return FileUtils.formatFileSize(size);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Every clearing path returns an empty string, so in clearing mode the toast follows
			// each run.
			if (isClear && TextUtils.isEmpty(result)) {
				ZZSManager.showToast(getApplicationContext(), "已完成缓存清理");
			}
			// An empty result is displayed as 0M, so after a clear the label reads 0M.
			cacheSizeView.setText(TextUtils.isEmpty(result) ? "0M" : result);
		}

	}

}

/*
 * Splash screen that prepares the initial data and checks server and version status. It shows a
 * random opening ad, then opens either the system screen or the main tab screen. The work runs
 * through TimerWaitingThread callbacks started in onCreate with a 2000 ms wait. onAysncPreExecute
 * imports bundled data and runs the network checks, onUIProgressParam shows an ad, and
 * onUIPostExecute navigates. softCheckInfo and isAdClicked carry state from the earlier callbacks
 * into onUIPostExecute.
 */
package com.jalnetor.zzs.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.frame.vo.AdVO;
import com.jalnetor.zzs.frame.vo.SoftVersionVO;
import com.jalnetor.zzs.net.SystemRequestData;
import com.jalnetor.zzs.vo.CheckStatusEnum;
import com.jalnetor.zzs.vo.ServerCheckInfo;
import com.jalnetor.zzs.vo.SoftCheckInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import nf.framework.core.TimerWaitingThread;
import nf.framework.core.exception.LogUtil;
import nf.framework.core.util.android.CheckInternet;
import nf.framework.core.util.android.CloseActivityClass;
import nf.framework.core.util.io.ImageUtil;
import nf.framework.statistic.MobStatisticUtils;

public class LoadingActivity extends Activity 
					implements TimerWaitingThread.ITimerWaitingThreadInter,View.OnClickListener {

	private SoftCheckInfo softCheckInfo;
	private TimerWaitingThread timerWaitingThread;
	private InitDataParser initDataParser = new InitDataParser(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When an existing task is only brought to the front, this new instance finishes at once
		// instead of running the splash again.
		if((getIntent().getFlags()&Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0){
			this.finish();
        }else
        {
        	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        	this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);  
    		this.setContentView(R.layout.loading);
    		CloseActivityClass.activityList.add(this);
    		//友盟统计器的初始化
    		MobclickAgent.setDebugMode(LogUtil.OpenBug);
    		MobclickAgent.openActivityDurationTrack(false);
        	MobclickAgent.updateOnlineConfig(this);
        	this.adView = (ImageView) this.findViewById(R.id.loading_iv);
    		
    		// The activity is both the context and the callback target for the timer thread.
    		timerWaitingThread = new TimerWaitingThread(this, 2000l, this);
    		timerWaitingThread.start();
        }
	}
	
	@Override
	public boolean onAysncPreExecute() {
		// Returns true only when the server status sends the user to the system screen; offline or
		// a null server reply returns false.
		boolean isApkFinished = false;
		
		//请求初始数据
		if(!initDataParser.isExistInitData()){
			initDataParser.importInitDataFromAssets();
		}
		if(!CheckInternet.checkInternet(this)){
    		
    		return isApkFinished;
    	}
    	
    	/*
    	 * 1、请求系统数据
    	 */
    	SystemRequestData systemRequestData = new SystemRequestData(this);
		ServerCheckInfo serverCheckInfo = systemRequestData.requestSystemDataVO();
		if(serverCheckInfo == null){
			return isApkFinished;
		}else{
			CheckStatusEnum status = serverCheckInfo.getCheckStatus();
			switch (status) {
			// All three statuses fall through to the same system-screen route and end the splash.
			case ShowMessage:
			case Quit:
			case Update:
				//跳转系统模块弹出维护界面,结束加载界面
				IntentUtils.intentToSystemAct(this, serverCheckInfo);
				isApkFinished = true;
				onBackPressed();
				break;
			case Enter:
				//继续请求软件版本数据
				SoftVersionVO softVersionVO = new InitDataParser(this).getLocalSoftVersionVO();
				// Stays null when there is no version result; a non-null value later diverts
				// onUIPostExecute to the update screen.
				softCheckInfo = systemRequestData.requestSoftDataVO(softVersionVO);
				timerWaitingThread.onProgressParam(null, 0l);
				break;
			default:
				break;
			}
		}

		
		return isApkFinished;
	}

	@Override
	public void onUIProgressParam(String progressParam, long time) {
			
		initDataParser.getOpenAdList(new InitDataParser.OnBannerDataCallBack() {
			
			@Override
			public void onDataCallBack(final List<AdVO> list) {
				LoadingActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Math.random() lies in [0, 1), so the index stays inside the list; e.g. 3
						// ads and 0.7 give 2.1, cast to 2.
						AdVO ad = list.get((int)(Math.random()*list.size()));
						String imgPath = ad.getSrc();
						Bitmap myBitmap = ImageUtil.decodeBitmapFromFile(imgPath);
						adView.setImageBitmap(myBitmap);
						// The tag keeps the chosen ad so onClick and onUIPostExecute can read it
						// back from the view.
						adView.setTag(ad);
						adView.setOnClickListener(LoadingActivity.this);
					}
				});
				
			}
		});
	}
	
	private ImageView adView;
	private boolean isAdClicked = false;
	
	@Override
	public void onClick(View v) {
		// Only records the click; navigation waits until onUIPostExecute.
		if(adView.equals(v) && adView.getTag() != null){
			isAdClicked = true;
		}
	}

	@Override
	public void onUIPostExecute() {
		// A pending version update takes precedence over both the ad target and the plain tab
		// screen.
		if(softCheckInfo != null){
			//跳转到系统模块弹出版本更新界面
			IntentUtils.intentToSystemAct(this, softCheckInfo);
			this.onBackPressed();
		}else{
			if(isAdClicked){
				AdVO ad = (AdVO)adView.getTag();
				MobStatisticUtils.onEvent(this, "UMPageAdClick", ad.getTitle());
				IntentUtils.intentToTabActivity(this, ad);
			}else{
				IntentUtils.intentToTabActivity(this);
			}
			TransitionUtility.RightPushInTrans(this);
			this.onBackPressed();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Finishes directly without calling super.
		this.finish();
	}
	
	private String getPicLocalPath(String src){
		
		StringBuilder reStringBuilder = 
				new StringBuilder(this.getFilesDir().toString());
    	reStringBuilder.append(File.separator)
    	       .append("InitData")
    	       .append(File.separator)
    	       .append(src);
		
		return reStringBuilder.toString();
	}
	
 	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		//启动时屏蔽返回键
 		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Returns false for every key without calling super.onKeyDown.
			return false;
		}
		return false;
	}
}

/*
 * Shows a fullscreen splash screen, prepares local data, asks the server how startup should go,
 * then sends the user to the next screen. onCreate starts a TimerWaitingThread with this activity
 * as its callback and a 2000 ms minimum wait. onAysncPreExecute does the blocking work: local init
 * data, the user database, and the server and version checks. onUIPostExecute then picks the next
 * screen. softCheckInfo is the only state passed between those two steps: it is set only in the
 * Enter case of the server check and decides whether a system screen or the normal entry flow
 * follows.
 */
package com.soltanix.ydb.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.frame.vo.SoftVersionVO;
import com.jalnetor.zzs.net.SystemRequestData;
import com.jalnetor.zzs.vo.CheckStatusEnum;
import com.jalnetor.zzs.vo.ServerCheckInfo;
import com.jalnetor.zzs.vo.SoftCheckInfo;
import com.soltanix.im.mqtt.ClientConnectionAction;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.usercenter.widget.UserDataDbHelper;

import nf.framework.core.TimerWaitingThread;
import nf.framework.core.util.android.CheckInternet;
import nf.framework.core.util.android.CloseActivityClass;

public class LoadingActivity extends Activity implements TimerWaitingThread.ITimerWaitingThreadInter, View.OnClickListener {
	
	private TimerWaitingThread timerWaitingThread ;
	private InitDataParser	initDataParser = new InitDataParser(this);
	private SoftCheckInfo softCheckInfo ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance finishes at once
		// so startup does not run a second time over a task already in use.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) { 
            finish();  
            return ; 
        }
		// Must run before setContentView, because window features cannot be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.loading);
		CloseActivityClass.activityList.add(this) ;
		//至少等待2000毫秒
		timerWaitingThread = new TimerWaitingThread(this, 2000, this) ;
		timerWaitingThread.start() ;
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Returns false without calling super, so no key reaches the default Activity handling while
	 * the splash shows.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Also serves as the exit from the splash after each routing decision.
	 */
	@Override
    public void onBackPressed() {
		finish() ;
	}

	@Override
	public boolean onAysncPreExecute() {
		if (!initDataParser.isExistInitData()) {
			initDataParser.importInitDataFromAssets();
		}
		UserDataDbHelper mUserDataDbHelper = new UserDataDbHelper(this) ;
		if (!mUserDataDbHelper.isUserDbExist()) {
			mUserDataDbHelper.InstallDatabase();
		}
		
		// True only when a Quit, Update or ShowMessage status sent the user to a system screen. It
		// stays false with no network, a null server reply, Enter or any other status.
		boolean isIntent = false ;
		if (CheckInternet.checkInternet(this)) {
			SystemRequestData mSystemRequestData = new SystemRequestData(this) ;
			//检测服务器判断进入的类型
			ServerCheckInfo serverCheckInfo = mSystemRequestData.requestSystemDataVO() ;
			if (serverCheckInfo != null) {
				// Quit, Update and ShowMessage fall through to one branch. Enter instead checks
				// the local soft version against the server.
				switch (serverCheckInfo.getCheckStatus()) {
				case Quit:
				case Update:
				case ShowMessage:
					isIntent = true ;
					YdbIntentUtils.intentToSystemAct(this, serverCheckInfo); ;
					onBackPressed() ;
					break;
				case Enter: {
					SoftVersionVO softVersionVO = new InitDataParser(this).getLocalSoftVersionVO();
					softCheckInfo = mSystemRequestData.requestSoftDataVO(softVersionVO);
					timerWaitingThread.onProgressParam(null, 0);
					break;
				}
				default:
					break;
				}
			}
		}
		return isIntent ;
	}

	@Override
	public void onUIProgressParam(String param, long progress) {

	}

	@Override
	public void onUIPostExecute() {
		// A non-null version check result goes to the system screen. Otherwise, for example, first
		// use on a non-mentor build opens the user guide, a logged-out user gets the login page,
		// and anyone else gets the tabs; every path then finishes the splash.
		if (softCheckInfo != null) {
			YdbIntentUtils.intentToSystemAct(this, softCheckInfo);
			onBackPressed();
		}else {
			//连接消息服务
            ClientConnectionAction.getInstance(this).connect() ;
			//未进入系统设置页面时
            if(YdbAppSharePre.getInstance_2(this).IsfirstUseState() && !YdbManager.isMentorVersion(this)) {
                YdbIntentUtils.intentToUserGuideActivity(this) ;
            }
			else if (!UserInfoSharepre.getInstance(this).getLoginState()) {
				YdbIntentUtils.intentToLoginAct(this);
			}else {
				YdbIntentUtils.intentToTabAct(this);
			}
			onBackPressed();
		}
	}

}

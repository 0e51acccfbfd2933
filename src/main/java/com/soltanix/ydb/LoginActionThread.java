/*
 * Background thread started after login. It first issues requests that refresh the user's mentor
 * team, resource data and favourite activities. It then empties the in-memory conversations and
 * the stored notifications, and finally calls exchangeConnect on the chat connection. Calling
 * start() runs this work on its own thread; calling run() directly would block the caller.
 */
package com.soltanix.ydb;

import android.content.Context;

import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.net.ActiveRequestData;
import com.jalnetor.zzs.net.MyResourceRequestData;
import com.soltanix.im.mqservice.ChatManager;
import com.soltanix.im.mqservice.NotificationInfoManager;
import com.soltanix.im.mqtt.ClientConnectionAction;

public class LoginActionThread extends Thread{
	private Context mcontext;
	public LoginActionThread(Context mcontext){
		this.mcontext = mcontext;
	}
	@Override
	public void run() {
		asyncLoadUserData(mcontext);
		ChatManager.getInstance().clearAllConversations();
		NotificationInfoManager.getInstance(mcontext).cleanAllNotifyInfo();
		ClientConnectionAction.getInstance(mcontext).exchangeConnect();
	}
	
	/** 登录后异步请求一次数据 ,
	 *  获取用户导师信息, 更新本地存储.
	 */
	private void asyncLoadUserData(Context context) {
		// 获取导师团信息
		YdbManager.loadMyDoctorTeamData(mcontext);
		MyResourceRequestData requestFavData = new MyResourceRequestData(context);
		requestFavData.requestMyResourceData(null,0);
		requestFavData.excute();
		ActiveRequestData activeRequestData = new ActiveRequestData(context);
		activeRequestData.requestMyActiveData(null,ZZSContant.MyResourceEnum.getMyFavActives,0);
		activeRequestData.excute();
	}
}

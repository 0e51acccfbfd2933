/*
 * Background thread started at logout that clears per-user state. It empties conversations and
 * notifications, clears stored user info and cached mentor data, and resets the question and
 * referral new-message flags. It also clears the stored team id, leader info and referral flag.
 * Only after all of that does it call exchangeConnect, using the application context.
 */
package com.soltanix.ydb;

import android.content.Context;

import com.jalnetor.zzs.UserInfoSharepre;
import com.soltanix.im.mqservice.ChatManager;
import com.soltanix.im.mqservice.NotificationInfoManager;
import com.soltanix.im.mqtt.ClientConnectionAction;
import com.soltanix.ydb.net.MentorInfoRequestData;

public class LogoutActionThread extends Thread {
	private Context mcontext;
	public LogoutActionThread(Context mcontext){
		this.mcontext = mcontext;
	}
	@Override
	public void run() {
		// 清理数据
		ChatManager.getInstance().clearAllConversations();
		NotificationInfoManager.getInstance(mcontext).cleanAllNotifyInfo();
		UserInfoSharepre.getInstance(mcontext).ClearUserInfo();
		new MentorInfoRequestData(mcontext).clearCacheData();
		YdbAppSharePre sharepre = YdbAppSharePre.getInstance_2(mcontext);
		sharepre.clearQuestionNewMsg();
		sharepre.clearTransferNewMsg();
		sharepre.clearDoctorTeamInfo();
		
		ClientConnectionAction.getInstance(mcontext.getApplicationContext()).exchangeConnect();

	}
}

/*
 * On a connectivity-change broadcast, reads the wifi and mobile network states. If either one is
 * connected, it waits ten seconds and asks ClientConnectionAction to reconnect when that reports
 * it is not connecting.
 */
package com.soltanix.im.mqservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.soltanix.im.mqtt.ClientConnectionAction;

import java.util.Timer;
import java.util.TimerTask;

import nf.framework.core.exception.LogUtil;

public class NetConnBroadcastREceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			NetworkInfo.State wifiState = null;
			NetworkInfo.State mobileState = null;
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Both states are read in one try block, so a failure while reading wifi leaves mobile
			// unread as well, and both stay null.
			try {
				wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
						.getState();
				mobileState = cm.getNetworkInfo(
						ConnectivityManager.TYPE_MOBILE).getState();
			} catch (Exception e) {
				LogUtil.e("NetConnBroadcastREceiver",
						"NetConnBroadcastREceiver.onReceive()这里报错啦");
			}
			if (NetworkInfo.State.CONNECTED == wifiState
					|| NetworkInfo.State.CONNECTED == mobileState) {
				LogUtil.e("NetConnBroadcastREceiver", "网络连接成功");
				// 延时检测服务
				delayTimeToCheck(context);
			} else if (wifiState != null && mobileState != null
					&& NetworkInfo.State.CONNECTED != wifiState
					&& NetworkInfo.State.CONNECTED != mobileState) {

				// This log needs both states to be known and neither to be connected.
				LogUtil.e("NetConnBroadcastREceiver", "没有任何的网络");

			}
		}
	}

	private void delayTimeToCheck(final Context context) {
		LogUtil.e("NetConnBroadcastREceiver", "延时检测已启动，等待检测");
		// Each connected broadcast starts its own Timer, and the task cancels that timer first, so
		// the timer thread ends after this single run.
		final Timer timer = new Timer();
		TimerTask task =new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				LogUtil.e("NetConnBroadcastREceiver", "正在检测服务是否正常");
				ClientConnectionAction asst = ClientConnectionAction
						.getInstance(context);
				LogUtil.e("NetConnBroadcastREceiver", "当前是否链接::::::::"
						+ asst.isConnecting());
				if (!asst.isConnecting()) {
					asst.reconnect();
				} 
			}
		};
		// 10 * 1000 ms gives the ten-second delay.
		timer.schedule(task, 10 * 1000);
	}

}

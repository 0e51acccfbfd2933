package com.soltanix.im.inter;

import com.soltanix.im.vo.MqttMsg;

/**
 * 本地数据改变接口
 */
public interface OnMessageChangedListener {
	/**
	 * 改变信息
	 * @param message
	 */
	void onMessageChanged(MqttMsg message);
}

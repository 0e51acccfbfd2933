/*
 * Callback run when a share item is clicked; it returns a boolean.
 */
package cn.com.galvevio.share.impl;

import cn.com.galvevio.share.ShareItemVO;

public interface OnShareItemSelectedCallback {

	/**
	 * 点击分享回调
	 */
	public boolean onShareItemSelectedCallBack(ShareItemVO item);
}

/*
 * Listener told which share item was selected; it returns nothing.
 */
package cn.com.galvevio.share.impl;

import cn.com.galvevio.share.ShareItemVO;

public interface OnShareItemSelectedListener {

	void onShareItemSelected(ShareItemVO item);
}

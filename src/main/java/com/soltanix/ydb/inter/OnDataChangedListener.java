package com.soltanix.ydb.inter;

/**
 * <p>
 * 监听：当数据发生改变时回调
 * </p>
 */

public interface OnDataChangedListener {
	public void onOrderStateChanged();
}

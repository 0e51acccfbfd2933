/*
 * Process-wide singleton holding change listeners; register ignores duplicates, unRegister ignores
 * unknown listeners, and notifyAllWatcher calls onOrderStateChanged on each registered one.
 */
package com.soltanix.ydb.inter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 监听：当数据发生改变时通知所有注册的监听器
 * </p>
 */

public class DataChangedWatcher {

	private static DataChangedWatcher mwatcher = new DataChangedWatcher();
	private List<OnDataChangedListener> listenerList = new ArrayList<OnDataChangedListener>();

	public static DataChangedWatcher getInstance() {
		return mwatcher;
	}

	// 注册相应回调
	public void register(OnDataChangedListener l) {
		if (!listenerList.contains(l))
			listenerList.add(l);
	}

	public void unRegister(OnDataChangedListener l) {
		if (listenerList.contains(l))
			listenerList.remove(l);
	}
	
	/**
	 * 回调所有相关监听器
	 */
	public void notifyAllWatcher() {
		// Iterates over a copy so a listener may register or unregister during the callback
		// without a ConcurrentModificationException.
		for (OnDataChangedListener l : new ArrayList<OnDataChangedListener>(listenerList)) {
			l.onOrderStateChanged();
		}
	}
}

/*
 * Keeps one process-wide list of message-change listeners and forwards each changed message to
 * them. register ignores a listener already in the list (compared by equals), and unRegister
 * removes a listener only when it is present. notifyAllWatcher calls the listeners in the order
 * they registered.
 */
package com.soltanix.im.inter;

import com.soltanix.im.vo.MqttMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据改变观察者
 * 
 * 重要的是在不需要时取消订阅
 */
public class MessageChangedWatcher {
	private static MessageChangedWatcher mwatcher = new MessageChangedWatcher();
	private List<OnMessageChangedListener> listenerList= new ArrayList<OnMessageChangedListener>();
	public static MessageChangedWatcher getInstance(){
		return mwatcher;
	}
	
	public void register(OnMessageChangedListener listener){
		if(!listenerList.contains(listener)){
			listenerList.add(listener);
		}
	}
	
	public void unRegister(OnMessageChangedListener listener){
		if(listenerList.contains(listener)){
			listenerList.remove(listener);
		}
	}
	
	/**
	 * 通知所有观察者已更改
	 */
	public void notifyAllWatcher(MqttMsg message){
		for(OnMessageChangedListener listener :listenerList){
			listener.onMessageChanged(message);
		}
	}
}

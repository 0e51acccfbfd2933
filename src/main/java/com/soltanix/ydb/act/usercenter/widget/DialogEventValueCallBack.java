/*
 * Carries the text shown before a selection, and receives the value the user picks through
 * getEventCallBackValue, which subclasses implement.
 */
package com.soltanix.ydb.act.usercenter.widget;

public abstract class DialogEventValueCallBack {
	
	public String originalValue;
	
	
	public DialogEventValueCallBack(String originalValue){
		this.originalValue=originalValue;
	}
	
	public  String getOriginalValue() {
		return originalValue;
	}

	public  abstract void getEventCallBackValue(String newValue);
}

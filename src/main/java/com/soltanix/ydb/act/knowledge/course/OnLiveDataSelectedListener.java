/*
 * Reports total and checked item counts after a selection change.
 */
package com.soltanix.ydb.act.knowledge.course;

public interface OnLiveDataSelectedListener {
	
	public void onLiveDataSelected(int totalLength, int length);

}

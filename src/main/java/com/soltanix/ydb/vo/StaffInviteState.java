/*
 * Invite states, each tied to the int code stored in StaffInfoVO.sureStatus.
 */
package com.soltanix.ydb.vo;

/**
 * 邀请状态
 *
 */
public enum StaffInviteState {
	add(1),
	invited(2),
	waitting(3),
	finish(0);
	
	private int value;
	
	private StaffInviteState(int val) {
		value = val;
	}
	
	public static StaffInviteState valueOf(int value) {
		// Codes outside 0 to 3, such as StaffInfoVO's default of -2, give null.
		return value == 1 ? add : value == 2 ? invited : value == 3 ? waitting : value == 0 ? finish : null;
	}
	
	public int getValue() {
		return value;
	}
}

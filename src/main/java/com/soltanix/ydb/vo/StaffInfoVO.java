/*
 * Staff entry linking a doctor with an invite status held as an int code; getInviteState gives a
 * typed view of that code.
 */
package com.soltanix.ydb.vo;

import java.io.Serializable;

public class StaffInfoVO implements Serializable {
	private static final long serialVersionUID = 6376249242454505265L;
	String headChar;
	YdbUserInfoVO doctor;
	/**
	 * -2 matches no StaffInviteState, so getInviteState returns null until a status is set.
	 */
	int sureStatus = -2;  // 邀请状态
	StaffInviteState inviteState;
	public String getHeadChar() {
		return headChar;
	}
	public void setHeadChar(String headChar) {
		this.headChar = headChar;
	}
	public YdbUserInfoVO getDoctor() {
		return doctor;
	}
	public void setDoctor(YdbUserInfoVO doctor) {
		this.doctor = doctor;
	}
	public int getSureStatus() {
		return sureStatus;
	}
	public void setSureStatus(int sureStatus) {
		this.sureStatus = sureStatus;
	}
	/**
	 * Derived from sureStatus on each call; the inviteState field is not read here.
	 */
	public StaffInviteState getInviteState() {
		return StaffInviteState.valueOf(sureStatus);
	}
	public void setInviteState(StaffInviteState inviteState) {
		this.inviteState = inviteState;
		// Keeps sureStatus in step with the enum; a null argument throws here.
		setSureStatus(inviteState.getValue());
	}
	public int getDoctorId() {
		// Returns 0 when no doctor is set.
		return doctor != null ? doctor.getUserID() : 0;
	}
	
	
}

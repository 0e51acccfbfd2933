/*
 * Extends ResourceDataVO with two int counters and a group type string, each behind a direct
 * getter and setter; unset counters read 0.
 */
package com.jalnetor.zzs.vo;

public class ActiveDataVO extends ResourceDataVO {

	private static final long serialVersionUID = 6900137242146876835L;

	int attendUserNum;
	int ridiculeUserNum;

	String groupType;

	public int getAttendUserNum() {
		return attendUserNum;
	}

	public void setAttendUserNum(int attendUserNum) {
		this.attendUserNum = attendUserNum;
	}

	public int getRidiculeUserNum() {
		return ridiculeUserNum;
	}

	public void setRidiculeUserNum(int ridiculeUserNum) {
		this.ridiculeUserNum = ridiculeUserNum;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

}

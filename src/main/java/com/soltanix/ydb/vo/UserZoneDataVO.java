/*
 * Personal space data for a user: the doctor's profile, tutor and disciple flags, an int invite
 * code, experience entries and the tutor's profile. It only holds values; it derives none of them.
 */
package com.soltanix.ydb.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 用户个人空间数据model
 *
 */
public class UserZoneDataVO implements Serializable {
	private static final long serialVersionUID = 8825968146591609764L;
	YdbUserInfoVO doctor;
	boolean isTutor;
	boolean isDisciple;
	/**
	 * Unlike StaffInfoVO, this defaults to 0, which StaffInviteState.valueOf reads as finish.
	 */
	int sureStatus;
	List<UserExperienceVO> experienceList;
	YdbUserInfoVO tutor;
	public YdbUserInfoVO getDoctor() {
		return doctor;
	}
	public void setDoctor(YdbUserInfoVO doctor) {
		this.doctor = doctor;
	}
	public boolean isTutor() {
		return isTutor;
	}
	/**
	 * Overloads setTutor(YdbUserInfoVO); the argument type decides whether the flag or the tutor
	 * profile is set.
	 */
	public void setTutor(boolean isTutor) {
		this.isTutor = isTutor;
	}
	public boolean isDisciple() {
		return isDisciple;
	}
	public void setDisciple(boolean isDisciple) {
		this.isDisciple = isDisciple;
	}
	public int getSureStatus() {
		return sureStatus;
	}
	public void setSureStatus(int sureStatus) {
		this.sureStatus = sureStatus;
	}
	public List<UserExperienceVO> getExperienceList() {
		return experienceList;
	}
	public void setExperienceList(List<UserExperienceVO> experienceList) {
		this.experienceList = experienceList;
	}
	public YdbUserInfoVO getTutor() {
		return tutor;
	}
	public void setTutor(YdbUserInfoVO tutor) {
		this.tutor = tutor;
	}
	
	
}

/*
 * Response model pairing a doctor's profile with the expert teams returned for them; each field
 * stays null when absent.
 */
package com.soltanix.ydb.vo;

import java.io.Serializable;
import java.util.List;

public class GetUserTeamListVO implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * The team entries are full DoctorTeamInfoVO objects.
	 */
	List<DoctorTeamInfoVO> doctorTeams;
	YdbUserInfoVO doctorInfo;
	public List<DoctorTeamInfoVO> getDoctorTeams() {
		return doctorTeams;
	}
	public void setDoctorTeams(List<DoctorTeamInfoVO> doctorTeams) {
		this.doctorTeams = doctorTeams;
	}
	public YdbUserInfoVO getDoctorInfo() {
		return doctorInfo;
	}
	public void setDoctorInfo(YdbUserInfoVO doctorInfo) {
		this.doctorInfo = doctorInfo;
	}
	
}

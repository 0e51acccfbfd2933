/*
 * Search result that extends the base result with separate tutor and doctor lists, each paired
 * with its own next-page flag, so the two lists can be paged independently.
 */
package com.soltanix.ydb.vo;

import com.jalnetor.zzs.vo.SearchResultDataVO;

import java.util.List;

public class YdbSearchResultDataVO extends SearchResultDataVO {
	private static final long serialVersionUID = 753935512907035291L;
	/**
	 * Plain field with no lazy creation, so the getter returns null until the field is set.
	 */
	List<YdbUserInfoVO> tutorItemList;
	List<YdbUserInfoVO> doctorItemList;
	/**
	 * Each flag covers only its own list, so paging through tutors does not change the doctor
	 * flag.
	 */
	boolean hasNextPageTutor;
	boolean hasNextPageDoctor;

	public List<YdbUserInfoVO> getTutorItemList() {
		return tutorItemList;
	}

	public void setTutorItemList(List<YdbUserInfoVO> tutorItemList) {
		this.tutorItemList = tutorItemList;
	}

	public List<YdbUserInfoVO> getDoctorItemList() {
		return doctorItemList;
	}

	public void setDoctorItemList(List<YdbUserInfoVO> doctorItemList) {
		this.doctorItemList = doctorItemList;
	}

	public boolean isHasNextPageTutor() {
		return hasNextPageTutor;
	}

	public void setHasNextPageTutor(boolean hasNextPageTutor) {
		this.hasNextPageTutor = hasNextPageTutor;
	}

	public boolean isHasNextPageDoctor() {
		return hasNextPageDoctor;
	}

	public void setHasNextPageDoctor(boolean hasNextPageDoctor) {
		this.hasNextPageDoctor = hasNextPageDoctor;
	}
}

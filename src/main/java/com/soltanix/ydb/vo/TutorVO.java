/*
 * Tutor-disciple relation record built on StaffInfoVO, so it also carries the doctor and invite
 * state. It adds a relation id, both user ids, a time string and a status code.
 */
package com.soltanix.ydb.vo;

/**
 * 导师模型
 *
 */
public class TutorVO extends StaffInfoVO {
	private static final long serialVersionUID = 2736205779953407473L;
	
	int iD;
	/** 导师id */
	int tutorID;
	/** 学徒id */
	int discipleID;
	String occurrenceTime;
	/**
	 * Separate from the inherited sureStatus; nothing here links the two values.
	 */
	int status;
	

	public int getiD() {
		return iD;
	}
	public void setiD(int iD) {
		this.iD = iD;
	}
	public int getTutorID() {
		return tutorID;
	}
	public void setTutorID(int tutorID) {
		this.tutorID = tutorID;
	}
	public int getDiscipleID() {
		return discipleID;
	}
	public void setDiscipleID(int discipleID) {
		this.discipleID = discipleID;
	}
	public String getOccurrenceTime() {
		return occurrenceTime;
	}
	public void setOccurrenceTime(String occurrenceTime) {
		this.occurrenceTime = occurrenceTime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	
}

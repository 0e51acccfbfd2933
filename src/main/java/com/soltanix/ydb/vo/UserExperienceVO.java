/*
 * One career entry for a user, whose date range is stored either as dash-form start and end dates
 * or as a combined display string. getOccurrenceTime builds the display string from startTime and
 * endTime. getStartTime and getEndTime recover dash dates from occurrenceTime when their field is
 * null. Each of these getters writes its result back into its field, so the first call fixes that
 * value.
 */
package com.soltanix.ydb.vo;

import java.io.Serializable;

/**
 * 用户经历
 *
 */
public class UserExperienceVO implements Serializable {
	private static final long serialVersionUID = -5012481414741047034L;
	int id;
	String experience;
	String title;
	String hospital;// 医院
	String hospitalKey;// 外键
	String doctorID;
	String occurrenceTime;
	String startTime;
	String endTime;
	
	public String getExperience() {
		return experience;
	}
	public void setExperience(String experience) {
		this.experience = experience;
	}
	/**
	 * Rebuilt from startTime whenever it has three dash-separated parts, overwriting the stored
	 * value. For example, 2010-09-01 with no endTime gives 2010年09月01日-至今. A non-empty endTime
	 * not split into three parts is appended as it stands.
	 */
	public String getOccurrenceTime() {
		if(startTime != null){
			String[] strs = startTime.split("-");
			if(strs.length == 3){
				occurrenceTime = strs[0]+"年" + strs[1]+"月" + strs[2]+"日";
				// A null endTime reads as ongoing, while an empty one adds nothing after the start
				// date.
				if(endTime != null){
					String[] strs2 = endTime.split("-");
					if(strs2.length == 3){
						occurrenceTime += "-"+strs2[0]+"年" + strs2[1]+"月" + strs2[2]+"日";
					}else if(endTime.length() > 0){
						occurrenceTime += "-"+endTime;
					}
				}else{
					occurrenceTime += "-"+"至今";
				}
			}
		}
		return occurrenceTime;
	}
	public String getDoctorID() {
		return doctorID;
	}
	public void setDoctorID(String doctorID) {
		this.doctorID = doctorID;
	}
	public String getStartTime() {
		// Fills startTime only when it is null, e.g. 2010年09月01日-2013年07月01日 gives 2010-09-01. A
		// first part not in 年月日 form is kept as it stands.
		if(startTime == null && occurrenceTime != null){
			startTime = occurrenceTime.split("-")[0].trim();
			if(startTime.contains("年") && startTime.contains("月") && startTime.endsWith("日")){
				startTime =  startTime.replaceAll("年", "-");
				startTime =  startTime.replaceAll("月", "-");
				startTime =  startTime.replaceAll("日", "");
			}
		}
		return startTime;
	}
	
	/**
	 * Static helper: 2015-03-08 gives 2015年03月08日. Null, or any string that does not split into
	 * exactly three parts, comes back unchanged.
	 */
	public static String getFormatTime(String time){
		if(time != null){
			StringBuffer sb = new StringBuffer();
			String[] times = time.split("-");
			if(times.length == 3){
				sb.append(times[0]);
				sb.append("年");
				sb.append(times[1]);
				sb.append("月");
				sb.append(times[2]);
				sb.append("日");
				time = sb.toString();
			}
		}
		return time;
	}
	
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		// Takes the second dash part, e.g. 2010年09月01日-至今 gives 至今 unchanged. With no dash,
		// endTime stays null.
		if(endTime == null && occurrenceTime != null){
			String[] times = occurrenceTime.split("-");
			if(times.length > 1){
				endTime = times[1].trim();
				if(endTime.contains("年") && endTime.contains("月") && endTime.endsWith("日")){
					endTime =  endTime.replaceAll("年", "-");
					endTime =  endTime.replaceAll("月", "-");
					endTime =  endTime.replaceAll("日", "");
				}
			}
		}
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getHospital() {
		return hospital;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public String getHospitalKey() {
		return hospitalKey;
	}
	public void setHospitalKey(String hospitalKey) {
		this.hospitalKey = hospitalKey;
	}
	
	
}

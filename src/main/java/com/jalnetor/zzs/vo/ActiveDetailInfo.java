/*
 * Serializable bean holding one record's text fields, int ids and counters, two long values, two
 * flags and two time strings, each behind a plain getter and setter with no validation or
 * conversion. Unset strings read as null, numbers as 0 and flags as false.
 */
package com.jalnetor.zzs.vo;

import java.io.Serializable;

public class ActiveDetailInfo implements Serializable {
	/**
	 * Keeping this value fixed lets earlier serialized instances still deserialize after
	 * compatible field changes; changing it makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 3412653417145148421L;

	String activeName;
	/**
	 * Held as text, unlike createDate and pubDate; nothing here parses or checks its format.
	 */
	String activeTime;

	String activeAddress;

	String activeDescription;
	String activePictureUrl;

	String sponsor;
	String phone;
	/**
	 * Spelled concact in the field and both accessors, so anything matched by name must use that
	 * spelling.
	 */
	String concact;
	String source;
	String checker;

	String channelKey;
	
	/**
	 * Setters accept any int, negatives included, and nothing keeps the counters consistent with
	 * each other.
	 */
	int id;
	int score;
	int checkStatus;
	int attendUserNum;
	int supportUserNum;
	int favUserNum;
	int viewUserNum;
	/**
	 * Spelled differently from ridiculeUserNum in ActiveDataVO, so the two are separate properties
	 * to anything matching by name.
	 */
	int rediculeUserNum;

	/**
	 * Longs whose unit this class does not fix; callers must agree on it.
	 */
	long createDate;
	long pubDate;

	/**
	 * Both URLs are stored as given, with no check that they are well formed.
	 */
	String activeWebUrl;
	String attendWebUrl;

	// 是否已经报名
	boolean hasRegistrate;

	// 是否需要邀请码
	boolean needInviteCode;

	/**
	 * A string like activeTime, kept apart from the numeric dates.
	 */
	String regStartTime;

	String topicType;
	public String getChannelKey() {
		return channelKey;
	}

	public void setChannelKey(String channelKey) {
		this.channelKey = channelKey;
	}
	public String getActiveName() {
		return activeName;
	}

	public void setActiveName(String activeName) {
		this.activeName = activeName;
	}

	public String getActiveAddress() {
		return activeAddress;
	}

	public void setActiveAddress(String activeAddress) {
		this.activeAddress = activeAddress;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(int checkStatus) {
		this.checkStatus = checkStatus;
	}

	public int getAttendUserNum() {
		return attendUserNum;
	}

	public void setAttendUserNum(int attendUserNum) {
		this.attendUserNum = attendUserNum;
	}

	public int getFavUserNum() {
		return favUserNum;
	}

	public void setFavUserNum(int favUserNum) {
		this.favUserNum = favUserNum;
	}

	public int getSupportUserNum() {
		return supportUserNum;
	}

	public void setSupportUserNum(int supportUserNum) {
		this.supportUserNum = supportUserNum;
	}

	public int getViewUserNum() {
		return viewUserNum;
	}

	public void setViewUserNum(int viewUserNum) {
		this.viewUserNum = viewUserNum;
	}

	public int getRediculeUserNum() {
		return rediculeUserNum;
	}

	public void setRediculeUserNum(int rediculeUserNum) {
		this.rediculeUserNum = rediculeUserNum;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public long getPubDate() {
		return pubDate;
	}

	public void setPubDate(long pubDate) {
		this.pubDate = pubDate;
	}

	public String getActivePictureUrl() {
		return activePictureUrl;
	}

	public void setActivePictureUrl(String activePictureUrl) {
		this.activePictureUrl = activePictureUrl;
	}

	public String getActiveTime() {
		return activeTime;
	}

	public void setActiveTime(String activeTime) {
		this.activeTime = activeTime;
	}

	public String getActiveDescription() {
		return activeDescription;
	}

	public void setActiveDescription(String activeDescription) {
		this.activeDescription = activeDescription;
	}

	public String getSponsor() {
		return sponsor;
	}

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getConcact() {
		return concact;
	}

	public void setConcact(String concact) {
		this.concact = concact;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getChecker() {
		return checker;
	}

	public void setChecker(String checker) {
		this.checker = checker;
	}

	public String getActiveWebUrl() {
		return activeWebUrl;
	}

	public void setActiveWebUrl(String activeWebUrl) {
		this.activeWebUrl = activeWebUrl;
	}

	public String getAttendWebUrl() {
		return attendWebUrl;
	}

	public void setAttendWebUrl(String attendWebUrl) {
		this.attendWebUrl = attendWebUrl;
	}

	/**
	 * Bean introspection maps isHasRegistrate and isNeedInviteCode to the properties hasRegistrate
	 * and needInviteCode.
	 */
	public boolean isHasRegistrate() {
		return hasRegistrate;
	}

	public void setHasRegistrate(boolean hasRegistrate) {
		this.hasRegistrate = hasRegistrate;
	}

	public boolean isNeedInviteCode() {
		return needInviteCode;
	}

	public void setNeedInviteCode(boolean needInviteCode) {
		this.needInviteCode = needInviteCode;
	}

	public String getRegStartTime() {
		return regStartTime;
	}

	public void setRegStartTime(String regStartTime) {
		this.regStartTime = regStartTime;
	}

	public String getTopicType() {
		return topicType;
	}

	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}

}

/*
 * Expert team model as mapped from server JSON: listing text, counters, member lists, the leader,
 * and the current user's relation to the team. The leader arrives as a JSON string in leaderInfo,
 * and DoctorTeamDeserialize fills leaderInfoVO from it. ApplyStatus.getStatus turns a status
 * string into the enum.
 */
package com.soltanix.ydb.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 专家团队信息
 *
 */
public class DoctorTeamInfoVO implements Serializable {
	private static final long serialVersionUID = 1L;

	String logoUrl;
	String hospitalName;
	/**
	 * Raw leader record kept as a JSON string, possibly with escaped quotes. DoctorTeamDeserialize
	 * reads it to build leaderInfoVO.
	 */
	String leaderInfo;
	/**
	 * Parsed form of leaderInfo. It is null until the deserializer or setLeaderInfoVO sets it.
	 */
	YdbUserInfoVO leaderInfoVO;
	/**
	 * Both member lists stay null when the JSON has no such key, so callers must check before
	 * iterating.
	 */
	List<YdbUserInfoVO> expertList;
	List<YdbUserInfoVO> studentList;
	String source;
	String itemType;
	String publisher;
	/**
	 * The int counters default to 0 when the JSON omits them.
	 */
	int supportUserNum;
	int favUserNum;
	int viewUserNum;
	int attendUserNum;
	
	String imageUrl;
	String secondTitle;
	String summary;
	String url;
	String lastUpdateTime;
	String publishTime;
	/**
	 * Unlike the other user counters, this one is held as a String.
	 */
	String ridiculeUserNum;
	String shareUrl;
	/**
	 * Kept as an unparsed string. Nothing in this class reads its contents.
	 */
	String tagJson;
	/**
	 * Held apart from id; neither value is derived from the other.
	 */
	int itemId;
	String uid;
	/** 标题 */
	String title;
	String action;
	/** 专家团IM通讯附加key字段*/
	String channelKey;
	/** 距离信息 */
	String distance;
	String address;
	
	/**
	 * Team identifier, separate from itemId.
	 */
	int id;
	/**关注状态*/
	ApplyStatus applyStatus;
	/**专家团队是否接受转诊*/
	boolean isAcceptReferral;
	/**判断是否为 “我的专家团队”*/
	boolean isMyDoctorTeam;
	/**
	 * 专家团队关注状态枚举，未知值返回null
	 *
	 */
	public enum ApplyStatus {
		/**
		 * getStatus matches these names exactly and is case-sensitive, so renaming a constant
		 * changes which server strings are recognised.
		 */
		unbind, binded, applyed;
		
		/**
		 * Returns the constant whose name equals val, e.g. "binded" gives binded. Null, "Binded"
		 * or any other string gives null instead of the exception that valueOf would throw.
		 */
		public static ApplyStatus getStatus(String val) {
			ApplyStatus status = null;
			// Checking for null first keeps equals from being called with a null argument and lets
			// null fall through to the null result.
			if (null != val) {
				if (unbind.name().equals(val)) {
					status = unbind;
				} else if (binded.name().equals(val)) {
					status = binded;
				} else if (applyed.name().equals(val)) {
					status = applyed;
				}
			}
			return status;
		}
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	public String getHospitalName() {
		return hospitalName;
	}
	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
	/**
	 * Returns null unless leaderInfo has been parsed or a value was set directly.
	 */
	public YdbUserInfoVO getLeaderInfoVO() {
		return leaderInfoVO;
	}
	
	/**
	 * Returns the stored list itself, so the caller's changes show up in this object.
	 */
	public List<YdbUserInfoVO> getExpertList() {
		return expertList;
	}
	public void setExpertList(List<YdbUserInfoVO> expertList) {
		this.expertList = expertList;
	}
	public List<YdbUserInfoVO> getStudentList() {
		return studentList;
	}
	public void setStudentList(List<YdbUserInfoVO> studentList) {
		this.studentList = studentList;
	}
	public void setLeaderInfoVO(YdbUserInfoVO leaderInfoVO) {
		this.leaderInfoVO = leaderInfoVO;
	}
	public String getLeaderInfo() {
		return leaderInfo;
	}
	public void setLeaderInfo(String leaderInfo) {
		this.leaderInfo = leaderInfo;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getItemType() {
		return itemType;
	}
	public void setItemType(String itemType) {
		this.itemType = itemType;
	}
	public String getPublisher() {
		return publisher;
	}
	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
	public int getSupportUserNum() {
		return supportUserNum;
	}
	public void setSupportUserNum(int supportUserNum) {
		this.supportUserNum = supportUserNum;
	}
	public int getFavUserNum() {
		return favUserNum;
	}
	public void setFavUserNum(int favUserNum) {
		this.favUserNum = favUserNum;
	}
	public int getViewUserNum() {
		return viewUserNum;
	}
	public void setViewUserNum(int viewUserNum) {
		this.viewUserNum = viewUserNum;
	}
	public int getAttendUserNum() {
		return attendUserNum;
	}
	public void setAttendUserNum(int attendUserNum) {
		this.attendUserNum = attendUserNum;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getSecondTitle() {
		return secondTitle;
	}
	public void setSecondTitle(String secondTitle) {
		this.secondTitle = secondTitle;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public String getRidiculeUserNum() {
		return ridiculeUserNum;
	}
	public void setRidiculeUserNum(String ridiculeUserNum) {
		this.ridiculeUserNum = ridiculeUserNum;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getTagJson() {
		return tagJson;
	}
	public void setTagJson(String tagJson) {
		this.tagJson = tagJson;
	}
	public int getItemId() {
		return itemId;
	}
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getChannelKey() {
		return channelKey;
	}
	public void setChannelKey(String channelKey) {
		this.channelKey = channelKey;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * May be null when the status was unknown or never set.
	 */
	public ApplyStatus getApplyStatus() {
		return applyStatus;
	}
	public void setApplyStatus(ApplyStatus applyStatus) {
		this.applyStatus = applyStatus;
	}
	public boolean isAcceptReferral() {
		return isAcceptReferral;
	}
	public void setAcceptReferral(boolean isAcceptReferral) {
		this.isAcceptReferral = isAcceptReferral;
	}
	public boolean isMyDoctorTeam() {
		return isMyDoctorTeam;
	}
	public void setMyDoctorTeam(boolean isMyDoctorTeam) {
		this.isMyDoctorTeam = isMyDoctorTeam;
	}
	
}

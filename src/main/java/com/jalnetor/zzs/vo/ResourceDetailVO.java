/*
 * Holds a resource or activity detail: media and attachment lists, either a ResourceDetailInfo or
 * an ActiveDetailInfo, and flags for registration and favourites. The list getters create and keep
 * an empty list on first read. getItemType and getSource derive their values from whichever info
 * object is present, checking resourceInfo before activeInfo.
 */
package com.jalnetor.zzs.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @TODO 资源详情VO
 */

public class ResourceDetailVO implements Serializable {
	private static final long serialVersionUID = 9150551988742185090L;
	// 图片
	List<AttachItemVO> imageList;
	// 视频
	List<AttachItemVO> videoList;
	// 音频
	List<AttachItemVO> soundList;
	// 常规资源详情
	ResourceDetailInfo resourceInfo;
	// 资源附件列表
	List<AttachItemVO> fileList;
	// 问卷附件列表
	List<AttachItemVO> questionList;
	// 活动详情
	ActiveDetailInfo activeInfo;
	// 是否收藏
	boolean hasFav;
	// 是否有资源
	boolean hasRes;
	// 是否需要报名
	boolean hasRegistrate;
	// 是否需要邀请码报名
	boolean needInviteCode;
	//活动开始报名的时间
	String regStartTime;
	//资源来源
	String source;
	/**
	 * Has no setter here. getItemType overwrites it whenever resourceInfo or activeInfo is
	 * non-null.
	 */
	ItemTypeEnum itemType;

	/**
	 * Like the other list getters, this one replaces a null field with a new empty ArrayList and
	 * stores it. Callers therefore never get null, and items they add stay in this object.
	 */
	public List<AttachItemVO> getImageList() {
		if (imageList == null) {
			imageList = new ArrayList<AttachItemVO>();
		}
		return imageList;
	}

	/**
	 * Passing null is allowed; the next getImageList call replaces it with an empty list.
	 */
	public void setImageList(List<AttachItemVO> imageList) {
		this.imageList = imageList;
	}

	public List<AttachItemVO> getVideoList() {
		if (videoList == null) {
			videoList = new ArrayList<AttachItemVO>();
		}

		return videoList;
	}

	public void setVideoList(List<AttachItemVO> videoList) {
		this.videoList = videoList;
	}

	public List<AttachItemVO> getSoundList() {
		if (soundList == null) {
			soundList = new ArrayList<AttachItemVO>();
		}
		return soundList;
	}

	public void setSoundList(List<AttachItemVO> soundList) {
		this.soundList = soundList;
	}

	public ResourceDetailInfo getResourceInfo() {
		return resourceInfo;
	}

	public void setResourceInfo(ResourceDetailInfo resourceInfo) {
		this.resourceInfo = resourceInfo;
	}

	public List<AttachItemVO> getFileList() {
		if (fileList == null) {
			fileList = new ArrayList<AttachItemVO>();
		}
		return fileList;
	}

	public void setFileList(List<AttachItemVO> fileList) {
		this.fileList = fileList;
	}

	public ActiveDetailInfo getActiveInfo() {
		return activeInfo;
	}

	public void setActiveInfo(ActiveDetailInfo activeInfo) {
		this.activeInfo = activeInfo;
	}

	public boolean isHasFav() {
		return hasFav;
	}

	public void setHasFav(boolean hasFav) {
		this.hasFav = hasFav;
	}

	public boolean isHasRes() {
		return hasRes;
	}

	public void setHasRes(boolean hasRes) {
		this.hasRes = hasRes;
	}

	/**
	 * @return the hasRegistrate
	 */
	public boolean isHasRegistrate() {
		return hasRegistrate;
	}

	/**
	 * @param hasRegistrate
	 *            the hasRegistrate to set
	 */
	public void setHasRegistrate(boolean hasRegistrate) {
		this.hasRegistrate = hasRegistrate;
	}

	/**
	 * @return the needInviteCode
	 */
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

	/**
	 * resourceInfo takes precedence, so if both info objects are set the result is resource. If
	 * neither is set, the stored field is returned unchanged and may be null.
	 */
	public ItemTypeEnum getItemType() {
		if (resourceInfo != null) {
			itemType = ItemTypeEnum.resource;
		} else if (activeInfo != null) {
			itemType = ItemTypeEnum.active;
		}
		return itemType;
	}

	/**
	 * Derives and caches source only while the field is null. Once it is filled, later changes to
	 * resourceInfo or activeInfo do not affect it unless setSource(null) clears it first.
	 */
	public String getSource() {
		if(source == null){
			if (resourceInfo != null) {
				source = resourceInfo.getSource();
			} else if (activeInfo != null) {
				source = activeInfo.getSource();
			}
		}
		
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public List<AttachItemVO> getQuestionList() {
		if (questionList == null) {
			questionList = new ArrayList<AttachItemVO>();
		}
		return questionList;
	}

	public void setQuestionList(List<AttachItemVO> questionList) {
		this.questionList = questionList;
	}
}

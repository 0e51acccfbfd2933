package com.soltanix.ydb.vo;

import java.util.List;

/**
 * 转诊单. user is the referring doctor, toUser the mentor it is sent to. A draft made on the edit
 * page carries the local photoList instead of uploaded images and goes to the confirm page as an
 * Intent extra.
 */
public class AidTransferVO extends BasePicViewVO {

	private static final long serialVersionUID = 1L;

	String id;
	/**
	 * "confirm" once the mentor has accepted it.
	 */
	String status;
	// 患者姓名
	String patient;
	String sex;
	String age;
	// 患者电话
	String mobile;
	// 家属电话
	String family_mobile;
	// 病例概要
	String content;
	String createAt;
	// 已上传图片地址
	String[] images;
	YdbUserInfoVO user;
	YdbUserInfoVO toUser;
	// 本地待上传图片
	List<PhotoDataVO> photoList;

	public String getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}

	public String getPatient() {
		return patient;
	}

	public void setPatient(String patient) {
		this.patient = patient;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getFamily_mobile() {
		return family_mobile;
	}

	public void setFamily_mobile(String family_mobile) {
		this.family_mobile = family_mobile;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateAt() {
		return createAt;
	}

	public String[] getImages() {
		return images;
	}

	public YdbUserInfoVO getUser() {
		return user;
	}

	public YdbUserInfoVO getToUser() {
		return toUser;
	}

	public List<PhotoDataVO> getPhotoList() {
		return photoList;
	}

	public void setPhotoList(List<PhotoDataVO> photoList) {
		this.photoList = photoList;
	}

}

/*
 * Doctor or tutor profile built on UserInfoVO and filled by Gson, as the contact deserializer
 * does. Some facts arrive under two keys (hospital/hospitalName, specialtyName/specialityName,
 * headImg/imageUrl), and each getter of a pair falls back to its partner. Some of these fallbacks
 * write back into fields, so the order of set and get calls matters. getDocLicenseType is derived
 * from doctorStatus on every call, and getUserItemType caches a value parsed from doctorType.
 */
package com.soltanix.ydb.vo;

import android.text.TextUtils;

import com.jalnetor.zzs.vo.UserInfoVO;

/**
 * 医生信息，字段参考{@link UserInfoVO}
 * 
 */
public class YdbUserInfoVO extends UserInfoVO {

	private static final long serialVersionUID = 6376249242454505265L;
	protected String speciality;
	/**
	 * 专科
	 */
	protected String specialityName;
	/**
	 * Second spelling of specialityName. Whichever getter of the pair runs first while its own
	 * side is null copies the other side in.
	 */
	protected String specialtyName;
	protected String goodAt;
	protected int doctorStatus;
	/**
	 * 来源
	 */
	protected String source;
	/**
	 * 职称
	 */
	protected String titleName;
	protected String degree;
	/**
	 * 医生头像
	 */
	protected String headImg;
	/**
	 * Alternate key for headImg. getImageUrl and getHeadImg each fall back to the other when their
	 * own value is empty.
	 */
	protected String imageUrl;
	/**
	 * 注册学校
	 */
	protected String university;
	/**
	 * 医生类型
	 */
	protected String doctorType;
	protected String doctorLicenceImageUrl;
	/**
	 * 导师状态 0：未审核 1：通过 -1：拒绝
	 */
	protected DoctorLicenseType licenseType;
	/**
	 * 医院名称
	 */
	protected String hospitalName;

	/**
	 * Paired with hospitalName. A null side is filled from the other side the first time its
	 * getter runs.
	 */
	protected String hospital;

	protected String hospitalKey;

	/**
	 * Null until it is set, or until getUserItemType derives it from doctorType.
	 */
	protected YdbUserItemType userItemType;

	protected String searchKey;
	/**
	 * 本人导师
	 */
	boolean isMyTutor;
	/**
	 * 导师状态
	 */
	protected int status;
	/**
	 * 自定义签名
	 */
	protected String characters;
	/**
	 * 任务完成率
	 */
	protected String completeTaskNum;
	/**
	 * Backs the overridden getUserType and setUserType, which read and write this field without
	 * calling the superclass accessors.
	 */
	protected int userType;
	/**
	 * 手机端审核状态 0 未审核 1 已审核-1 不通过
	 * 
	 * {@link #getDoctorStatus()}
	 */
	protected int mobileStatus;
	/**
	 * 职称
	 */
	protected String title;
	/**
	 * 注册日期
	 */
	protected String registerDateTime;
	/**
	 * 修改日期
	 */
	protected String lastUpdateTime;

	/**
	 * 验证码
	 */
	protected String securityCode;

	public String getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	/**
	 * A null hospital takes hospitalName on first read and keeps it. Example: with hospital null
	 * and hospitalName "A", this returns "A" and stores it, so a later setHospitalName("B") still
	 * leaves getHospital returning "A".
	 */
	public String getHospital() {
		if (hospital == null)
			hospital = hospitalName;
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	/**
	 * Mirror of getHospital: a null hospitalName is replaced by hospital and kept.
	 */
	public String getHospitalName() {
		if (hospitalName == null)
			hospitalName = hospital;
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getHospitalKey() {
		return hospitalKey;
	}

	public void setHospitalKey(String hospitalKey) {
		this.hospitalKey = hospitalKey;
	}

	public String getSpeciality() {
		return speciality;
	}

	public void setSpeciality(String speciality) {
		this.speciality = speciality;
	}

	public String getGoodAt() {
		return goodAt;
	}

	public void setGoodAt(String goodAt) {
		this.goodAt = goodAt;
	}

	public int getDoctorStatus() {
		return doctorStatus;
	}

	public void setDoctorStatus(int doctorStatus) {
		this.doctorStatus = doctorStatus;
	}

	/**
	 * License review states with their integer codes. The field initializer -2 is always replaced
	 * by the constructor argument.
	 */
	public enum DoctorLicenseType {
		unknown(-2), checking(0), pass(1), failure(-1);
		int value = -2;

		DoctorLicenseType(int val) {
			value = val;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Overloads the implicit valueOf(String) with a numeric lookup: 1 gives pass, -1 failure,
		 * 0 checking, and any other number, for example 2, gives unknown.
		 */
		public static DoctorLicenseType valueOf(int value) {
			return value == 1 ? DoctorLicenseType.pass
					: value == -1 ? DoctorLicenseType.failure
							: value == 0 ? DoctorLicenseType.checking
									: DoctorLicenseType.unknown;
		}
	}

	/**
	 * Recomputed from doctorStatus on every call. It is independent of the stored licenseType
	 * field that getLicenseType returns.
	 */
	public DoctorLicenseType getDocLicenseType() {
		return DoctorLicenseType.valueOf(doctorStatus);
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCompleteTaskNum() {
		return completeTaskNum;
	}

	public void setCompleteTaskNum(String completeTaskNum) {
		this.completeTaskNum = completeTaskNum;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	/**
	 * isEmpty treats both null and "" as missing and falls back to imageUrl. Nothing is written
	 * back, and the result is still empty or null if both values are.
	 */
	public String getHeadImg() {
		return TextUtils.isEmpty(headImg) ? imageUrl : headImg;
	}

	public String getImageUrl() {
		return TextUtils.isEmpty(imageUrl) ? headImg : imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	/**
	 * When the inherited header URL is null or empty, the head image (with the imageUrl fallback)
	 * is stored through setHeaderUrl and returned.
	 */
	@Override
	public String getHeaderUrl() {
		String url = super.getHeaderUrl();
		if (TextUtils.isEmpty(url)) {
			setHeaderUrl(getHeadImg());
			url = getHeadImg();
		}
		return url;
	}

	public String getDoctorType() {
		return doctorType;
	}

	public void setDoctorType(String doctorType) {
		this.doctorType = doctorType;
	}

	public String getUniversity() {
		return university;
	}

	public void setUniversity(String university) {
		this.university = university;
	}

	public String getDoctorLicenceImageUrl() {
		return doctorLicenceImageUrl;
	}

	public void setDoctorLicenceImageUrl(String doctorLicenceImageUrl) {
		this.doctorLicenceImageUrl = doctorLicenceImageUrl;
	}

	public static enum YdbUserItemType {
		tutor, doctor, columnTxt, columnMore
	};

	/**
	 * doctorType is parsed only while userItemType is null, using case-sensitive equals, unlike
	 * toTypeOf. A match is cached, so later changes to doctorType have no effect. An unmatched or
	 * null doctorType returns null and is tried again on the next call. setUserItemType overrides
	 * both.
	 */
	public YdbUserItemType getUserItemType() {
		if (userItemType == null && doctorType != null) {
			if (doctorType.equals(YdbUserItemType.doctor.name())) {
				userItemType = YdbUserItemType.doctor;
			} else if (doctorType.equals(YdbUserItemType.tutor.name())) {
				userItemType = YdbUserItemType.tutor;
			} else if (doctorType.equals(YdbUserItemType.columnTxt.name())) {
				userItemType = YdbUserItemType.columnTxt;
			} else if (doctorType.equals(YdbUserItemType.columnMore.name())) {
				userItemType = YdbUserItemType.columnMore;
			}
		}
		return userItemType;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public boolean isMyTutor() {
		return isMyTutor;
	}

	public void setMyTutor(boolean isMyTutor) {
		this.isMyTutor = isMyTutor;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public DoctorLicenseType getLicenseType() {
		return licenseType;
	}

	public void setLicenseType(DoctorLicenseType licenseType) {
		this.licenseType = licenseType;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public int getMobileStatus() {
		return mobileStatus;
	}

	public void setMobileStatus(int mobileStatus) {
		this.mobileStatus = mobileStatus;
	}

	public String getRegisterDateTime() {
		return registerDateTime;
	}

	public void setRegisterDateTime(String registerDateTime) {
		this.registerDateTime = registerDateTime;
	}

	public String getCharacters() {
		return characters;
	}

	public void setCharacters(String characters) {
		this.characters = characters;
	}

	/**
	 * Same write-back fallback as getHospital, with specialityName as the source.
	 */
	public String getSpecialtyName() {
		if (specialtyName == null) {
			specialtyName = specialityName;
		}
		return specialtyName;
	}

	public void setSpecialtyName(String specialtyName) {
		this.specialtyName = specialtyName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUserItemType(YdbUserItemType userItemType) {
		this.userItemType = userItemType;
	}

	@Override
	public int getUserType() {
		return userType;
	}

	@Override
	public void setUserType(int userType) {
		this.userType = userType;
	}

	/**
	 * Counterpart of getSpecialtyName, filling a null specialityName from specialtyName and
	 * keeping it.
	 */
	public String getSpecialityName() {
		if (specialityName == null) {
			specialityName = specialtyName;
		}
		return specialityName;
	}

	public void setSpecialityName(String specialityName) {
		this.specialityName = specialityName;
	}

}

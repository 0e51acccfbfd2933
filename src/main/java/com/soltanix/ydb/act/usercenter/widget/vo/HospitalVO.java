/*
 * Holds one hospital record: numeric id, city id, a display name and an alternative name, with
 * plain getters and setters. The string constants name a table and one key per field; the name
 * field's key is "tagName", not "hospitalName".
 */
package com.soltanix.ydb.act.usercenter.widget.vo;

/**
 * 医院VO
 *
 */
public class HospitalVO {
	public final static String HOSPITAL_ID = "_id";
	public final static String HOSPITAL_CITYID = "cityId";
	public final static String HOSPITAL_NAME = "tagName";
	public final static String HOSPITAL_OTHERNAME = "OtherHospitalName";
	public final static String HOSPITAL_TABLE = "hospital";

	int _id;
	int cityId;
	// 医院名
	String hospitalName;
	// 其他医院名
	String OtherHospitalName;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getOtherHospitalName() {
		return OtherHospitalName;
	}

	public void setOtherHospitalName(String otherHospitalName) {
		OtherHospitalName = otherHospitalName;
	}

	/**
	 * Fills only id and name, so cityId stays 0 and OtherHospitalName stays null until their
	 * setters are called.
	 */
	public HospitalVO(int _id, String hospitalName) {
		super();
		this._id = _id;
		this.hospitalName = hospitalName;
	}
}

/*
 * Holds one province's id and name; the no-argument constructor leaves id 0 and name null until
 * the setters fill them.
 */
package com.soltanix.ydb.act.usercenter.widget.vo;

/**
 * 省份VO, a row of the province table of userInfo.db.
 */
public class ProvinceVO {

	int id;
	String provinceName;

	public ProvinceVO() {
	}

	public ProvinceVO(int id, String provinceName) {
		this.id = id;
		this.provinceName = provinceName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

}

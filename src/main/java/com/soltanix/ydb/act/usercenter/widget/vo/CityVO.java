package com.soltanix.ydb.act.usercenter.widget.vo;

/**
 * 城市VO, a row of the city table of userInfo.db.
 */
public class CityVO {

	int id;
	String cityName;
	int provinceId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

}

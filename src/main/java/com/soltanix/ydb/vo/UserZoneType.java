/*
 * Two zone kinds, each holding a fixed label string that getValue returns.
 */
package com.soltanix.ydb.vo;

public enum UserZoneType {
	userZone("空间"), recommendResource("推荐资料");

	String value;

	private UserZoneType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	};

}

/*
 * Carries the version details of an app for one device platform: the platform type, the software
 * key and two integer version numbers, as a serializable bean with plain accessors.
 */
package com.jalnetor.zzs.frame.vo;

import java.io.Serializable;

public class SoftVersionVO implements Serializable {

	private static final long serialVersionUID = 1L;

	String deviceOSType; // 手机平台
	String softKey; // 软件名称
	/**
	 * Both version fields are ints, so they read as 0 until set.
	 */
	int updatePackageVersion; // 更新包含版本
	int softVersion; // 软件版本

	public int getUpdatePackageVersion() {
		return updatePackageVersion;
	}

	public void setUpdatePackageVersion(int updatePackageVersion) {
		this.updatePackageVersion = updatePackageVersion;
	}

	public int getSoftVersion() {
		return softVersion;
	}

	public void setSoftVersion(int softVersion) {
		this.softVersion = softVersion;
	}

	public String getSoftKey() {
		return softKey;
	}

	public void setSoftKey(String softKey) {
		this.softKey = softKey;
	}

	public String getDeviceOSType() {
		return deviceOSType;
	}

	public void setDeviceOSType(String deviceOSType) {
		this.deviceOSType = deviceOSType;
	}
}

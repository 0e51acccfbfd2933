/*
 * Callback interface declaring a single no-argument method, OnDocLicenseFailure.
 */
package com.soltanix.ydb.act.usercenter;

public interface OnDocLicenseStateListener {

	public void OnDocLicenseFailure();
}

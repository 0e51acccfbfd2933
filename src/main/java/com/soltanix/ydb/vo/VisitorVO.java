/*
 * Adds a visit record's integer ids (iD, userID, vistor), an integer status and a visit time kept
 * as an unparsed string to the inherited StaffInfoVO fields. Every member is a plain accessor with
 * no checks.
 */
package com.soltanix.ydb.vo;

public class VisitorVO extends StaffInfoVO {

	private static final long serialVersionUID = 1L;
	int iD;
	int userID;
	int vistor;
	String vistorTime;
	int status;

	public int getiD() {
		return iD;
	}

	public void setiD(int iD) {
		this.iD = iD;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public int getVistor() {
		return vistor;
	}

	public void setVistor(int vistor) {
		this.vistor = vistor;
	}

	public String getVistorTime() {
		return vistorTime;
	}

	public void setVistorTime(String vistorTime) {
		this.vistorTime = vistorTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}

/*
 * Holds the server's upgrade and review check: a status, a message, a title and a download URL for
 * the software, with plain accessors and no logic.
 */
package com.jalnetor.zzs.vo;

import java.io.Serializable;

/**
 * @TODO 升级、审核模型
 */
public class ServerCheckInfo implements Serializable {

	private static final long serialVersionUID = 2755364618369946730L;

	/**
	 * Its values come from CheckStatusEnum; it stays null when not set.
	 */
	CheckStatusEnum checkStatus;

	String msg;

	String titile;

	String softUrl;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTitile() {
		return titile;
	}

	public void setTitile(String titile) {
		this.titile = titile;
	}

	public String getSoftUrl() {
		return softUrl;
	}

	public void setSoftUrl(String softUrl) {
		this.softUrl = softUrl;
	}

	public CheckStatusEnum getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(CheckStatusEnum checkStatus) {
		this.checkStatus = checkStatus;
	}
}

/*
 * Holds a version-update notice: the download URL for the update package and the prompt message,
 * kept as plain fields with accessors.
 */
package com.jalnetor.zzs.vo;

import java.io.Serializable;

/**
 * @TODO 版本更新数据模型
 */
public class SoftCheckInfo implements Serializable {

	private static final long serialVersionUID = -1928130483205755653L;
	String updatePackUrl;// 软件下载地址
	String msg;// 升级提示信息

	public String getUpdatePackUrl() {
		return updatePackUrl;
	}

	public void setUpdatePackUrl(String updatePackUrl) {
		this.updatePackUrl = updatePackUrl;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}

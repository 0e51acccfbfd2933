/*
 * Holds two image addresses for the mentor screen, the wall background and the find-tutor button
 * background; each is null when absent.
 */
package com.soltanix.ydb.vo;

import java.io.Serializable;

/**
 * 导学墙，控制导学界面背景
 *
 */
public class TutorWallVO implements Serializable {
	private static final long serialVersionUID = 1L;
	
	String wallImage;  // 背景图
	String findTutorBtnBg;  // 找导师按钮背景图
	
	public String getWallImage() {
		return wallImage;
	}
	public void setWallImage(String wallImage) {
		this.wallImage = wallImage;
	}
	public String getFindTutorBtnBg() {
		return findTutorBtnBg;
	}
	public void setFindTutorBtnBg(String findTutorBtnBg) {
		this.findTutorBtnBg = findTutorBtnBg;
	}
	
}

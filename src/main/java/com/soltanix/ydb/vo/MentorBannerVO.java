/*
 * Holds one banner picture URL and nothing else; serializable with a fixed serialVersionUID.
 */
package com.soltanix.ydb.vo;

import java.io.Serializable;

/**
 * 导师首页banner图
 */
public class MentorBannerVO implements Serializable {

	private static final long serialVersionUID = 1L;

	String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

}

package com.jalnetor.zzs.vo;

import java.io.Serializable;

/**
 * 常规资源详情. The resource counterpart of ActiveDetailInfo inside ResourceDetailVO; plain holder,
 * unset strings read as null.
 */
public class ResourceDetailInfo implements Serializable {
	/**
	 * Keep fixed; changing it makes earlier serialized copies unreadable.
	 */
	private static final long serialVersionUID = -6315186283390931775L;

	int id;
	String channelKey;
	String resourceTitle;
	String resourceDescription;
	// 资源页面地址
	String url;
	// 短链接，分享用
	String shortUrl;
	// 原文地址
	String referenceUrl;
	String source;
	int favUserNum;
	int viewUserNum;
	/**
	 * Unix time in milliseconds; a Long so that a detail without it reads as null.
	 */
	Long pubDate;

	public int getId() {
		return id;
	}

	public String getChannelKey() {
		return channelKey;
	}

	public String getResourceTitle() {
		return resourceTitle;
	}

	public String getResourceDescription() {
		return resourceDescription;
	}

	public String getUrl() {
		return url;
	}

	public String getShortUrl() {
		return shortUrl;
	}

	public String getReferenceUrl() {
		return referenceUrl;
	}

	public String getSource() {
		return source;
	}

	public int getFavUserNum() {
		return favUserNum;
	}

	public int getViewUserNum() {
		return viewUserNum;
	}

	public Long getPubDate() {
		return pubDate;
	}

}

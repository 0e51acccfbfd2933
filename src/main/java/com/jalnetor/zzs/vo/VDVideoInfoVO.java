package com.jalnetor.zzs.vo;

import java.io.Serializable;

/**
 * One entry of the video player's play list; VideoPlayerHelper copies url, title and the live
 * flag into the player's own VDVideoInfo.
 */
public class VDVideoInfoVO implements Serializable {

	private static final long serialVersionUID = 2269520393164573620L;

	String title;
	String url;
	// 是否直播
	boolean isLive;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isLive() {
		return isLive;
	}

	public void setLive(boolean isLive) {
		this.isLive = isLive;
	}

}

/*
 * Video message body: the inherited body holds the string from JSON, while the paths, thumbnails,
 * sizes and secret are plain properties that the deserializer never sets.
 */
package com.soltanix.im.vo;

public class VideoMessageBody extends MessageBody<String>{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Kept separately from videoFileLength; nothing here derives one from the other.
	 */
	long length;
	
	String secret;
	
	public String getLocalThumb() {
		return localThumb;
	}

	public void setLocalThumb(String localThumb) {
		this.localThumb = localThumb;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public long getVideoFileLength() {
		return videoFileLength;
	}

	public void setVideoFileLength(long videoFileLength) {
		this.videoFileLength = videoFileLength;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}

	/**
	 * localThumb and thumbnailUrl are independent fields; no getter falls back from one to the
	 * other.
	 */
	String localThumb;
	
	String thumbnailUrl;
	
	long videoFileLength;

	// 本地文件路径
	String localUrl;
	
	String remoteUrl;
}

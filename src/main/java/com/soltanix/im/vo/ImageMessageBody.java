package com.soltanix.im.vo;

/**
 * Picture payload; body is the local path until the upload replaces it with the picture's URL.
 */
public class ImageMessageBody extends MessageBody<String>{

	private static final long serialVersionUID = 1L;

	// 本地缩略图路径
	String thumbPath;

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public String getThumbPath() {
		return thumbPath;
	}
}

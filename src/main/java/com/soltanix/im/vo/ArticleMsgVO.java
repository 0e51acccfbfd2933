package com.soltanix.im.vo;

import java.io.Serializable;

/**
 * Article or homework payload. On the wire it is the JSON text in content.body; Gson maps its keys
 * to these field names in both directions.
 */
public class ArticleMsgVO implements Serializable {

	private static final long serialVersionUID = 1L;

	String title;
	String summary;
	String imageUrl;
	String url;

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}
}

package com.soltanix.im.vo;

import com.jalnetor.zzs.vo.AttachItemVO.AttachFileType;

import java.io.Serializable;

/**
 * Courseware payload, built from an attachment when a lecturer sends it. On the wire it is the
 * JSON text in content.body; Gson maps its keys to these field names in both directions.
 */
public class CourseWareVO implements Serializable {

	private static final long serialVersionUID = 1L;

	String title;
	String imageUrl;
	String url;
	// 附件类型，如pdf、ppt
	AttachFileType itemType;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setItemType(AttachFileType itemType) {
		this.itemType = itemType;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public AttachFileType getItemType() {
		return itemType;
	}
}

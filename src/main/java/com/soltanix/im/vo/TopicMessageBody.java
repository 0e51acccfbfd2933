package com.soltanix.im.vo;

/**
 * Header card of a question or referral chat, built locally from the loaded question
 * (MessageV2VO) or referral (AidTransferVO), which is kept in object.
 */
public class TopicMessageBody extends MessageBody<String>{

	private static final long serialVersionUID = 1L;

	String itemId;
	String title;
	String summary;
	String[] images;
	Object object;

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setImages(String[] images) {
		this.images = images;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String[] getImages() {
		return images;
	}

	public Object getObject() {
		return object;
	}
}

package com.soltanix.ydb.vo;

/**
 * 消息广场的消息(帖子/问题). MessageV2Deserialize reads objects whose type is "question" as
 * QuesInfoVO, every other one as this class.
 * Identity is the id alone, and any MessageV2VO subclass may equal a plain MessageV2VO: lists of
 * questions are searched with a plain MessageV2VO probe that carries only an id.
 */
public class MessageV2VO extends BasePicViewVO {

	private static final long serialVersionUID = 1L;

	String id;
	/**
	 * "question" for a question to a mentor; otherwise the circle (topic type) it was posted in.
	 */
	String type;
	String title;
	String content;
	// 图片地址
	String[] images;
	/**
	 * "yyyy-MM-dd HH:mm:ss" text as the server sends it.
	 */
	String createAt;
	// 赞数
	int num;
	// 评论数
	int replies;
	/**
	 * Gson reads the JSON keys isAnonyMous and isHot, the field names.
	 */
	boolean isAnonyMous;
	// 已赞过
	boolean isHot;
	YdbUserInfoVO user;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String[] getImages() {
		return images;
	}

	public String getCreateAt() {
		return createAt;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getReplies() {
		return replies;
	}

	public boolean isAnonyMous() {
		return isAnonyMous;
	}

	public boolean isHot() {
		return isHot;
	}

	public void setHot(boolean isHot) {
		this.isHot = isHot;
	}

	public YdbUserInfoVO getUser() {
		return user;
	}

	@Override
	public int hashCode() {
		return 31 + ((id == null) ? 0 : id.hashCode());
	}

	/**
	 * instanceof rather than a class check, so a MessageV2VO probe finds a QuesInfoVO with the
	 * same id.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof MessageV2VO))
			return false;
		MessageV2VO other = (MessageV2VO) obj;
		if (id == null) {
			return other.id == null;
		}
		return id.equals(other.id);
	}

}

package com.soltanix.ydb.vo;

/**
 * 评论. For type "image" the content is one image URL instead of text.
 */
public class CommentVO extends BasePicViewVO {

	private static final long serialVersionUID = 1L;

	String content;
	String type;
	String createAt;
	YdbUserInfoVO user;

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public String getCreateAt() {
		return createAt;
	}

	public YdbUserInfoVO getUser() {
		return user;
	}

}

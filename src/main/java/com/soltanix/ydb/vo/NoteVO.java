package com.soltanix.ydb.vo;

import java.io.Serializable;

/**
 * 笔记(小贴士)VO
 */
public class NoteVO implements Serializable {

	private static final long serialVersionUID = 1L;

	String content;
	/**
	 * "yyyy-MM-dd HH:mm:ss" text as the server sends it; NoteAdapter groups notes by it.
	 */
	String createAt;

	public String getContent() {
		return content;
	}

	public String getCreateAt() {
		return createAt;
	}

}

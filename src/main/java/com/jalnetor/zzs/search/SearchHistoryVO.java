package com.jalnetor.zzs.search;

import java.io.Serializable;

/**
 * 搜索历史. Stored by SearchRecorderDb4oHelper, indexed and looked up by searchKey, so that field
 * name must stay as it is.
 */
public class SearchHistoryVO implements Serializable {

	private static final long serialVersionUID = 1L;

	String searchKey;
	// 创建时间，毫秒数的字符串
	String createTime;
	int userId;

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}

/*
 * Carries one search response: the query text plus separate lists of ResourceDataVO and
 * ActiveDataVO hits, each with its own next-page flag. The accessors store and return fields as
 * given, so the lists may be null.
 */
package com.jalnetor.zzs.vo;

import java.io.Serializable;
import java.util.List;

/**
 * @TODO 搜索结果数据VO
 */
public class SearchResultDataVO implements Serializable {
	private static final long serialVersionUID = 753935512907035291L;
	/**
	 * Resource hits and activity hits arrive in separate lists and are paged on their own.
	 */
	List<ResourceDataVO> resourceItemList;
	List<ActiveDataVO> activeItemList;
	String searchKey;
	/**
	 * Stays false when the response omits it, as any unset boolean field does.
	 */
	boolean hasNextPageActive;
	boolean hasNextPageResource;

	public List<ResourceDataVO> getResourceItemList() {
		return resourceItemList;
	}

	public void setResourceItemList(List<ResourceDataVO> resourceItemList) {
		this.resourceItemList = resourceItemList;
	}

	public List<ActiveDataVO> getActiveItemList() {
		return activeItemList;
	}

	public void setActiveItemList(List<ActiveDataVO> activeItemList) {
		this.activeItemList = activeItemList;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public boolean isHasNextPageActive() {
		return hasNextPageActive;
	}

	public void setHasNextPageActive(boolean hasNextPageActive) {
		this.hasNextPageActive = hasNextPageActive;
	}

	public boolean isHasNextPageResource() {
		return hasNextPageResource;
	}

	public void setHasNextPageResource(boolean hasNextPageResource) {
		this.hasNextPageResource = hasNextPageResource;
	}

}

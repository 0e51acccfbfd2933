package com.jalnetor.zzs.vo;

import java.io.Serializable;

/**
 * @TODO 资源列表条目VO
 * Base of the list items of a channel (ActiveDataVO, QuestionnaireVO, YdbResourceDataVO).
 * ResourceDataDeserialize picks the subclass from the itemType key, so that key must stay the
 * name of the itemType field.
 */
public class ResourceDataVO implements Serializable {

	/**
	 * Keep fixed; changing it makes earlier serialized copies (db4o, intents) unreadable.
	 */
	private static final long serialVersionUID = -3581620736384902217L;

	// 资源或活动id
	int itemId;
	/**
	 * Raw type string as the server sends it (resource, topic, active, question, columnTxt,
	 * columnMore); getItemType maps it to ItemTypeEnum.
	 */
	String itemType;
	// 频道标识
	String channelKey;
	String title;
	String secondTitle;
	String summary;
	String imageUrl;
	String url;
	// 活动地址
	String address;
	// 来源
	String source;
	// 搜索关键字，"更多"条目用
	String searchKey;
	int viewUserNum;
	int favUserNum;
	// 最后更新时间，列表中以 DateUtils.friendly_time 显示
	String lastUpdateTime;

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	/**
	 * Derived on every call from the raw string; null, empty or unmatched strings give unknow,
	 * never null, so callers may switch on it.
	 */
	public ItemTypeEnum getItemType() {
		return ItemTypeEnum.toTypeOf(itemType);
	}

	/**
	 * The string as stored, possibly null.
	 */
	public String getItemTypeStr() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getChannelKey() {
		return channelKey;
	}

	public void setChannelKey(String channelKey) {
		this.channelKey = channelKey;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSecondTitle() {
		return secondTitle;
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

	public String getAddress() {
		return address;
	}

	public String getSource() {
		return source;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public int getViewUserNum() {
		return viewUserNum;
	}

	public int getFavUserNum() {
		return favUserNum;
	}

}

package com.jalnetor.zzs.frame.vo;

import com.jalnetor.zzs.vo.ItemTypeEnum;

import java.io.Serializable;

/**
 * One menu (tab) of a channel in channels.json. The id also names the menu's banner file
 * (InitData/banner/head/<id>.json). channelKey is not in the JSON; ZZSManager copies it from the
 * owning channel.
 */
public class ChannelMenuVO implements Serializable {

	private static final long serialVersionUID = 1L;

	int id;
	String name;
	/**
	 * Raw type string (resource, topic, active, question); getItemTypeEnum maps it.
	 */
	String itemType;
	String channelKey;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Case-insensitive; a missing or unknown type gives unknow.
	 */
	public ItemTypeEnum getItemTypeEnum() {
		return ItemTypeEnum.toTypeOf(itemType);
	}

	public String getChannelKey() {
		return channelKey;
	}

	public void setChannelKey(String channelKey) {
		this.channelKey = channelKey;
	}

}

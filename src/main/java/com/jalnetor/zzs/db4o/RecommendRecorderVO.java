/*
 * Value object for one recommendation, identified by channel key, item type and resource id. Its
 * equals and hashCode decide whether RecommendDataDb4oHelper treats a record as already present.
 */
package com.jalnetor.zzs.db4o;

import com.jalnetor.zzs.vo.ItemTypeEnum;

import java.io.Serializable;

/***
 * 推荐历史,数据模型
 * */
public class RecommendRecorderVO implements Serializable {
	private static final long serialVersionUID = 737291863873903774L;
	/**模块(频道)标识*/
	private String channelkey;
	/**
	 * Field-name strings passed to db4o queries; each must stay equal to the name of the private
	 * field it targets.
	 */
	public final static String ResId = "resId";
	/**资源或是活动专区id*/
	private int resId;	
	public final static String ItemType = "itemType";
	/**活动专区条目类型*/
	private ItemTypeEnum itemType;
	
	public int getResId() {
		return resId;
	}
	public void setResId(int resId) {
		this.resId = resId;
	}
	public String getChannelkey() {
		return channelkey;
	}
	public void setChannelkey(String channelkey) {
		this.channelkey = channelkey;
	}
	public ItemTypeEnum getItemType() {
		return itemType;
	}
	public void setItemType(ItemTypeEnum itemType) {
		this.itemType = itemType;
	}
	/**
	 * Computes 31*(31*(31+h(channel))+h(type))+resId; with both fields null and resId 7 this is
	 * 31*31*31+7 = 29798.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((channelkey == null) ? 0 : channelkey.hashCode());
		result = prime * result
				+ ((itemType == null) ? 0 : itemType.hashCode());
		result = prime * result + resId;
		return result;
	}
	/**
	 * Equal only when channelkey (null-safe), itemType and resId all match. contains and the
	 * delete loop rely on this.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RecommendRecorderVO other = (RecommendRecorderVO) obj;
		if (channelkey == null) {
			if (other.channelkey != null)
				return false;
		} else if (!channelkey.equals(other.channelkey))
			return false;
		if (itemType != other.itemType)
			return false;
		if (resId != other.resId)
			return false;
		return true;
	}

}

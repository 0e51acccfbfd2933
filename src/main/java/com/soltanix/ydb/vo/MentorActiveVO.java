/*
 * Activity model that adds a typed view of the item type string inherited from ActiveDataVO.
 */
package com.soltanix.ydb.vo;

import com.jalnetor.zzs.vo.ActiveDataVO;

/**
 * 导学活动模型
 *
 */
public class MentorActiveVO extends ActiveDataVO {
	private static final long serialVersionUID = -5238660744971331009L;
	
	/**
	 * Converts the raw string with YdbItemTypeEnum.toTypeOf on each call; nothing is cached.
	 */
	public YdbItemTypeEnum getYdbItemType() {
		return YdbItemTypeEnum.toTypeOf(this.getItemTypeStr());
	}
	
	@Override
	public void setItemType(String itemType) {
		super.setItemType(itemType);
	}
	
}

/*
 * Resource VO whose getYdbItemType parses the inherited item-type string through toTypeOf on every
 * call. setItemType only delegates to the superclass.
 */
package com.soltanix.ydb.vo;

import com.jalnetor.zzs.vo.ResourceDataVO;

public class YdbResourceDataVO extends ResourceDataVO {

	private static final long serialVersionUID = 1L;

	public YdbItemTypeEnum getYdbItemType() {
		return YdbItemTypeEnum.toTypeOf(getItemTypeStr());
	}

	@Override
	public void setItemType(String itemType) {
		super.setItemType(itemType);
	}

}

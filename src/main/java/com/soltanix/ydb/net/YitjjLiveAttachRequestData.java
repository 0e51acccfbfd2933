/*
 * Reuses the resource-detail request and its parsing, and changes only the address to
 * ZZSContant.PublicResourceIP plus the getYitjjLiveAttach constant.
 */
package com.soltanix.ydb.net;

import android.content.Context;

import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.net.ResourceDetailRequestData;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.soltanix.ydb.YdbConstant;

public class YitjjLiveAttachRequestData extends ResourceDetailRequestData{

	public YitjjLiveAttachRequestData(Context mcontext, ItemTypeEnum itemType) {
		super(mcontext, itemType);
	}
	
	@Override
	protected String buildUrl() {
		// name() returns the constant's declared name and ignores any toString override.
		return ZZSContant.PublicResourceIP+YdbConstant.YdbPublicResource.getYitjjLiveAttach.name();
	}
}

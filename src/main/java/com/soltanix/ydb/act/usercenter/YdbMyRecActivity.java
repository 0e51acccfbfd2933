/*
 * When a recommended item is tapped, opens its resource detail screen through YdbIntentUtils; a
 * null item does nothing.
 */
package com.soltanix.ydb.act.usercenter;

import com.jalnetor.zzs.act.MyRecActivity;
import com.jalnetor.zzs.vo.ResourceDataVO;
import com.soltanix.ydb.YdbIntentUtils;

public class YdbMyRecActivity extends MyRecActivity {
	@Override
	public void onItemClick(ResourceDataVO resourceData) {
		if (resourceData != null) {
			YdbIntentUtils.intentToResourceDetailAct(this, resourceData);
		}
	}
}

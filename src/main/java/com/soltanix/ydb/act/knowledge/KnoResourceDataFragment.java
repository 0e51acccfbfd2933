/*
 * Lists knowledge resources and opens the tapped item's screen through YdbIntentUtils, ignoring
 * taps that ClickUtil reports as fast double clicks.
 */
package com.soltanix.ydb.act.knowledge;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetor.zzs.template.ResourceDataFragment;
import com.jalnetor.zzs.vo.ResourceDataVO;
import com.soltanix.ydb.YdbIntentUtils;

import nf.framework.core.util.android.ClickUtil;

/**
 * 知识列表
 */
public class KnoResourceDataFragment extends ResourceDataFragment {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!ClickUtil.isFastDoubleClick()) {
			// The adapter is expected to hold ResourceDataVO items; a null entry is skipped.
			ResourceDataVO vo = (ResourceDataVO) parent.getItemAtPosition(position);
			if (vo != null)
				YdbIntentUtils.resourceDataIntentAct(getActivity(), vo);
		}
	}
	
}

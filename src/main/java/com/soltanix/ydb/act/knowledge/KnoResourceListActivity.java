/*
 * Lists resources and opens the tapped one's screen through YdbIntentUtils.
 */
package com.soltanix.ydb.act.knowledge;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetor.zzs.act.ResourceListActivity;
import com.jalnetor.zzs.vo.ResourceDataVO;
import com.soltanix.ydb.YdbIntentUtils;

public class KnoResourceListActivity extends ResourceListActivity {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter is expected to hold ResourceDataVO items; a null entry is skipped, and
		// unlike the fragment there is no double-click guard.
		ResourceDataVO vo = (ResourceDataVO) parent.getItemAtPosition(position);
		if (vo != null)
			YdbIntentUtils.resourceDataIntentAct(this, vo);
	}
}

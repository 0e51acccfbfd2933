/*
 * Narrows the shared my-activities screen to one tab tied to MyResourceEnum.getMyActives. Taps in
 * its activity-data fragment go to the resource screen through YdbIntentUtils.
 */
package com.soltanix.ydb.act.usercenter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.act.MyActiveActivity;
import com.jalnetor.zzs.template.ActiveDataFragment;
import com.jalnetor.zzs.vo.ActiveDataVO;
import com.soltanix.ydb.YdbIntentUtils;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.TabBarVO;

public class YdbMyActiveActivity extends MyActiveActivity {
	@Override
	protected void currentFragmentListOnItemClick(Fragment fragment,
			AdapterView<?> adapterView, View v, int position, long itemid) {
		// Taps in any other fragment type, or on a null row, are ignored.
		if (fragment instanceof ActiveDataFragment) {
			ActiveDataVO activeData = (ActiveDataVO)adapterView.getItemAtPosition(position);
			if (activeData != null) {
				YdbIntentUtils.resourceDataIntentAct(this, activeData);
			}
		}
	}

	@Override
	protected List<TabBarVO> makeTabBarList() {
		List<TabBarVO> tabList = new ArrayList<TabBarVO>();
		tabList.add(new TabBarVO(1,"已报名的活动", ZZSContant.MyResourceEnum.getMyActives));
		return tabList;
	}
}

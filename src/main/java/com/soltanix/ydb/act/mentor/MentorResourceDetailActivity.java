/*
 * Mentor variant of ResourceDetailActivity. The title bar's right button opens a
 * MentorMenuDialogUtils menu instead of the parent's behavior. For active and question items, the
 * two parameter views are hidden and the second view's margins are zeroed.
 */
package com.soltanix.ydb.act.mentor;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnetor.zzs.MenuBtnDialogUtils;
import com.jalnetor.zzs.act.ResourceDetailActivity;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;
import com.soltanix.ydb.widget.MentorMenuDialogUtils;

public class MentorResourceDetailActivity extends ResourceDetailActivity {

	private MenuBtnDialogUtils dialogUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogUtils = new MentorMenuDialogUtils();
		// The item comes from the "intent-resourceData" extra; if it is missing or of another
		// type, the parent's layout is left unchanged.
		ResourceDataVO resourceData = (ResourceDataVO) getIntent()
				.getSerializableExtra("intent-resourceData");
		if (resourceData != null
				&& (ItemTypeEnum.active.equals(resourceData.getItemType()) || ItemTypeEnum.question
						.equals(resourceData.getItemType()))) {
			paramView1.setVisibility(View.GONE);
			paramView2.setVisibility(View.GONE);
			// The cast requires paramView2 to sit inside a LinearLayout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) paramView2
					.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		// The menu opens only once detail data is available; other views go to the parent's
		// handler.
		if (v.equals(rightButton) && dialogUtils != null) {
			if (getResourceDetailVO() != null) {
				dialogUtils.showDetailActMenuDialog(this,
						getResourceDetailVO());
			}
		} else {
			super.onClick(v);
		}
	}
}

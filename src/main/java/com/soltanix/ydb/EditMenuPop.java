/*
 * Shows a dialog at the bottom of the screen that lists up to three actions and opens the matching
 * screen through YdbIntentUtils when one is tapped. The constructor flags decide which optional
 * entries getList adds. initContentView makes this class the listener for both the list and the
 * cancel button. The question and referral entries first check the mentor-team state stored in
 * YdbAppSharePre. A failed check shows a prompt dialog or a warning toast and leaves the menu
 * open; a passed check records a statistics event, opens the screen and dismisses the menu.
 */
package com.soltanix.ydb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.jalnetor.zzs.view.MenuItemVO;
import com.soltanix.ydb.adapter.MenuItemAdapter;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.util.android.DensityUtil;
import nf.framework.expand.dialog.BaseDialog;
import nf.framework.statistic.MobStatisticUtils;

public class EditMenuPop extends Dialog implements AdapterView.OnItemClickListener,
	View.OnClickListener {
	
	public enum EditType {
		question, 
		transfer;
	}
	
	
	/**
	 * onItemClick switches on these ids, not on list position, because hidden entries shift
	 * positions. With the referral entry hidden, for example, the scan entry sits at position 1
	 * but still carries id 2.
	 */
	private static final int Item_Xunwen = 0;
	private static final int Item_Zhuanzhen = 1;
	private static final int Item_Qr = 2;


	private Activity mActivity;
	private ListView listView;
	private MenuItemAdapter menuItemAdapter;
	private Button cancelBtn;
	
	

	public EditMenuPop(Activity activity) {
		// Passing false for both flags shows all three entries.
		this(activity,false,false);
	}

	public EditMenuPop(Activity activity, boolean isHiddenTransfer, boolean isHiddenQr) {
		super(activity, R.style.editmenu_dialog);
		this.mActivity = activity;
		/*set content view*/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before setContentView, because Android throws once content
		// has been added.
		setContentView(initContentView(activity,isHiddenTransfer,isHiddenQr));
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		// The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the full
		// width and is only as tall as the list and cancel button.
		window.setLayout(-1, -2);
		window.setWindowAnimations(R.style.view_animation);
	}

	private View initContentView(Context context, boolean isHiddenTransfer, boolean isHiddenQr) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.editmenu_pop, null);
		/*init ListView menu*/
		listView = (ListView) contentView.findViewById(R.id.common_listview);
		// One dp is converted to pixels, so the divider looks the same on every screen density.
		listView.setDividerHeight(DensityUtil.dip2px(getContext(), 1.0F));
		menuItemAdapter = new MenuItemAdapter(getContext(), getList(isHiddenTransfer, isHiddenQr), true);
		menuItemAdapter.setGravity(Gravity.CENTER_HORIZONTAL);
		listView.setAdapter(menuItemAdapter);
		listView.setOnItemClickListener(this);
		cancelBtn = (Button) contentView.findViewById(R.id.editmenu_pop_cancel_btn);
		cancelBtn.setOnClickListener(this);
		return contentView;
	}

	@Override
	public void onClick(View v) {
		if (cancelBtn.equals(v))
			dismiss();
	}
	
	/**
	 * Always starts with the 询问导师 entry. With both flags false the list holds ids 0, 1 and 2; with
	 * both true it holds only id 0.
	 */
	private List<MenuItemVO> getList(boolean isHiddenTransfer, boolean isHiddenQr) {
		List<MenuItemVO> list = new ArrayList<MenuItemVO>();
		list.add(new MenuItemVO(Item_Xunwen, 0, "询问导师"));
		if(!isHiddenTransfer) list.add(new MenuItemVO(Item_Zhuanzhen, 0, "病人转诊"));
		if(!isHiddenQr) list.add(new MenuItemVO(Item_Qr, 0, "扫一扫"));
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long itemId) {
		// The item is read back from the adapter, so the switch uses the id stored in MenuItemVO.
		MenuItemVO menuItem = (MenuItemVO) parent.getItemAtPosition(position);
		switch (menuItem.getId()) {
		case Item_Xunwen:
			// The user counts as bound only when the stored team id is non-zero. If not, the
			// prompt appears and the early return skips dismiss.
			if(!checkMentorTeamInfo(mActivity)){
				showDialog(mActivity);
				return;
			}
			MobStatisticUtils.onEvent(mActivity, "UMMyQuestion");
			YdbIntentUtils.intentToQuestionEditAct(mActivity);
			break;
		case Item_Zhuanzhen:
			if(!checkMentorTeamInfo(mActivity)){
				showDialog(mActivity);
				return;
			}
			// A referral also needs stored leader info and a stored acceptReferral flag set to
			// true.
			if(!checkSupportAidTransfer(mActivity)){
				YdbManager.showWarnningToast(mActivity, "抱歉，导师团未开通转诊功能");
				return;
			}
			MobStatisticUtils.onEvent(mActivity, "UMMyTransfer");
			YdbIntentUtils.intentToAidTransferEditAct(mActivity);
			break;
		case Item_Qr:
			MobStatisticUtils.onEvent(mActivity, "UMQrCode");
			YdbIntentUtils.intentToCaptureAct(mActivity);
			break;
		} 
		// Reached after any case that opens a screen, and also for an id that matches no case.
		dismiss();
	}
	
	/**检测是否绑定导师团
	 */
	private boolean checkMentorTeamInfo(Context context) {
		YdbAppSharePre sharePre = YdbAppSharePre.getInstance_2(context);
		return sharePre.isInDoctorTeam();
	}
	
	/**检测导师团是否开放 转诊功能
	 */
	private boolean checkSupportAidTransfer(Context context){
		YdbAppSharePre sharePre = YdbAppSharePre.getInstance_2(context);
		// Returns false when leader info is missing or empty, whatever acceptReferral holds,
		// because getMyDocTeamLeaderVO returns null in that case.
		if(sharePre.getMyDocTeamLeaderVO() != null)return  sharePre.isAcceptReferral();
		return false;
	}
	
	/** 显示申请导师团提示
	 */
	public void showDialog(Activity activity){
		BaseDialog dialog = new BaseDialog(activity, 1);
		dialog.show();
		dialog.setContent("您未绑定任何导师，提交导师申请后请耐心等待导师分配");
		dialog.setBtnName("确定", null, null);
	}
	
}

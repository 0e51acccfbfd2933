/*
 * Shows the user's practice-experience list, reloads it from the server on every onResume, and
 * lets the user add, edit or delete entries. The header row opens the edit dialog activity with no
 * entry, and an item's edit button opens it with that entry. A long press opens a one-item menu
 * whose tap sends a delete request. Loads and deletes share one lazily created request object, and
 * getUIRequestHandler tells them apart by its argument: null replaces the whole list, while an
 * entry means that entry is removed locally after success.
 */
package com.soltanix.ydb.act.userzone.exper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnetor.zzs.view.MenuItemVO;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.act.YdbBaseListActivity;
import com.soltanix.ydb.adapter.MenuItemAdapter;
import com.soltanix.ydb.adapter.UserExperienceListAdapter;
import com.soltanix.ydb.net.UserExperienceInfoRequestData;
import com.soltanix.ydb.vo.UserExperienceVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.expand.dialog.ListItemDialog;

/**
 * 修改个人的执业经历
 *
 */
public class ExperDataEditActivity extends YdbBaseListActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener,UserExperienceListAdapter.OnExpEditBtnClickListener {
	public static final String Intent_RequestCode="requestCode";
	
	/**
	 * Passed when launching the edit dialog; the list does not wait for that result because
	 * onResume reloads it anyway.
	 */
	private static final int RequestCode=1;
	/**
	 * The same instance is given to the adapter, so in-place clear, addAll or remove followed by
	 * notifyDataSetChanged is what updates the view.
	 */
	private List<UserExperienceVO>list=new ArrayList<UserExperienceVO>();
	private UserExperienceInfoRequestData experRequestData;
	private UserExperienceListAdapter experListAdapter;
	private View headerView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		leftButton.setOnClickListener(this);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setVisibility(View.VISIBLE);
		
		// Clearing the header refresh listener turns off pull-to-refresh; the call is repeated
		// after the adapter is set.
		mListView.setOnHeaderRefreshListener(null);
		
		headerView=LayoutInflater.from(this).inflate(R.layout.exper_edit_layout_top, null);		
		// The header takes list position 0 and is added with no data object, so a long press on it
		// gets null from getItemAtPosition and is ignored.
		mListView.addHeaderView(headerView);
		
		headerView.setOnClickListener(this);
		experListAdapter=new UserExperienceListAdapter(this, list,true,this);
		mListView.setAdapter(experListAdapter);
		mListView.setOnHeaderRefreshListener(null);
		mListView.setOnItemLongClickListener(this);
		
	}


	@Override
	public void onClick(View v) {
		if(headerView.equals(v)){//新增执业机构信息
			YdbIntentUtils.intentToExperEditDialogAct(this, null,RequestCode);
		}if(leftButton.equals(v)){
			onBackPressed();
		}
	}
	/**修改*/
	@Override
	public void onExpEditBtnClicked(int position,UserExperienceVO userExperience) {
		// Passing the existing entry opens the dialog in edit mode instead of add mode.
		YdbIntentUtils.intentToExperEditDialogAct(this, userExperience,RequestCode);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void OnScrollLoadMore(View v) {
		
	}
	@Override
	protected void onResume() {
		//每次回到此页（包括修改或添加执业信息后）都重新请求数据,暂不加本地数据库缓存逻辑
		super.onResume();
		// Runs on the first display and after returning from the edit dialog, so adds and edits
		// show up without handling the activity result.
		loadData();
	}
	/**
	 * 长按弹出删除执业经历的操作框
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
		// The item comes from the adapter view, so it is the same object held in list, which lets
		// list.remove find it after deletion.
		UserExperienceVO userExperience=(UserExperienceVO) parent.getItemAtPosition(position);
		if(userExperience!=null){
			onDeleteDialogShow(userExperience);
		}
		return false;
	}
	/**
	 * 请求执业数据
	 */
	private void loadData(){
		// Created once and reused by both loadData and deleteExperData.
		if(experRequestData==null){
			experRequestData=new UserExperienceInfoRequestData(this);
		}
		// The request is configured with its operation and callback before excute() sends it.
		experRequestData.requestUserExperienceData(getUIRequestHandler(null));
		experRequestData.excute();
	}
	/**
	 * 删除执业数据
	 */
	private void deleteExperData(UserExperienceVO userExperience){
		if(experRequestData==null){
			experRequestData=new UserExperienceInfoRequestData(this);
		}
		// Giving the handler the entry makes its success callback take the delete branch.
		experRequestData.deleteUserExperienceData(userExperience,getUIRequestHandler(userExperience));
		experRequestData.excute();
	}
	/**获取UI请求器*/
	private AbsUIResquestHandler<List<UserExperienceVO>>getUIRequestHandler(final UserExperienceVO userExperience){
		AbsUIResquestHandler<List<UserExperienceVO>>absUIResquestHandler=new AbsUIResquestHandler<List<UserExperienceVO>>(){
			@Override
			public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
				ExperDataEditActivity.this.showProgressBar();
			}
			@Override
			public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData,List<UserExperienceVO> object, boolean hasNext) {
				// A null entry marks a full load; its result replaces the list, and a null result
				// leaves the current rows unchanged.
				if(userExperience==null){
					if(object!=null){
						list.clear();
						list.addAll(object);
						experListAdapter.notifyDataSetChanged();
					}
				}else{
					showToast("刪除成功");
					// Removes the deleted entry locally instead of reloading the whole list.
					list.remove(userExperience);
					experListAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
				showToast(failureMsg);
			}
			@Override
			public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
				// Pairs with showProgressBar in onPreExcute.
				ExperDataEditActivity.this.dismissProgressBar();
			}
		};
		return absUIResquestHandler;
	}
	
	/**删除操作框**/
	private void onDeleteDialogShow(final UserExperienceVO userExperience){
		final ListItemDialog listItemDialog=new ListItemDialog(this);//使用ListItemDialog
		listItemDialog.show(true);
		// The dialog is titled with the entry's hospital name.
		listItemDialog.setTitleText(userExperience.getHospital());
		ListView listView=listItemDialog.getListView();
		List<MenuItemVO>menuItemList= new ArrayList<MenuItemVO>();
		// The menu holds only this one item, so any tap in it deletes the entry.
		menuItemList.add( new MenuItemVO(0, 0,"删除"));
		MenuItemAdapter menuItemAdapter=new MenuItemAdapter(this, menuItemList);
		listView.setAdapter(menuItemAdapter);
		menuItemAdapter.notifyDataSetChanged();
		listView .setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				MenuItemVO itemAtPosition=(MenuItemVO) arg0.getItemAtPosition(arg2);
				
				deleteExperData(userExperience);
				listItemDialog.dismiss();
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

}

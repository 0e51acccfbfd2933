/*
 * Lists the user's favorite resources in a pull-to-refresh list with a tap-to-load-more footer.
 * onResume calls loadData while the list is empty, pull-down first resets pageIndex to 0, and the
 * footer asks for the next page. Every request reports to absUIResquestHandler, which replaces or
 * extends the shared list, toggles the empty view and decides whether the footer stays. The
 * adapter is refreshed when the request completes. The adapter calls back into onItemClick to open
 * a resource's detail screen.
 */
package com.jalnetor.zzs.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.adapter.MyFavResourceAdapter;
import com.jalnetor.zzs.net.MyResourceRequestData;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsBaseActivity;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.expand.widgets.OnFooterLoadMoreListener;
import nf.framework.expand.widgets.OnHeaderRefreshListener;
import nf.framework.expand.widgets.UpFreshListView;

public class MyFavActivity extends AbsBaseActivity implements View.OnClickListener {

	private UpFreshListView mlistView;
	private LinearLayout emptyLayout;
	private View emptyView;
	/**
	 * This list is the adapter's backing data, so it is changed in place and never reassigned;
	 * notifyDataSetChanged makes each change visible.
	 */
	private List<ResourceDataVO> list = new ArrayList<ResourceDataVO>();
	private MyFavResourceAdapter resourceDataAdapter = null;
	/**
	 * The page to request next. It starts at 0, pull-to-refresh resets it to 0, and it rises after
	 * each successful page that reports more data.
	 */
	private int pageIndex;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();	
	}

	private void initView() {
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		top_textview.setText("我的收藏");
		//展示view
		LayoutInflater inflater = LayoutInflater.from(this);
		View mainView = inflater.inflate(R.layout.listview_layout,mainlayout,false);
		mainlayout.addView(mainView);
		//空Ui界面
		emptyLayout = (LinearLayout) findViewById(R.id.common_listview_empty_layout);
		// The empty view starts hidden and is shown only after a successful load leaves the list
		// empty.
		emptyView = LayoutInflater.from(this).inflate(R.layout.list_empty_view, emptyLayout,false);
		TextView referView1 = (TextView)emptyView.findViewById(R.id.list_empty_view_tv_refer);
		referView1.setVisibility(View.VISIBLE);
		referView1.setText("暂无收藏");
		TextView referView2 = (TextView)emptyView.findViewById(R.id.list_empty_view_tv_refer2);
		referView2.setText("看到好文章就收藏了吧");
		referView2.setVisibility(View.VISIBLE);
		emptyLayout.addView(emptyView);
		emptyView.setVisibility(View.GONE);
		//初始化ListView
		mlistView = (UpFreshListView) findViewById(R.id.common_listview);
		resourceDataAdapter = new MyFavResourceAdapter(this, mlistView,list);
		mlistView.setAdapter(resourceDataAdapter);
		resourceDataAdapter.notifyDataSetChanged();		
		
		mlistView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting first makes the success handler clear the old rows before adding the
				// fresh first page.
				pageIndex =0;
				loadData();
			}
		});
		mlistView.setFooterOnClickListener(new OnFooterLoadMoreListener() {
			@Override
			public void OnFooterClick(View v) {
				loadData();
			}
		});	
	}
	
	@Override
	public void onClick(View arg0) {
		if(arg0.equals(leftButton)){
			onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skips reloading when returning to a screen that already has rows; the first resume after
		// onCreate finds the list empty and loads page 0.
		if(list.isEmpty()){
			loadData();
		}
	}
	
	private void loadData(){//查询我收藏的数据
		MyResourceRequestData requestFavData = new MyResourceRequestData(this);
		requestFavData.requestMyResourceData(absUIResquestHandler, pageIndex);
		requestFavData.excute();
	}
	
	AbsUIResquestHandler<List<ResourceDataVO>> absUIResquestHandler = new AbsUIResquestHandler<List<ResourceDataVO>>() {
		@Override
		public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData,List<ResourceDataVO> object, boolean hasNext) {
			// Page 0 replaces the list and any later page appends to it; a null result adds
			// nothing.
			if(pageIndex==0){
				list.clear();
			}
			if(object!=null){
				list.addAll(object);
			}
			if(list.isEmpty()){
				emptyView.setVisibility(View.VISIBLE);
			}else{
				emptyView.setVisibility(View.GONE);
			}
			
			// Example: page 0 returns rows with hasNext true, so pageIndex becomes 1 and the
			// footer is shown. The next footer click requests page 1, and a result with hasNext
			// false removes the footer.
			if (hasNext) {
				pageIndex++;
				mlistView.addFooterView();
			} else {
				mlistView.removeFooterView();
			}
		}
		@Override
		public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
			mlistView.onPreRefreshView();
		}
		@Override
		public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData,String failureMsg) {
			ZZSManager.showToast(MyFavActivity.this, failureMsg);
		}
		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
			// Stops the refresh indicator and redraws the list from whatever the success step left
			// in it.
			mlistView.onRefreshComplete();
			resourceDataAdapter.notifyDataSetChanged();
		}
		
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		TransitionUtility.LeftPushInTrans(this);
	}
	

	/**
	 * 由list适配器回调
	 */
	public void onItemClick(ResourceDataVO resourceData) {
		// A null row opens nothing.
		if (resourceData != null) {
			IntentUtils.intentToResourceDetailAct(MyFavActivity.this, resourceData);
		}
	}
}

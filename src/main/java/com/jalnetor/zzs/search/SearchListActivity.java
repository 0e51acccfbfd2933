/*
 * Shows paged search results for the ResourceDataVO passed in the intent, inside the base
 * activity's mainlayout, with a back button and the search key as the title. A load runs on the
 * first resume while the list is empty, on pull-to-refresh, which resets to page 0, and on
 * scroll-to-bottom. Each load sends pageIndex and the key through SearchListRequestData. The
 * shared absUIResquestHandler then merges the page into resourceList and moves pageIndex forward.
 * Tapping a row opens it through IntentUtils.
 */
package com.jalnetor.zzs.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.adapter.ResourceDataAdapter;
import com.jalnetor.zzs.net.SearchListRequestData;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsBaseActivity;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.expand.widgets.OnHeaderRefreshListener;
import nf.framework.expand.widgets.OnScrollLoadMoreListener;
import nf.framework.expand.widgets.UpFreshListView;

public class SearchListActivity  extends AbsBaseActivity implements View.OnClickListener{

	private UpFreshListView mListView; 
	private List<ResourceDataVO> resourceList=new ArrayList<ResourceDataVO>();
	/**
	 * The page asked for by the next loadData; on page 0 the result replaces the list instead of
	 * being appended.
	 */
	private int pageIndex = 0;
	private ResourceDataAdapter resourceDataAdapter;
	private ResourceDataVO resourceData;
	public static final String Intent_ResourceData="resourceData";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resourceData=(ResourceDataVO) getIntent().getSerializableExtra(Intent_ResourceData);
		initView();
	}

	private void initView(){
		// mainlayout, leftButton and top_textview are inherited from AbsBaseActivity.
		View main = LayoutInflater.from(this).inflate(R.layout.listview_layout, mainlayout, false);
		mainlayout.addView(main);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setOnClickListener(this);
		// The title stays empty when the intent carried no resource data.
		top_textview.setText(resourceData !=null? resourceData.getSearchKey() : null);
		
		mListView=(UpFreshListView) main.findViewById(R.id.common_listview);
		resourceDataAdapter=new ResourceDataAdapter(this, mListView,resourceList);
		mListView.setAdapter(resourceDataAdapter);
		resourceDataAdapter.notifyDataSetChanged();
		
		mListView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Reset so that onSuccessPostExecute clears the old rows before it adds the fresh
				// first page.
				pageIndex=0;
				loadData();
			}
		});
		
		mListView.setOnScrollLoadMoreListener(new OnScrollLoadMoreListener() {

			@Override
			public void OnScrollLoadMore(View view) {
				loadData();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ResourceDataVO resourceData=(ResourceDataVO) parent.getItemAtPosition(position);
				if(resourceData !=null){
					IntentUtils.resourceDataIntentAct(SearchListActivity.this, resourceData);
				}
			}
		});

	}
	
	@Override
	public void onClick(View v) {
		if(v.equals(leftButton)){
			onBackPressed();
		}
	}

	AbsUIResquestHandler<List<ResourceDataVO>> absUIResquestHandler = new AbsUIResquestHandler<List<ResourceDataVO>>() {

		@Override
		public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
			mListView.onPreRefreshView();
		}

		@Override
		public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData,List<ResourceDataVO> dataList, boolean hasNext) {
			// Example: page 0 returns 20 items with hasNext, so the list holds 20, pageIndex
			// becomes 1 and the load-more footer appears; the next scroll load requests page 1 and
			// appends.
			if(pageIndex==0){
				resourceList.clear();
			}
			resourceList.addAll(dataList);
			if(hasNext){
				++pageIndex;
				mListView.addAutoFooterView();
			}else{
				mListView.removeAutoFooterView();
			}
		}

		@Override
		public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
			ZZSManager.showToast(SearchListActivity.this, failureMsg);
		}
		
		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
			// The list view is redrawn only here, so rows added in onSuccessPostExecute appear
			// once this runs.
			mListView.onRefreshComplete();
			resourceDataAdapter.notifyDataSetChanged();
		}

	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loads only when nothing is shown, so coming back from a detail screen keeps the current
		// rows without a new fetch.
		if(resourceList.isEmpty()){
			loadData();
		}
	}
	
	private void loadData(){
		// Only columnMore items that have a source are fetched; the source must exactly match a
		// ChannelEnum constant name, because valueOf throws IllegalArgumentException otherwise.
		if(resourceData==null || resourceData.getItemType()!=ItemTypeEnum.columnMore || resourceData.getSource()==null) return;
		ZZSContant.ChannelEnum channelEnum=ZZSContant.ChannelEnum.valueOf(resourceData.getSource());
		SearchListRequestData searchListRequestData=new SearchListRequestData(SearchListActivity.this,channelEnum);
		searchListRequestData.requestTopicDataFromNet(absUIResquestHandler,resourceData.getSearchKey(),pageIndex); 
		searchListRequestData.excute();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
		// The left-push transition is applied after finishing so the screen slides out in that
		// direction.
		TransitionUtility.LeftPushInTrans(this);
	}
	
}

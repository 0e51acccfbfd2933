/*
 * Shows a paged, pull-to-refresh list of resource items for one channel menu, with an ad banner
 * carousel as the list header. The channel menu is stored in the fragment arguments by
 * setChannelMenu, and both loading paths read it back through getChannelMenu. loadData first fills
 * an empty list from cache, then requests page pageIndex over the network. absUIResquestHandler
 * replaces the list on page 0, appends on later pages, and advances pageIndex only while the
 * server reports more pages. onResume starts the banner and list loads only when the fragment is
 * visible to the user.
 */
package com.jalnetor.zzs.template;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.adapter.ResourceDataAdapter;
import com.jalnetor.zzs.banner.AdUtils;
import com.jalnetor.zzs.banner.BannerAdapter;
import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.frame.vo.AdVO;
import com.jalnetor.zzs.frame.vo.ChannelMenuVO;
import com.jalnetor.zzs.net.ResourceRequestData;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.util.android.ClickUtil;
import nf.framework.expand.widgets.BannerGalleryView;
import nf.framework.fragment.AbsListAdapter;
import nf.framework.fragment.AbsListFragment;
import nf.framework.statistic.MobStatisticUtils;

public class ResourceDataFragment extends AbsListFragment<ResourceDataVO>{
	/**
	 * Shared with the adapter built in createAbsListAdapter, so changes here appear after
	 * notifyDataSetChanged.
	 */
	private List<ResourceDataVO> resourceList = new ArrayList<ResourceDataVO>();
	/**
	 * Shared with BannerAdapter and the banner click listener, so a click position indexes this
	 * list directly.
	 */
	private List<AdVO>bannerDataList=new ArrayList<AdVO>();
	private BannerAdapter banneradapter=null;
	private BannerGalleryView bannerGallery = null;
	/**
	 * Next page to request. Example: page 0 returns with hasNext, so pageIndex becomes 1 and the
	 * next scroll load asks for page 1.
	 */
	private int pageIndex=0;
	
	@Override
	protected View getListHeaderView() {
		View headerview=LayoutInflater.from(getActivity()).inflate(R.layout.banner_layout, null);
		bannerGallery = (BannerGalleryView) headerview.findViewById(R.id.banner_gallery_layout_gallery);
		bannerGallery.getPagercontrol().setBarColor(Color.LTGRAY);
		bannerGallery.getPagercontrol().setHighlightColor(Color.WHITE);
		// Stays hidden until loadBannerData receives a non-empty banner list.
		bannerGallery.setVisibility(View.GONE);
		banneradapter= new BannerAdapter(getActivity(), bannerDataList);
		bannerGallery.setAdapter(banneradapter);
		bannerGallery.notifyPagerControler();
		bannerGallery.OnBannerItemClickListener(new BannerGalleryView.OnBannerItemClickListener() {
            @Override
            public void onBannerItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                AdVO ad = bannerDataList.get(arg2);
                MobStatisticUtils.onEvent(getActivity(), "UMBannerClick", ad.getTitle());
                AdUtils.onAdEvent(getActivity(), ad);
            }
        });
		return headerview;
	}
	
	/**
	 * Kept in the arguments bundle so the menu is still there when the framework recreates the
	 * fragment.
	 */
	public void setChannelMenu(ChannelMenuVO channelMenu){
		Bundle bundle=new Bundle();
		bundle.putSerializable("ChannelMenuVO", channelMenu);
		setArguments(bundle);
	}
	
	public ChannelMenuVO getChannelMenu(){
		// Requires setChannelMenu to have been called first; otherwise getArguments() is null.
		return (ChannelMenuVO) getArguments().getSerializable("ChannelMenuVO");
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if(!ClickUtil.isFastDoubleClick()){
			// The null check skips positions that have no data item.
			ResourceDataVO resourceData=(ResourceDataVO) arg0.getItemAtPosition(arg2);
			if(resourceData!=null) IntentUtils.resourceDataIntentAct(getActivity(), resourceData);
		}
	}

	@Override
	public void onRefresh() {
		// Starting again at page 0 makes the success handler clear the old items before appending.
		pageIndex=0;
		loadData();
	}

	@Override
	public void OnScrollLoadMore(View footerview) {
		// Uses the pageIndex already advanced by the last successful response that reported more
		// pages.
		loadData();
	}
	
	@Override
	protected AbsListAdapter<?, ?> createAbsListAdapter() {
		return new ResourceDataAdapter(getActivity(), getFreshListView(), resourceList);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		if(getUserVisibleHint()){
			// Banners are fetched only while none are held. An empty result leaves the list empty,
			// so the fetch runs again on the next resume.
			if(bannerDataList.isEmpty()) loadBannerData();
			if(resourceList.isEmpty()){
				loadData();
			}else{
				getCurrentListAdapter().notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onlazyLoad() {
		super.onlazyLoad();
	}

	private void loadBannerData(){
		ChannelMenuVO mChannelMenu=getChannelMenu();
		if(mChannelMenu!=null){
			InitDataParser initDataParser=new InitDataParser(getActivity());
			initDataParser.getBannerListByChannelId(mChannelMenu.getId(), new InitDataParser.OnBannerDataCallBack() {
				@Override
				public void onDataCallBack(final List<AdVO> bannerList) {
					Activity activity=getActivity();
					// The callback can arrive after the fragment is detached; then there is no
					// activity and the result is dropped.
					if(activity==null) return;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(!bannerList.isEmpty()){
								bannerGallery.setVisibility(View.VISIBLE);
								bannerDataList.addAll(bannerList);
								banneradapter.notifyDataSetChanged();
								bannerGallery.notifyPagerControler();
							}
						}
					});
				}
			});
		}
	}

	public void loadData() {
		ChannelMenuVO mChannelMenu=getChannelMenu();
		if(mChannelMenu!=null){
			ResourceRequestData requestData=new ResourceRequestData(getActivity(),
					mChannelMenu.getItemTypeEnum());
			// Cached items fill the screen only on the first load; the page-0 response later
			// clears them.
			if(resourceList.isEmpty()){
				List<ResourceDataVO> cacheData= requestData.getDataFromCache();
				resourceList.addAll(cacheData);
			}
			requestData.requestResourceDataFromNet(absUIResquestHandler, pageIndex);
			requestData.excute();
		}
	}
	
	
	AbsUIResquestHandler<List<ResourceDataVO>> absUIResquestHandler= new AbsUIResquestHandler<List<ResourceDataVO>>() {
		@Override
		public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData,
				List<ResourceDataVO> object, boolean hasNext) {
			// Page 0 replaces everything, including items seeded from cache.
			if(pageIndex==0) resourceList.clear();
			resourceList.addAll(object);
			if(hasNext){
				pageIndex++;
				// The footer stays only while more pages exist, so scroll loading stops after the
				// last page.
				getFreshListView().addAutoFooterView();
			}else{
				getFreshListView().removeAutoFooterView();
			}
		}
		
		@Override
		public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
			getFreshListView().onPreRefreshView();
		}
		
		@Override
		public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData,
				String failureMsg) {
			// On failure the list is left as it was.
			ZZSManager.showToast(getActivity(), failureMsg);
		}
		
		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
			getFreshListView().onRefreshComplete();
			// The adapter is notified here, so items added in onSuccessPostExecute are shown.
			getCurrentListAdapter().notifyDataSetChanged();
		}
	};
	
	/**
	 * Returns the live list used by the adapter, not a copy.
	 */
	public List<ResourceDataVO> getResourceList(){
		return resourceList;
	}

	@Override
	protected String getPageName() {
		ChannelMenuVO mChannelMenu=getChannelMenu();
		// Builds "channelKey:name". For example, key 3 and name "News" give "3:News"; without a
		// menu it returns null.
		return mChannelMenu!=null?new StringBuilder(String.valueOf(mChannelMenu.getChannelKey())).append(":")
				.append(mChannelMenu.getName()).toString():null;
	}

}

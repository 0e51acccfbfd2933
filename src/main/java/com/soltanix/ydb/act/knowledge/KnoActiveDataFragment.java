/*
 * Builds one tab of an activity list: a banner header above a paged list whose rows depend on a
 * group type derived from the tab's channel menu id. Each load first requests banner items, except
 * for the "jchg" group. It then fills the inherited activeList from cache when that list is empty,
 * and requests the current page through the inherited handler. Banner responses become AdVO
 * entries in bannerDataList, which the gallery adapter reads. A banner tap opens a list screen,
 * the in-app browser or a resource page, depending on the entry's item type string.
 */
package com.soltanix.ydb.act.knowledge;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalnetor.zzs.frame.vo.AdVO;
import com.jalnetor.zzs.frame.vo.ChannelMenuVO;
import com.jalnetor.zzs.net.ActiveRequestData;
import com.jalnetor.zzs.template.ActiveDataFragment;
import com.jalnetor.zzs.vo.ActiveDataVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.adapter.KnoActiveBannerAdapter;
import com.soltanix.ydb.adapter.KnoActiveResourceAdapter;
import com.soltanix.ydb.net.KnoActiveBannerRequestData;
import com.soltanix.ydb.net.KnoActiveRequestData;
import com.soltanix.ydb.vo.KnoBannerVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.TabBarVO;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.expand.widgets.BannerGalleryView;
import nf.framework.fragment.AbsListAdapter;

/**
 * 知识-活动列表Fragment（全部 / 精彩回顾）
 * 
 * @Description: 按分组类型请求活动数据
 */
public class KnoActiveDataFragment extends ActiveDataFragment {

	private KnoActiveBannerAdapter banneradapter;

	private View headerView;
	private BannerGalleryView bannerGallery;
	private ViewGroup bannerLayout;

	/**
	 * 标识获取数据类型, 值为""代表"全部"，值为"jchg"代表"精彩回顾"
	 */
	private String currGroupType = "";

	/**
	 * Shared by the gallery adapter, the click listener and the touch listener; it is never
	 * reassigned, only cleared and refilled in place, so the adapter built in getListHeaderView
	 * keeps seeing current data.
	 */
	private List<AdVO> bannerDataList = new ArrayList<AdVO>();

	@Override
	protected View getListHeaderView() {
		// The banner area starts hidden and becomes visible only after a non-empty banner
		// response.
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.messagev2_banner_layout, null);
		bannerLayout = (ViewGroup) headerView.findViewById(R.id.messagev2_bannerlayout);
		bannerLayout.setVisibility(View.GONE);

		bannerGallery = (BannerGalleryView) headerView.findViewById(R.id.banner_gallery_layout_gallery);
		bannerGallery.getPagercontrol().setBarColor(Color.LTGRAY);

		bannerGallery.getPagercontrol().setHighlightColor(Color.WHITE);
		bannerGallery.setVisibility(View.GONE);
		banneradapter = new KnoActiveBannerAdapter(getActivity(), bannerDataList);
		banneradapter.setDefaultLogoRes(R.drawable.banner_logo_640_220);
		bannerGallery.setAdapter(banneradapter);
		bannerGallery.notifyPagerControler();

		// Dispatches on ad.getObj(), which holds the banner's item type name; an entry matching
		// none of ytjj, web or active does nothing. A missing channel key falls back to this
		// fragment's own.
		bannerGallery.OnBannerItemClickListener(new BannerGalleryView.OnBannerItemClickListener() {

			@Override
			public void onBannerItemClick(AdapterView<?> parent, View view, int position, long id) {
				AdVO ad = bannerDataList.get(position);
				if (ad != null) {
					if (KnoBannerVO.ItemType.ytjj.name().equals(ad.getObj())) {
						YdbIntentUtils.intentToKnoActiveListAct(getActivity(), ad.getTitle(), ad.getHref(),
								ad.getChannelkey() != null ? ad.getChannelkey() : getChannelKey());
					} else if (KnoBannerVO.ItemType.web.name().equals(ad.getObj())) {
						YdbIntentUtils.intentToInnerBrowserAct(getActivity(), "", ad.getTitle(), ad.getHref(), true);
					} else if (KnoBannerVO.ItemType.active.name().equals(ad.getObj())) {
						ActiveDataVO resourceData = new ActiveDataVO();
						resourceData.setTitle(ad.getTitle());
						resourceData.setChannelKey(ad.getChannelkey() != null ? ad.getChannelkey() : getChannelKey());
						// For active banners the href carries the item id, so it must parse as a
						// decimal integer or Integer.valueOf throws NumberFormatException.
						resourceData.setItemId(Integer.valueOf(ad.getHref()));
						resourceData.setItemType(ItemTypeEnum.active.name());
						YdbIntentUtils.resourceDataIntentAct(getActivity(), resourceData);
					}
				}
			}
		});

		// On ACTION_DOWN the host pager is told not to intercept only when there are at least two
		// banners to swipe through; with zero or one, the pager keeps its swipe. UP and CANCEL
		// hand control back. The cast requires the host to be a KnowledgeActivity.
		bannerGallery.getImggallery().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 屏蔽父控件的触摸
					((KnowledgeActivity) getActivity()).getmPager().requestDisallowInterceptTouchEvent(
							bannerDataList.size() > 1);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// 释放父控件的触摸
					((KnowledgeActivity) getActivity()).getmPager().requestDisallowInterceptTouchEvent(false);
					break;
				}
				// Returning false leaves the event unconsumed, so the gallery still scrolls and
				// detects taps.
				return false;
			}
		});
		return headerView;
	}

	@Override
	protected AbsListAdapter<?, ?> createAbsListAdapter() {
		KnoActiveResourceAdapter adapter = new KnoActiveResourceAdapter(getActivity(), getFreshListView(), activeList);
		adapter.setGroupType(getCurrGroupType());
		return adapter;
	}

	/**
	 * Order is banner, then cache, then network. Cached rows are added only when activeList is
	 * empty, so they show while the request for pageIndex runs.
	 */
	@Override
	protected void loadActiveData() {
		// 精彩回顾取消Banner数据
		if (!getCurrGroupType().equals("jchg")) {
			loadBannerData();
		}

		ActiveRequestData activeRequestData = new KnoActiveRequestData(getActivity(), getChannelKey(), getCurrGroupType());
		// 加载缓存
		if (activeList.isEmpty()) {
			List<ActiveDataVO> cacheList = activeRequestData.getDataFromCache();
			activeList.addAll(cacheList);
		}
		activeRequestData.requestActiveData(absUIResquestHandler, pageIndex);
		activeRequestData.excute();
	}

	private void loadBannerData() {
		KnoActiveBannerRequestData bannerData = new KnoActiveBannerRequestData(getActivity());
		bannerData.requestActiveBannerData(getBannerResquestHandler());
		bannerData.excute();
	}

	private AbsUIResquestHandler<List<KnoBannerVO>> getBannerResquestHandler() {
		return new AbsUIResquestHandler<List<KnoBannerVO>>() {

			@Override
			public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
			}

			@Override
			public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, List<KnoBannerVO> list, boolean hasNext) {
				// An empty response hides the banner but leaves bannerDataList unchanged. Failures
				// are ignored, so the banner keeps what it showed before.
				if (!list.isEmpty()) {
					bannerDataList.clear();
					bannerDataList.addAll(changeToAdList(list));
					bannerGallery.setVisibility(View.VISIBLE);
					bannerLayout.setVisibility(View.VISIBLE);
					banneradapter.notifyDataSetChanged();
					bannerGallery.notifyPagerControler();

				} else {
					bannerLayout.setVisibility(View.GONE);
					bannerGallery.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
			}

			@Override
			public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
			}

			// Copies each banner into the AdVO fields the click handler reads: source goes into
			// href and the item type string into obj.
			private List<AdVO> changeToAdList(List<KnoBannerVO> list) {
				List<AdVO> adList = new ArrayList<AdVO>();
				for (KnoBannerVO banner : list) {
					AdVO adVO = new AdVO();
					adVO.setChannelkey(banner.getChannelKey());
					adVO.setTitle(banner.getTitle());
					adVO.setSrc(banner.getImageUrl());
					adVO.setHref(banner.getSource());
					adVO.setObj(banner.getItemType());
					adList.add(adVO);
				}
				return adList;
			}
		};
	}

	/**
	 * 根据TabBar对应的频道菜单id返回获取数据类型
	 * 
	 * @return
	 */
	private String getCurrGroupType() {
		// The cached value is reused only when non-empty. Because "" means both "all" and "not yet
		// resolved", an "all" tab (menu id 300) re-reads the tab bar on every call, while id 301
		// resolves once to "jchg". Any other id, or no tab bar, yields "". The tab object must be
		// a ChannelMenuVO.
		if (TextUtils.isEmpty(currGroupType)) {
			TabBarVO tabBar = getTabBar();
			if (tabBar != null) {
				ChannelMenuVO channelMenu = (ChannelMenuVO) tabBar.getObject();
				if (channelMenu.getId() == 300) { // 全部
					currGroupType = "";
				} else if (channelMenu.getId() == 301) { // 精彩回顾
					currGroupType = "jchg";
				}
			}
		}
		return currGroupType;
	}

}

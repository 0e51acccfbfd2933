/*
 * Shows one channel's activity screen: a banner of upcoming items (the response's soon list) above
 * a paged list of past items (its pass list). A right-hand button sends an apply-for-course
 * request. loadData feeds the cached response into onSuccessPostExecute when the list is empty,
 * then requests pageIndex with this activity as the handler. pageIndex is shared state: onRefresh
 * resets it to 0, a page-0 response replaces list and banner, and each response with more pages
 * increments it. The activity registers with MessageChangedWatcher in onCreate and unregisters in
 * onDestroy; a message titled "refresh" reloads from page 0.
 */
package com.soltanix.ydb.act.knowledge;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetor.zzs.frame.vo.AdVO;
import com.jalnetor.zzs.vo.ActiveDataVO;
import com.soltanix.im.inter.MessageChangedWatcher;
import com.soltanix.im.inter.OnMessageChangedListener;
import com.soltanix.im.vo.MqttMsg;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.YdbBaseListActivity;
import com.soltanix.ydb.adapter.KnoActiveListAdapter;
import com.soltanix.ydb.adapter.KnoYtjjBannerAdapter;
import com.soltanix.ydb.net.ApplyCourseRequestData;
import com.soltanix.ydb.net.YtjjActiveRequestData;
import com.soltanix.ydb.vo.YtjjActiveResponseVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.expand.widgets.BannerGalleryView;

/**
 * 应探即见
 * 
 */
public class KnoActiveListActivity extends YdbBaseListActivity implements OnMessageChangedListener, View.OnClickListener,
		AbsUIResquestHandler<YtjjActiveResponseVO> {
	// 类型
	public static final String INTENT_Type = "intent-type";

	// 应探即见-渠道key串
	public final static String INTENT_ChannelKey = "intent-channelKey";

	// 标题
	public static final String INTENT_Title = "intent-title";

	private String currType;

	/**
	 * Read from the intent; when null, loadData sends no request and only ends the refresh
	 * indicator.
	 */
	private String channelKey;

	private String title;

	private BannerGalleryView bannerGallery;

	private LinearLayout emptyLayout;
	private View emptyView;

	/**
	 * Backing list of the banner adapter; after showBannerData it holds the upcoming items or one
	 * placeholder entry.
	 */
	private List<AdVO> bannerDataList = new ArrayList<AdVO>();

	private KnoYtjjBannerAdapter banneradapter;

	private List<ActiveDataVO> list = new ArrayList<ActiveDataVO>();

	private KnoActiveListAdapter listAdapter;

	/**
	 * Next page to request; reset to 0 by onRefresh and advanced only when a response reports more
	 * pages.
	 */
	protected int pageIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before initView and before onResume uses title and triggers the first
		// load that checks channelKey.
		getIntentData();
		initView();
		MessageChangedWatcher.getInstance().register(this);
	}

	private void getIntentData() {
		currType = getIntent().getStringExtra(INTENT_Type);
		channelKey = getIntent().getStringExtra(INTENT_ChannelKey);
		title = getIntent().getStringExtra(INTENT_Title);
	}

	private void initView() {
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setOnClickListener(this);

		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.navigate_start_class_btn);
		rightButton.setOnClickListener(this);
		// Starts clickable; a successful course request greys it out, and a failed one leaves it
		// clickable.
		setIwantCourseBtnState(true); // 初始默认添加我要开课事件

		// Building the header also fills the banner with the placeholder entry before any data
		// arrives.
		mListView.addHeaderView(getListHeaderView());
		listAdapter = new KnoActiveListAdapter(this, mListView, list);
		mListView.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
	}

	private void initEmptyView() {
		emptyLayout = (LinearLayout) findViewById(R.id.common_listview_empty_layout);
		emptyView = LayoutInflater.from(this).inflate(R.layout.list_empty_view, emptyLayout, false);
		TextView referView = (TextView) emptyView.findViewById(R.id.list_empty_view_tv_refer);
		referView.setVisibility(View.VISIBLE);
		referView.setText("暂无数据");
		emptyLayout.addView(emptyView);
		emptyView.setVisibility(View.GONE);
	}

	protected View getListHeaderView() {
		View headerView = LayoutInflater.from(this).inflate(R.layout.banner_layout, null);
		bannerGallery = (BannerGalleryView) headerView.findViewById(R.id.banner_gallery_layout_gallery);
		bannerGallery.getPagercontrol().setBarColor(Color.LTGRAY);
		bannerGallery.getPagercontrol().setHighlightColor(Color.WHITE);

		banneradapter = new KnoYtjjBannerAdapter(this, bannerDataList);
		banneradapter.setDefaultLogoRes(R.drawable.banner_logo_640_300);
		bannerGallery.setAdapter(banneradapter);
		bannerGallery.notifyPagerControler();

		bannerGallery.OnBannerItemClickListener(new BannerGalleryView.OnBannerItemClickListener() {
			@Override
			public void onBannerItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Entries from changeToAdList carry their ActiveDataVO in obj; the placeholder has
				// a null obj, so tapping it does nothing.
				AdVO ad = bannerDataList.get(position);
				if (ad != null && ad.getObj() != null) {
					// 跳转对应资源页
					YdbIntentUtils.resourceDataIntentAct(KnoActiveListActivity.this, (ActiveDataVO) ad.getObj());
				}
			}
		});
		showBannerData(new ArrayList<ActiveDataVO>());
		return headerView;
	}

	private void setIwantCourseBtnState(boolean clickable) {
		if (clickable) {
			rightButton.setImageResource(R.drawable.navigate_start_class_btn);
		} else {
			rightButton.setImageResource(R.drawable.navigate_start_class_grey_btn);
		}
		rightButton.setClickable(clickable);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			onBackPressed();
		} else if (v.equals(rightButton)) {
			IwantCourseRequest();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Looking the item up through the parent accounts for the header row, whose item is null,
		// so a tap on the header is ignored.
		ActiveDataVO activeDataVO = (ActiveDataVO) parent.getItemAtPosition(position);
		if (activeDataVO != null) {
			YdbIntentUtils.intentToKnoChatAct(this, activeDataVO, false, false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		top_textview.setText(title);
		// Loads only when nothing is shown yet, so returning from another screen keeps the current
		// list and page position.
		if (list.isEmpty()) {
			onRefresh();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a detail screen returning RESULT_OK with isFresh set to true triggers a reload from
		// page 0.
		if (resultCode == RESULT_OK && requestCode == YdbIntentUtils.RequestCode_detail) {
			// 返回时按需刷新
			boolean isFresh = data.getBooleanExtra("isFresh", false);// true为需要更新
			if (isFresh) {
				onRefresh();
			}
		}

	}

	@Override
	public void onRefresh() {
		pageIndex = 0;
		loadData();
	}

	@Override
	public void OnScrollLoadMore(View v) {
		loadData();
	}

	private void loadData() {
		if (channelKey == null) {
			mListView.onRefreshComplete();
		} else {
			// With an empty list the cached response goes through the success path with hasNext
			// false, so the footer is removed and pageIndex is not advanced. At pageIndex 0 the
			// network response then clears those cached rows and replaces them rather than
			// appending.
			YtjjActiveRequestData activeRequestData = new YtjjActiveRequestData(this);
			// 加载缓存
			if (list.isEmpty()) {
				YtjjActiveResponseVO response = activeRequestData.getDataFromCache();
				onSuccessPostExecute(activeRequestData, response, false);
			}
			activeRequestData.requestData(this, pageIndex);
			activeRequestData.excute();
		}
	}

	@Override
	public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
		mListView.onPreRefreshView();
	}

	@Override
	public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, YtjjActiveResponseVO response, boolean hasNext) {
		// A null response, such as an empty cache, changes nothing.
		if (response != null) {
			// Example: onRefresh sets pageIndex to 0, so this response clears the list and
			// rebuilds the banner. If hasNext is true, pageIndex becomes 1 and the next scroll
			// load appends page 1's pass list.
			if (pageIndex == 0) {
				list.clear();
				showBannerData(response.getSoonList());
			}

			list.addAll(response.getPassList());
			listAdapter.notifyDataSetChanged();

			if (emptyView != null) {
				emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
				mListView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
			}
			if (hasNext) {
				pageIndex++;
				mListView.addAutoFooterView();
			} else {
				mListView.removeAutoFooterView();
			}
		}
	}

	/**
	 * banner广告展示
	 * 
	 * @param list
	 */
	private void showBannerData(List<ActiveDataVO> list) {
		// An empty soon list is replaced by one placeholder whose src is a drawable resource id
		// marked with the res source type, so the gallery is not left without a page.
		bannerDataList.clear();
		if (!list.isEmpty()) {
			bannerDataList.addAll(changeToAdList(list));
		} else {
			AdVO adVO = new AdVO();
			adVO.setImageSourceType(AdVO.ImageSourceType.res);
			adVO.setSrc(Integer.toString(R.drawable.ytjj_default));
			bannerDataList.add(adVO);
		}
		banneradapter.notifyDataSetChanged();
		bannerGallery.notifyPagerControler();
	}

	/**
	 * obj keeps the whole ActiveDataVO so a banner tap can open its resource page directly.
	 */
	private Collection<? extends AdVO> changeToAdList(List<ActiveDataVO> list) {
		List<AdVO> adList = new ArrayList<AdVO>();
		for (ActiveDataVO activeData : list) {
			AdVO adVO = new AdVO();
			adVO.setChannelkey(activeData.getChannelKey());
			adVO.setTitle(activeData.getTitle());
			adVO.setSrc(activeData.getImageUrl());
			adVO.setHref(activeData.getUrl());
			adVO.setObj(activeData);
			adList.add(adVO);
		}
		return adList;
	}

	@Override
	public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
		YdbManager.showWarnningToast(getApplicationContext(), failureMsg);
	}

	@Override
	public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
		mListView.onRefreshComplete();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageChangedWatcher.getInstance().unRegister(this);
	}

	/**
	 * 我要开课
	 */
	private void IwantCourseRequest() {
		ApplyCourseRequestData requestData = new ApplyCourseRequestData(this);
		requestData.request(new AbsUIResquestHandler<String>() {

			@Override
			public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
				showProgressBar();
			}

			@Override
			public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, String response, boolean hasNext) {
				// Success leaves the button grey and unclickable; failure shows the message and
				// re-enables it.
				setIwantCourseBtnState(false);// 置灰
				showInfoDialog(KnoActiveListActivity.this, getResources().getString(R.string.iwantcourse));
			}

			@Override
			public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
				YdbManager.showWarnningToast(getApplicationContext(), failureMsg);
				setIwantCourseBtnState(true);
			}

			@Override
			public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
				dismissProgressBar();
			}
		});
		requestData.excute();
	}

	@Override
	public void onMessageChanged(MqttMsg message) {
		// Only messages titled "refresh" reload the list; any other message or null is ignored.
		if (message != null) {
			String messageTitle = message.getTitle();
			if ("refresh".equals(messageTitle)) {
				onRefresh();
			}
		}
	}
}

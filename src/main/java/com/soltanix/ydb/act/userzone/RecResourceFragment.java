/*
 * Shows a paged list of recommended resources for the user whose zone is shown, fetched through
 * MentorResourceRequestData. Loading starts on resume while the list is empty, restarts from page
 * 0 on pull-to-refresh, and continues at the current pageIndex when the list scrolls to its end.
 * The shared handler merges each page into list, advances pageIndex and shows or removes the auto
 * footer by hasNext, then shows the empty view when the list stays empty. The pending request is
 * cancelled on pause.
 */
package com.soltanix.ydb.act.userzone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.adapter.RecResourceListAdapter;
import com.soltanix.ydb.net.MentorResourceRequestData;
import com.soltanix.ydb.vo.MentorResourceVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.fragment.AbsListAdapter;
import nf.framework.fragment.AbsListFragment;

/**
 * 推荐的资源列表
 *
 */
public class RecResourceFragment extends AbsListFragment<List<MentorResourceVO>> {

	private MentorResourceRequestData requestData;
	private List<MentorResourceVO> list = new ArrayList<MentorResourceVO>();
	/**
	 * Page to request next; it grows only when a response reports hasNext, e.g. after page 0 with
	 * hasNext the next scroll load asks for page 1.
	 */
	private int pageIndex;
	private LinearLayout emptyLayout;
	private View emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		initEmptyView(view);
		return view;
	}

	private void initEmptyView(View view) {
		emptyLayout = (LinearLayout) view
				.findViewById(R.id.common_listview_empty_layout);
		// Added to the empty layout once and kept hidden until a response leaves the list empty.
		emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_empty_view, emptyLayout, false);
		TextView referView1 = (TextView) emptyView
				.findViewById(R.id.list_empty_view_tv_refer);
		referView1.setVisibility(View.VISIBLE);
		referView1.setText("暂无推荐");
		TextView referView2 = (TextView) emptyView
				.findViewById(R.id.list_empty_view_tv_refer2);
		referView2.setText("独乐乐不如众乐乐！\n好的文章推荐给你的同行吧");
		referView2.setVisibility(View.VISIBLE);
		emptyLayout.addView(emptyView);

		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		MentorResourceVO mentorResource = (MentorResourceVO) arg0
				.getItemAtPosition(arg2);
		if (mentorResource != null) {
			YdbIntentUtils.resourceDataIntentAct(getActivity(), mentorResource);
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

	@Override
	protected AbsListAdapter<?, ?> createAbsListAdapter() {
		return new RecResourceListAdapter(getActivity(), list);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (list.isEmpty()) {
			loadData();
		}
	}

	private void loadData() {
		// Requests are sent only while hosted by UserZoneActivity, which supplies the user id.
		// Each call replaces requestData, so onPause cancels only the latest request.
		if (this.getActivity() instanceof UserZoneActivity) {
			UserZoneActivity userZoneAct = (UserZoneActivity) this
					.getActivity();
			requestData = new MentorResourceRequestData(getActivity());
			requestData.recResourceListRequestData(absUIResquestHandler,
					userZoneAct.getCurrentUserId(), pageIndex);
			requestData.excute();
		}
	}

	AbsUIResquestHandler<List<MentorResourceVO>> absUIResquestHandler = new AbsUIResquestHandler<List<MentorResourceVO>>() {
		@Override
		public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
			getFreshListView().onPreRefreshView();
		}

		@Override
		public void onSuccessPostExecute(
				AbsBaseRequestData<?> baseRequestData,
				List<MentorResourceVO> object, boolean hasNext) {
			// Page 0 replaces the contents, so a refresh does not append duplicates onto the old
			// rows.
			if (pageIndex == 0) {
				list.clear();
			}
			list.addAll(object);

			if (hasNext) {
				pageIndex++;
				getFreshListView().addAutoFooterView();
			} else {
				getFreshListView().removeAutoFooterView();
			}

			emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onFailurePostExecute(
				AbsBaseRequestData<?> baseRequestData, String failureMsg) {
			YdbManager.showToast(getActivity(), failureMsg);
		}

		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
			// Runs after success or failure, ending the refresh animation and redrawing the
			// adapter from list.
			getFreshListView().onRefreshComplete();
			getCurrentListAdapter().notifyDataSetChanged();
		}
	};

	@Override
	protected String getPageName() {
		return null;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (requestData != null) {
			requestData.cancel();
		}
	}
}

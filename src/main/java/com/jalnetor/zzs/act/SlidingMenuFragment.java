/*
 * Fills a list fragment with the side menu's rows and turns taps on them into navigation. onResume
 * builds the rows once into slidingMenuList, the same list handed to the adapter in
 * createAbsListAdapter, and onItemClick dispatches on each row's id. Rows for personal pages send
 * a signed-out user to the login screen first. Pull-to-refresh and load-more have empty handlers,
 * so they do nothing here.
 */
package com.jalnetor.zzs.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.adapter.SlidingMenuApdater;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.LoadSysSoft;
import nf.framework.fragment.AbsListAdapter;
import nf.framework.fragment.AbsListFragment;

/***
 * @说明:左侧滑动菜单Fragment
 *
 */
public class SlidingMenuFragment extends AbsListFragment<SlidingMenuVO> {

	/**我的活动*/
	private static final int Menu_myActive = 0;
	/**我的收藏*/
	private static final int Menu_myFav = 1;
	/**问卷调查*/
	private static final int Menu_questionnaire = 2;
	/**设置*/
	private static final int Menu_setting = 3;
	/**给个好评*/
	private static final int Menu_comment = 4;

	/**
	 * Backing list shared with the adapter; it is filled in place, so loading needs no new
	 * adapter.
	 */
	private List<SlidingMenuVO> slidingMenuList = new ArrayList<SlidingMenuVO>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState);

		// Passing null removes the pull-to-refresh header listener, since the menu content is
		// fixed.
		getFreshListView().setOnHeaderRefreshListener(null);
		/** 设置ListView属性 */
		getFreshListView().setDividerHeight(0);
		return view;
	}

	@Override
	public void OnScrollLoadMore(View view) {
	}

	@Override
	public void onRefresh() {
	}

	/**
	 * Rows are matched by id, not position, so the group header rows with id -1 match no branch
	 * and taps on them do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SlidingMenuVO slidingMenu = (SlidingMenuVO) parent.getItemAtPosition(position);

		if (slidingMenu.getId() == Menu_myActive) {// 我的活动

			// The login state is read on each tap, so signing in takes effect on the next tap
			// without rebuilding the menu.
			if (!UserInfoSharepre.getInstance(getActivity()).getLoginState()) {
				IntentUtils.intentToLoginRegisterAct(getActivity(), LoginRegisterActivity.Type_Login);
			} else {
				IntentUtils.intentToMyActiveAct(getActivity());
			}

		} else if (slidingMenu.getId() == Menu_myFav) { //我的收藏

			if (!UserInfoSharepre.getInstance(getActivity()).getLoginState()) {
				IntentUtils.intentToLoginRegisterAct(getActivity(), LoginRegisterActivity.Type_Login);
			} else {
				IntentUtils.intentToMyFavAct(getActivity());
			}
		} else if (slidingMenu.getId() == Menu_questionnaire) {// 问卷调查

			IntentUtils.intentToQuestionnaireAct(getActivity());

		} else if (slidingMenu.getId() == Menu_setting) {// 设置

			IntentUtils.intentToSettingAct(getActivity());
		} else if (slidingMenu.getId() == Menu_comment) {// 给个好评

			// Opens the store page for this app's own package name.
			new LoadSysSoft().OpenMarketApp(getActivity(), getActivity().getPackageName());
		}
	}

	@Override
	protected AbsListAdapter<?, ?> createAbsListAdapter() {
		return new SlidingMenuApdater(getActivity(), slidingMenuList);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Rows are added only while the list is empty, so returning to the fragment does not
		// append a second copy.
		if (slidingMenuList.isEmpty()) {
			loadData();
		}
	}

	/** @说明:加载显示数据*/
	private void loadData() {
		// Header rows use id -1 and icon 0 to separate groups; the order added here is the order
		// shown, for example the first header, then the activity and favourites rows, then the
		// second header.
		slidingMenuList.add(new SlidingMenuVO(-1, "我的" + getString(R.string.app_name), 0));
		slidingMenuList.add(new SlidingMenuVO(Menu_myActive, "我的活动", R.drawable.menu_local_logo));
		slidingMenuList.add(new SlidingMenuVO(Menu_myFav, "我的收藏", R.drawable.menu_collect_logo));
		slidingMenuList.add(new SlidingMenuVO(-1, "其他", 0));
		slidingMenuList.add(new SlidingMenuVO(Menu_setting, "设置", R.drawable.menu_setting_logo));
		slidingMenuList.add(new SlidingMenuVO(Menu_comment, "给个好评", R.drawable.menu_comment_logo));
	}

	@Override
	protected String getPageName() {
		return "slidingMenuFragment";
	}
}

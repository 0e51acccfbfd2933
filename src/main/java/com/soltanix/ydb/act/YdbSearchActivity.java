/*
 * Single-tab search screen built on the tab framework. Every edit of the search box pushes its raw
 * text to the current YdbSearchFragment at page 0, while the keyboard search action and the search
 * button send the trimmed text only when it is non-blank. The framework asks for more pages
 * through listLoadMoreListener and for a fresh load through buildCurrentFragmentListData, and both
 * read the same box. Item clicks branch on the clicked object's type to open a resource, a staff
 * list or a user page. History callbacks from the fragment refill the box or clear the stored
 * keys.
 */
package com.soltanix.ydb.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.db4o.SearchRecorderDb4oHelper;
import com.jalnetor.zzs.search.SearchHistoryFragment;
import com.jalnetor.zzs.search.SearchHistoryVO;
import com.jalnetor.zzs.vo.ResourceDataVO;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.act.staff.StaffInfoListActivity;
import com.soltanix.ydb.vo.StaffInfoVO;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsTabBarActivity;
import nf.framework.act.TabBarVO;
import nf.framework.core.exception.NFRuntimeException;
import nf.framework.core.util.android.ClickUtil;
import nf.framework.core.util.android.CloseActivityClass;

/***
 * 专门的搜索Activity
 *
 */
public class YdbSearchActivity extends AbsTabBarActivity implements SearchHistoryFragment.SearchHistoryFragmentListener {

	private Context mcontext;
	private AutoCompleteTextView search_edit;
	private Button searchBtn;
	private ImageView search_edit_delbtn;
	private Intent homeIntent;
	public static final String Intent_Channel = "intent-channel";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = YdbSearchActivity.this;
		// This class does not extend YdbBaseActivity, so it adds itself to the shared activity
		// list here.
		CloseActivityClass.activityList.add(this);
		// 界面初始化
		initView();
	}

	private void initView() {
		// Hides the inherited navigation bar, leaving the search box and button from the main
		// layout.
		navigationBarLayout.setVisibility(View.GONE);

		search_edit = (AutoCompleteTextView) findViewById(R.id.main_search_edit);
		search_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchBtn = (Button) findViewById(R.id.main_search_button);

		search_edit_delbtn = (ImageView) findViewById(R.id.main_search_edit_delete_btn);
		// 默认清空按钮为隐藏
		search_edit_delbtn.setVisibility(View.GONE);
		// 输入框接监听软键盘的搜索动作
		search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Returns true only for the search action, which consumes it; any other action
				// gets the default handling.
				boolean backFlag = false;
				// 判断是否是搜索动作
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchMethod(mcontext, v, search_edit);
					backFlag = true;
				}
				return backFlag;
			}
		});

		// 搜索按钮
		searchBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				 searchMethod(mcontext, v, search_edit);
			}
		});

		// 输入框监听字符输入的监听
		search_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			// 输入框的内容实时发生变化的时候调用
			@Override
			public void afterTextChanged(Editable arg0) {
				// Runs on every change, including the clear button's setText("") and a history
				// pick. Even empty, untrimmed text is sent, so clearing the box calls
				// setSearchKey("", 0).
				String SearchKey = arg0.toString();
				// 文本框为空，则隐藏清除搜索内容的按钮，不为空，则显示对应按钮
				if (SearchKey.length() == 0) {
					search_edit_delbtn.setVisibility(View.GONE);
				} else {
					search_edit_delbtn.setVisibility(View.VISIBLE);
				}

				// The cast holds because getFragmentList creates only YdbSearchFragment instances.
				YdbSearchFragment searchFragment = (YdbSearchFragment)YdbSearchActivity.this.getCurrentTabFragment();
				searchFragment.setSearchKey(SearchKey , 0);
			}
		});

		// 清除搜索内容的按钮
		search_edit_delbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 清空输入框
				search_edit.setText("");
				// 打开键盘
				InputMethodManager inputMethodManager = 
						(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

				// The keyboard is shown only when the window's soft input mode is unspecified.
				if(getWindow().getAttributes().softInputMode == 
	                    WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
					inputMethodManager.showSoftInput(search_edit, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
	}
	
	@Override
	protected int getMainLayout() {
		return R.layout.search_tabbar_main;
	}

	@Override
	protected int getTabBarLinearLayoutId() {
		return R.id.search_tabbar_main_title_layout;
	}

	@Override
	protected int getViewPagerId() {
		return R.id.search_tabbar_main_viewpager;
	}


	protected void searchMethod(Context context, View v,
			AutoCompleteTextView _search_edit) {
		// A null box is rejected with NFRuntimeException instead of failing later on getText.
		if(null == _search_edit) {
			throw new NFRuntimeException("search_edit 参数不能为空");
		}
		String name = _search_edit.getText().toString().trim();

		// Blank input starts no search; for example "  " trims to "" and nothing is sent, unlike
		// the text watcher, which forwards any text.
		if(!TextUtils.isEmpty(name)){
			/** 搜索 */
			YdbSearchFragment searchFragment = (YdbSearchFragment)YdbSearchActivity.this.getCurrentTabFragment();
			searchFragment.setSearchKey(name , 0);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(Activity.RESULT_OK, homeIntent);
		TransitionUtility.LeftPushInTrans(this);
		finish();
	}

	@Override
	protected void listLoadMoreListener(Fragment fragment, TabBarVO mTabBarVO,
			int pageIndex) {
		// Load-more uses the current trimmed text with the page index from the framework, and
		// blank text loads nothing.
		String name = search_edit.getText().toString().trim();
		
		if(!TextUtils.isEmpty(name)){
			/** 搜索 */
			YdbSearchFragment searchFragment = (YdbSearchFragment)YdbSearchActivity.this.getCurrentTabFragment();
			searchFragment.setSearchKey(name , pageIndex);
		}
		
	}

	@Override
	protected List<TabBarVO> makeTabBarList() {

		List<TabBarVO> mTabBarList = new ArrayList<TabBarVO>();
		// Exactly one tab, so getFragmentList builds exactly one fragment.
		mTabBarList.add(new TabBarVO(0, "tab1"));
		return mTabBarList;
	}
	
	@Override
	protected List<Fragment> getFragmentList(List<TabBarVO> mTabBarList) {
		List<Fragment> dataFragmentList = new ArrayList<Fragment>();
		for (TabBarVO mTabBarVO : mTabBarList) {
			YdbSearchFragment fragment = new YdbSearchFragment();
			fragment.setmDataCallBack(dataCallBack);
			fragment.setmTabBarVO(mTabBarVO);
			// Setting this activity as the history listener routes the fragment's history clicks
			// and clear button to the callbacks below.
			fragment.setHistoryListener(this);
			dataFragmentList.add(fragment);
		}
		return dataFragmentList;
	}
	
	@Override
	protected void buildCurrentFragmentListData(Fragment currentFragment) {
		YdbSearchFragment searchFragment = (YdbSearchFragment) currentFragment;
		String name = search_edit.getText().toString().trim();
		// Unlike searchMethod, this sends the key even when it is empty.
		searchFragment.setSearchKey(name , 0);
	}
	
	@Override
	protected void currentFragmentListOnItemClick(Fragment fragment,
			AdapterView<?> parent, View view, int position, long id) {
		// A second tap in quick succession is dropped so one item opens only one screen.
		if (ClickUtil.isFastDoubleClick()) {
			return;
		}
		Object itemObj = parent.getItemAtPosition(position);
		if(itemObj instanceof ResourceDataVO) {
			ResourceDataVO itemData = (ResourceDataVO) itemObj;
			if (null != itemData) {
				String name = search_edit.getText().toString().trim();
				//保存搜索关键字
				SearchRecorderDb4oHelper.getInstance(this).saveSearchKey(name);
				YdbIntentUtils.resourceDataIntentAct(this,itemData);
			}
			
		} else if(itemObj instanceof YdbUserInfoVO) {
			YdbUserInfoVO userInfo = (YdbUserInfoVO) itemObj;
			// A tutor entry opens that tutor's mentor group, a columnMore entry opens a
			// search-mode staff list filtered by the typed keyword, and any other entry opens the
			// user's zone, wrapped in a StaffInfoVO.
			if(userInfo.getUserItemType().equals(YdbUserInfoVO.YdbUserItemType.tutor)){
				//进入导师
				YdbIntentUtils.intentToStaffInfoListAct(this,userInfo.getUserID(),userInfo.getTrueName(),StaffInfoListActivity.State_MentorGroup);
			} else if(userInfo.getUserItemType().equals(YdbUserInfoVO.YdbUserItemType.columnMore)) {
				String name = search_edit.getText().toString().trim();
				//科室更多
				YdbIntentUtils.intentToStaffInfoListAct(this,userInfo.getUserID(),userInfo.getTrueName(),StaffInfoListActivity.State_Search,name);
			} else {
				StaffInfoVO staffInfo = new StaffInfoVO();
				staffInfo.setDoctor(userInfo);
				YdbIntentUtils.intentToUserZoneAct(this,staffInfo);
			}
		}
		
	}

	@Override
	public void onSearchHistoryListItemClickListener(Fragment fragment,
			AdapterView<?> parent, View view, int position, long id) {
		SearchHistoryVO searchHistoryVO=(SearchHistoryVO)parent.getItemAtPosition(position);
		// setText fires afterTextChanged, so choosing a history entry also searches for it at page
		// 0.
		search_edit.setText(searchHistoryVO.getSearchKey());
	}

	@Override
	public void afterFragmentFinished() {

	}

	@Override
	public void onClearHistoryRecordBtnClick(View v) {
		//清空搜索记录
		SearchRecorderDb4oHelper.getInstance(this).clearDatabase();
	}


}

/*
 * Runs a search screen on the tab framework with one tab. That tab's SearchFragment shows either
 * results or search history. Text changes, the keyboard search action and the search button each
 * pass the current text to setSearchKey with page 0, and paging callbacks pass later page numbers.
 * Tapping a result records it as read, saves the typed keyword and opens it. Tapping a history
 * entry writes its key back into the text box, which sets off the text watcher and so a new
 * search.
 */
package com.jalnetor.zzs.search;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.db4o.ReadRecorderDb4oHelper;
import com.jalnetor.zzs.db4o.SearchRecorderDb4oHelper;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsTabBarActivity;
import nf.framework.act.TabBarVO;
import nf.framework.core.exception.NFRuntimeException;
import nf.framework.core.util.android.ClickUtil;
import nf.framework.core.util.android.CloseActivityClass;

public class SearchActivity extends AbsTabBarActivity implements SearchHistoryFragment.SearchHistoryFragmentListener {
    protected ImageButton backButton;
    private Intent homeIntent;

    private Context mcontext;
    private Button searchBtn;
    private AutoCompleteTextView search_edit;
    private ImageView search_edit_delbtn;
    public static final String Intent_Channel = "intent-channel";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = this;
        CloseActivityClass.activityList.add(this);
        initView();
    }

    private void initView() {
        // The base class's navigation bar is hidden; back navigation goes through
        // search_toptitle_left_img instead.
        navigationBarLayout.setVisibility(View.GONE);
        search_edit = (AutoCompleteTextView) findViewById(R.id.main_search_edit);
        // Makes the keyboard show a search key, whose action code the editor listener below checks
        // for.
        search_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchBtn = (Button) findViewById(R.id.main_search_button);
        search_edit_delbtn = (ImageView) findViewById(R.id.main_search_edit_delete_btn);
        // Stays hidden until the text watcher sees non-empty text.
        search_edit_delbtn.setVisibility(View.GONE);
        backButton = (ImageButton) findViewById(R.id.search_toptitle_left_img);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SearchActivity.this.onBackPressed();
            }
        });

        //搜索文本框里面键盘的编辑动作
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchMethod(mcontext, v, search_edit);
                    // Returning true consumes the search action; other actions fall through to
                    // default handling.
                    flag = true;
                }
                return flag;
            }
        });

        //搜索按钮
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchMethod(mcontext, v, search_edit);
            }
        });

        //搜索文本框内容改变事件,联动搜索
        search_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The raw text is passed untrimmed, unlike in searchMethod, so "abc " and "abc"
                // count as different keys and the later one loads again.
                String searchKey = editable.toString();
                if (searchKey.length() == 0)
                    search_edit_delbtn.setVisibility(View.GONE);
                else
                    search_edit_delbtn.setVisibility(View.VISIBLE);
                // The cast holds because getFragmentList builds only SearchFragment tabs.
                SearchFragment searchFragment = (SearchFragment) getCurrentTabFragment();
                // Empty text switches the fragment to history; other text shows results and loads
                // unless the fragment decides on a refresh only.
                searchFragment.setSearchKey(searchKey, 0);
            }
        });

        //取消文本框搜索内容
        search_edit_delbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher above, which hides this button and switches
                // the fragment back to history.
                search_edit.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(SearchActivity.INPUT_METHOD_SERVICE);
                // The keyboard is only requested when the window's soft input state is
                // unspecified.
                if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
                    imm.showSoftInput(search_edit,
                            InputMethodManager.SHOW_IMPLICIT);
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

    protected void searchMethod(Context mcontext, View searchBtn, AutoCompleteTextView search_edit) {
        // A null editor throws NFRuntimeException rather than searching.
        if (search_edit == null) throw new NFRuntimeException("search_edit 参数不能为空");
        // Trimmed, so surrounding spaces do not make a different key; text of only spaces becomes
        // empty and shows history.
        String searchKey = search_edit.getText().toString().trim();
        SearchFragment searchFragment = (SearchFragment) getCurrentTabFragment();
        searchFragment.setSearchKey(searchKey, 0);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_OK, homeIntent);
        TransitionUtility.LeftPushInTrans(this);
        finish();
    }

    @Override
    protected void listLoadMoreListener(Fragment fragment, TabBarVO mTabBarVO, int pageIndex) {
        String keyword = search_edit.getText().toString().trim();
        // Paging is ignored while the box is empty, since the fragment shows history then. For a
        // key equal to the stored one and a page above 0, setSearchKey sends the request again.
        if (!TextUtils.isEmpty(keyword)) {
            SearchFragment searchFragment = (SearchFragment) getCurrentTabFragment();
            searchFragment.setSearchKey(keyword, pageIndex);
        }
    }

	@Override
	protected List<TabBarVO> makeTabBarList() {
		List<TabBarVO> tabBarList=new ArrayList<TabBarVO>();
		// A single tab, so the activity hosts exactly one SearchFragment.
		tabBarList.add(new TabBarVO(0, "tab1"));
		return tabBarList;
	}

    @Override
    protected List<Fragment> getFragmentList(List<TabBarVO> tabBarList) {
        List<Fragment> dataFragmentList = new ArrayList<Fragment>();
        for (TabBarVO tabBar : tabBarList) {
            SearchFragment searchFragment = new SearchFragment();
            // Each fragment gets the base class data callback and its tab. It also gets this
            // activity as history listener, which routes history clicks to the two listener
            // methods at the end.
            searchFragment.setmDataCallBack(dataCallBack);
            searchFragment.setmTabBarVO(tabBar);
            searchFragment.setHistoryListener(this);
            dataFragmentList.add(searchFragment);
        }
        return dataFragmentList;
    }

    @Override
    protected void buildCurrentFragmentListData(Fragment currentFragment) {
        SearchFragment searchFragment = (SearchFragment) currentFragment;
        // Reloads the current fragment from the text box at page 0; empty text shows history
        // instead.
        String keyword = search_edit.getText().toString().trim();
        searchFragment.setSearchKey(keyword, 0);
    }

    @Override
    protected void currentFragmentListOnItemClick(Fragment fragment,
                                                  AdapterView<?> parent, View view, int position, long id) {
        // Fast repeated taps are dropped so a result is not opened twice.
        if (ClickUtil.isFastDoubleClick()) return;
        ResourceDataVO resourceData = (ResourceDataVO) parent.getItemAtPosition(position);
        // Null items are skipped; otherwise the read record and the trimmed keyword are saved
        // before the item opens.
        if (resourceData != null) {
            ReadRecorderDb4oHelper.getInstance(this).saveResource(
                    resourceData.getChannelKey(), resourceData.getItemId(),
                    resourceData.getItemTypeStr());
            String keyword = search_edit.getText().toString().trim();
            SearchRecorderDb4oHelper.getInstance(this).saveSearchKey(keyword);
            IntentUtils.resourceDataIntentAct(this, resourceData);
        }
    }


    @Override
    public void onSearchHistoryListItemClickListener(Fragment fragment, AdapterView<?> parent,
                                                     View view, int position, long id) {
        // The cast requires the history list to hold SearchHistoryVO items.
        SearchHistoryVO searchHistoryVO = (SearchHistoryVO) parent.getItemAtPosition(position);
        // setText fires the text watcher, which runs the search for this key.
        search_edit.setText(searchHistoryVO.getSearchKey());
    }

    @Override
    public void onClearHistoryRecordBtnClick(View v) {
        // Empties only the search-key store; read records kept by ReadRecorderDb4oHelper are left
        // alone.
        SearchRecorderDb4oHelper.getInstance(this).clearDatabase();
    }

}

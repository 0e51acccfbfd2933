/*
 * Shows the user's colleague list, loaded page by page from the network. An empty-state view leads
 * to the add-colleague screen, and a long press on a row opens a dialog that removes that
 * colleague. A refresh resets pageIndex to zero, and loadData starts a new StaffInfoRequestData
 * each time. The shared absUIResquestHandler ignores any response that is not from the latest
 * request, replaces the list on page zero, appends on later pages and advances pageIndex while
 * more pages remain. Removal goes through StaffInfoActionUnity with a handler made for that one
 * row. The pending list request is cancelled in onPause.
 */
package com.soltanix.ydb.act.staff;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetor.zzs.view.MenuItemVO;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbListItemDisplayActionUtil;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.YdbBaseListActivity;
import com.soltanix.ydb.adapter.MenuItemAdapter;
import com.soltanix.ydb.net.StaffInfoRequestData;
import com.soltanix.ydb.vo.StaffInfoVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.util.android.ExitDoubleClick;
import nf.framework.expand.dialog.ListItemDialog;

/** 同行页面 */
public class StaffActivity extends YdbBaseListActivity implements View.OnClickListener {
    /**
     * Container that hosts emptyView; it is filled once in initView.
     */
    private LinearLayout emptyLayout;
    /**
     * Empty-state view that is shown only when a finished load leaves the list empty; clicking it
     * opens the add-colleague screen through onClick.
     */
    private View emptyView;
    private YdbListItemDisplayActionUtil ydbActionUtil;
    private StaffListAdapter staffListAdapter;
    /**
     * Backing list shared with staffListAdapter; the request handlers change it, and the adapter
     * is notified afterwards.
     */
    private List<StaffInfoVO> staffinfoList = new ArrayList<StaffInfoVO>();
    private StaffInfoRequestData staffInfoRequestData;
    /**
     * Index of the next page to request; zero means the first page, and a successful page-zero
     * response replaces the whole list instead of appending.
     */
    private int pageIndex;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    
    private void initView(){
        top_textview.setText(R.string.tab_name_staff);

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.navigate_add_btn);
        rightButton.setOnClickListener(this);
        
        emptyLayout=(LinearLayout)this.findViewById(R.id.common_listview_empty_layout);
        // Inflated with attachToRoot false, so layout params come from emptyLayout, and then added
        // by hand on the next lines.
        emptyView = LayoutInflater.from(this).inflate(R.layout.list_empty_view, emptyLayout, false);
        ImageView emptyPicView=(ImageView) emptyView.findViewById(R.id.list_empty_view_iv);
        emptyPicView.setVisibility(View.VISIBLE);
        emptyPicView.setImageResource(R.drawable.staff_empty_logo);
        TextView referView=(TextView) emptyView.findViewById(R.id.list_empty_view_tv_refer2);
        referView.setText("点击查找，添加同行好友");
        referView.setVisibility(View.VISIBLE);
        emptyLayout.addView(emptyView);
        emptyView.setOnClickListener(this);
        // Starts hidden so it does not flash before the first load has finished.
        emptyView.setVisibility(View.GONE);
        ydbActionUtil = new YdbListItemDisplayActionUtil();
        ydbActionUtil.initAction(this);
        staffListAdapter = new StaffListAdapter(this, staffinfoList);
        mListView.setAdapter(staffListAdapter);
        staffListAdapter.notifyDataSetChanged();
        
        // Returning true consumes the long press, so the normal item click (open user zone) does
        // not also fire.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                StaffInfoVO staffInfo = (StaffInfoVO) parent.getItemAtPosition(position);
                onDeleteDialogShow(staffInfo);
                return true;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition can return null for positions that are not data rows, hence the check.
        StaffInfoVO staffInfo = (StaffInfoVO) parent.getItemAtPosition(position);
        if(staffInfo!=null){
            YdbIntentUtils.intentToUserZoneAct(this, staffInfo);
        }
    }

    @Override
    public void onRefresh() {
        // Going back to page zero makes the next success clear the list before adding the fresh
        // rows.
        pageIndex=0;
        loadData();
    }

    @Override
    public void OnScrollLoadMore(View v) {
        // Uses the pageIndex that the last success already advanced, so it loads the following
        // page.
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(rightButton)) {
            ydbActionUtil.showPop(v);
        }else if(v.equals(emptyView)){
            YdbIntentUtils.intentToAddStaffAct(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads automatically only when nothing is loaded and the user is logged in; otherwise it
        // just redraws rows that may have changed while paused.
        if (this.staffinfoList.isEmpty()&&this.isloginState()) {
            loadData();
        }else{
            staffListAdapter.notifyDataSetChanged();
        }
    }
    
    private void loadData(){
        // A new request object is made per load and kept in the field, so the handler can tell the
        // latest request apart and onPause can cancel it.
        staffInfoRequestData = new StaffInfoRequestData(this);
        staffInfoRequestData.getColleagueListRequestData(absUIResquestHandler,pageIndex);
        staffInfoRequestData.excute();
    }
    
    AbsUIResquestHandler<List<StaffInfoVO>> absUIResquestHandler = new AbsUIResquestHandler<List<StaffInfoVO>>() {
        @Override
        public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
            mListView.onPreRefreshView();
        }

        @Override
        public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, List<StaffInfoVO> object,boolean hasNext) {
            // Drops stale responses: if a refresh started request B while request A was still
            // running, the field now holds B and A's result is discarded.
            if (baseRequestData != staffInfoRequestData) {
                return;
            }
            if (pageIndex == 0) {
                staffinfoList.clear();
            }
            staffinfoList.addAll(object);
            // The empty view and the list are shown in turn, so exactly one of them is visible
            // after each successful load.
            emptyView.setVisibility(staffinfoList.isEmpty() ? View.VISIBLE:View.GONE);
            mListView.setVisibility(staffinfoList.isEmpty() ? View.GONE:View.VISIBLE);
            
            // Example: page 0 returns with hasNext true, pageIndex becomes 1 and the footer stays,
            // so the next scroll-to-bottom requests page 1.
            if (hasNext) {
                pageIndex++;
                mListView.addAutoFooterView();
            } else {
                mListView.removeAutoFooterView();
            }
        }

        @Override
        public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
            showToast(failureMsg);
        }

        @Override
        public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
            // The adapter is notified here rather than in the success branch, so rows are redrawn
            // after success and failure alike.
            mListView.onRefreshComplete();
            staffListAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the in-flight list request so no result arrives while the screen is paused;
        // onResume reloads if the list is still empty.
        if (staffInfoRequestData != null) {
            staffInfoRequestData.cancel();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QR-code scan results are handled by YdbIntentUtils; this screen adds no request codes of
        // its own.
        YdbIntentUtils.onQrCodeActivityResult(this, requestCode, resultCode, data);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and passed to ExitDoubleClick with a 2000 ms window; every other
        // key returns false as unhandled, without calling super.
        boolean flag=false;
        if(keyCode==KeyEvent.KEYCODE_BACK){
            ExitDoubleClick.getInstance(this).doDoubleClick(2000, "");//双击退出
            flag=true;
        }
        return flag;
    };
    
    /**
     * Builds a one-entry dialog titled with the colleague's true name; picking the entry sends a
     * remove request for that colleague's doctor id.
     */
    private void onDeleteDialogShow(final StaffInfoVO staffInfo) {
        ListItemDialog listItemDialog = new ListItemDialog(StaffActivity.this);
        listItemDialog.show(true);
        listItemDialog.setTitleText(staffInfo.getDoctor().getTrueName());
        ListView listView = listItemDialog.getListView();

        List<MenuItemVO> menuItemList = new ArrayList<MenuItemVO>();
        menuItemList.add(new MenuItemVO(0, 0, "删除"));
        MenuItemAdapter menuItemAdapter = new MenuItemAdapter( this, menuItemList);
        listView.setAdapter(menuItemAdapter);
        menuItemAdapter.notifyDataSetChanged();
        
        // Final copy so the anonymous listener can dismiss the dialog.
        final ListItemDialog listItemDialog2 = listItemDialog;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuItemVO itemAtPosition = (MenuItemVO) parent.getItemAtPosition(position);
                // Any position triggers removal because the menu has a single entry; the handler
                // is bound to this staffInfo so success removes exactly this row.
                StaffInfoActionUnity staffInfoActionUnity = new StaffInfoActionUnity(StaffActivity.this,
                        actionResquestHandler(staffInfo));
                staffInfoActionUnity.removeFriend(staffInfo.getDoctorId());
                listItemDialog2.dismiss();
            }
        });
    }

    /**
     * Makes a handler for one colleague: it shows a progress bar while the request runs, toasts
     * the outcome and removes staffInfo from the list on success.
     */
    private AbsUIResquestHandler<Object> actionResquestHandler(final StaffInfoVO staffInfo) {
        return new AbsUIResquestHandler<Object>() {
            @Override
            public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
                showProgressBar();
            }

            @Override
            public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, Object object,boolean hasNext) {
                YdbManager.showToast(getApplicationContext(), "刪除好友成功");
                // remove relies on equals; staffInfo is the very object taken from the list, so it
                // matches.
                staffinfoList.remove(staffInfo);
                staffListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
                YdbManager.showToast(getApplicationContext(), failureMsg);
            }

            @Override
            public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
                dismissProgressBar();
            }
        };
    }
}

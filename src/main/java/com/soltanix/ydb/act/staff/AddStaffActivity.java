/*
 * Screen for adding colleagues. It offers four entry points: a QR code display, a code scanner, a
 * contacts invite and a keyword search for staff. Pressing the keyboard's search action passes the
 * typed text to searchDataByKey, which builds a new StaffInfoRequestData wired to
 * absUIResquestHandler. The handler's callbacks copy the results into mList, which mAdapter
 * displays. The placeholder nonLayout and the result list swap visibility when a request
 * completes, and the cancel button swaps them back. The pending request is cancelled in onPause,
 * and activity results go to YdbIntentUtils for QR-code handling.
 */
package com.soltanix.ydb.act.staff;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.jalnetor.zzs.UserInfoSharepre;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.act.YdbBaseActivity;
import com.soltanix.ydb.net.StaffInfoRequestData;
import com.soltanix.ydb.vo.StaffInfoVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.expand.widgets.UpFreshListView;

/**
 * 医生添加同行服务
 */
public class AddStaffActivity extends YdbBaseActivity implements OnClickListener, OnItemClickListener
{
    /**
     * Entry row for showing the user's QR code; onClick matches the clicked view against this and
     * the next two rows to choose which screen to open.
     */
    private View   qrcodeView;

    private View   scanView;

    private View   inviteView;

    /**
     * Shows the logged-in user's name; it keeps its layout text when nobody is logged in.
     */
    private TextView accountView;
    
    private EditText searchEdt;

    /**
     * Clear button for the search box; the TextWatcher shows it only while the box holds text.
     */
    private View  delBtn;

    private View    cancelView;
    
    /**
     * Placeholder shown at start, after an empty search and after cancel; hidden once a request
     * completes.
     */
    private View    nonLayout;

    private UpFreshListView listView;

    private StaffListAdapter mAdapter;

    /**
     * Most recent search request, kept so onPause can cancel it; each search replaces it, so only
     * the latest one can be cancelled, and it stays null until the first search.
     */
    private StaffInfoRequestData staffInfoRequestData;

    /**
     * Backing list shared by reference with mAdapter; it is only changed in place (clear/addAll),
     * followed by notifyDataSetChanged, so the adapter always sees the current contents.
     */
    private List<StaffInfoVO>    mList = new ArrayList<StaffInfoVO>();

    /**
     * initView must run first because it binds accountView, which the login check below writes to.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView();
        UserInfoSharepre userinfoSharepre = UserInfoSharepre.getInstance(this);
        if( userinfoSharepre.getLoginState() )
        {
            accountView.setText(userinfoSharepre.getUserInfo().getUserName());
        }
    }

    /**
     * top_textview, leftButton and mainlayout are not declared here, so they come from
     * YdbBaseActivity; this method fills the title bar, inflates addstaff_main into mainlayout,
     * binds the views and registers every listener.
     */
    private void initView()
    {
        top_textview.setText("添加同行");
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.common_navigate_back_btn);
        leftButton.setOnClickListener(this);

        // Inflating with attachToRoot false keeps mainlayout's layout params, and addView then
        // attaches the view explicitly.
        View view = LayoutInflater.from(this).inflate(R.layout.addstaff_main, mainlayout, false);
        mainlayout.addView(view);
        
        qrcodeView = findViewById(R.id.addstaff_main_qrcode_view);
        qrcodeView.setOnClickListener(this);
        scanView = findViewById(R.id.addstaff_main_scan_view);
        scanView.setOnClickListener(this);
        inviteView = findViewById(R.id.addstaff_main_invite_view);
        inviteView.setOnClickListener(this);
        accountView = (TextView) findViewById(R.id.addstaff_main_account_view);
        searchEdt = (EditText) findViewById(R.id.addstaff_search_edit);
        delBtn = findViewById(R.id.addstaff_search_edit_delete_btn);
        delBtn.setOnClickListener(this);
        
        cancelView = findViewById(R.id.addstaff_search_part_cancel_btn);
        cancelView.setOnClickListener(this);
        
        nonLayout = findViewById(R.id.addstaff_non_view);
        nonLayout.setVisibility(View.VISIBLE);
        
        // The list is looked up through the inflated view and starts hidden until a search
        // completes.
        listView = (UpFreshListView) view.findViewById(R.id.common_listview);
        listView.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);

        mAdapter = new StaffListAdapter(this, mList);
        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // Only the IME search action starts a query; other actions return false, so the keyboard's
        // default handling still runs.
        searchEdt.setOnEditorActionListener(new OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    searchDataByKey(searchEdt.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });
        // Typing never searches; the watcher only toggles the clear button. For example, "" hides
        // delBtn and "a" shows it.
        searchEdt.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }

            public void afterTextChanged(Editable s)
            {
                String searchKey = s.toString();
                delBtn.setVisibility(searchKey.length()==0?View.GONE:View.VISIBLE);
            }
        });
    }

    /**
     * The item is fetched through the parent AdapterView rather than by indexing mList directly; a
     * null item opens nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        StaffInfoVO staffInfo = (StaffInfoVO)parent.getItemAtPosition(position);
        if(staffInfo!=null)
        {
            YdbIntentUtils.intentToUserZoneAct(this, staffInfo);
        }
    }
    
    /**
     * Each branch compares the clicked view with a stored one using equals, and the first match
     * decides the action.
     */
    @Override
    public void onClick(View v)
    {
        if (leftButton.equals(v))
        {
            onBackPressed();
        }
        else if(delBtn.equals(v))
        {
            // Setting empty text fires afterTextChanged, which hides delBtn again.
            searchEdt.setText("");
        }
        else if(cancelView.equals(v))
        {
            // Back to the initial state. mList is emptied and the adapter notified while the list
            // is hidden; the next successful search refills it and notifies the adapter.
            searchEdt.setText("");
            nonLayout.setVisibility(View.VISIBLE);
            this.listView.setVisibility( View.GONE );
            this.mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        else if (qrcodeView.equals(v))
        {
            // The QR screen receives the stored id of the current user.
            int userId = UserInfoSharepre.getInstance(this).getUserId();
            YdbIntentUtils.intentToQrcodeShowAct(this,userId);
        }
        else if (scanView.equals(v))
        {
            YdbIntentUtils.intentToCaptureAct(this);
        }
        else if (inviteView.equals(v))
        {
            YdbIntentUtils.intentToContactsAct(this);
        }
    }

    /**
     * An empty key sends no request and only shows the placeholder; for example "" returns early,
     * while "li" creates and runs a request with key "li".
     */
    private void searchDataByKey(String searchKey)
    {
        if (TextUtils.isEmpty(searchKey))
        {
            nonLayout.setVisibility(View.VISIBLE);
            return;
        }
        // A new request object for every search overwrites the field, so onPause cancels only this
        // latest request.
        this.staffInfoRequestData = new StaffInfoRequestData(this);
        staffInfoRequestData.searchRequestData(absUIResquestHandler, searchKey);
        staffInfoRequestData.excute();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The field is null before the first search, so the guard avoids calling cancel on
        // nothing.
        if (this.staffInfoRequestData != null)
        {
            this.staffInfoRequestData.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from launched screens, such as the QR scanner, are passed on for YdbIntentUtils
        // to handle.
        YdbIntentUtils.onQrCodeActivityResult(this, requestCode, resultCode, data);
    }


    /**
     * Callbacks of the search request: onPreExcute shows the progress bar, a result callback
     * updates mList or shows a toast, and onCompleteExcute reveals the list and hides the progress
     * bar.
     */
    AbsUIResquestHandler<List<StaffInfoVO>> absUIResquestHandler = new AbsUIResquestHandler<List<StaffInfoVO>>()
                                                                 {
                                                                     @Override
                                                                     public void onPreExcute(
                                                                             AbsBaseRequestData<?> baseRequestData)
                                                                     {
                                                                         showProgressBar();
                                                                     }

                                                                     @Override
                                                                     public void onSuccessPostExecute(
                                                                             AbsBaseRequestData<?> baseRequestData,
                                                                             List<StaffInfoVO> temp,boolean hasNext)
                                                                     {
                                                                         // A null or empty result leaves the previous mList
                                                                         // contents in place and shows a toast instead;
                                                                         // hasNext is not used.
                                                                         if (temp != null && !temp.isEmpty())
                                                                         {
                                                                             // Results replace the list rather than being
                                                                             // appended, so each search shows only its own
                                                                             // matches.
                                                                             mList.clear();
                                                                             mList.addAll(temp);
                                                                             mAdapter.notifyDataSetChanged();
                                                                         }
                                                                         else
                                                                         {
                                                                             showToast("没有找到您要的结果");
                                                                         }
                                                                     }

                                                                     @Override
                                                                     public void onFailurePostExecute(
                                                                             AbsBaseRequestData<?> baseRequestData,
                                                                             String failureMsg)
                                                                     {
                                                                         showToast(failureMsg);
                                                                     }

                                                                     @Override
                                                                     public void onCompleteExcute(
                                                                             AbsBaseRequestData<?> baseRequestData)
                                                                     {
                                                                         // The visibility switch sits here rather than in the
                                                                         // success branch, so it does not depend on the
                                                                         // result being non-empty.
                                                                         nonLayout.setVisibility( View.GONE );
                                                                         listView.setVisibility( View.VISIBLE );
                                                                         dismissProgressBar();
                                                                     }
                                                                 };

}

/*
 * Shows a paged list of notes under a fixed title, with a back button. The activity is its own
 * request handler. While the list is empty, cached notes are first passed through the same success
 * handler, and the network request for the current page follows. pageIndex is reset on refresh and
 * goes up one for each success that reports more pages.
 */
package com.soltanix.ydb.act.mentor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.YdbBaseListActivity;
import com.soltanix.ydb.adapter.NoteAdapter;
import com.soltanix.ydb.net.NoteRequestData;
import com.soltanix.ydb.vo.NoteVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;

public class MyNoteListActivity extends YdbBaseListActivity implements View.OnClickListener, AbsUIResquestHandler<List<NoteVO>> {

    private List<NoteVO> noteList = new ArrayList<NoteVO>();
    private NoteAdapter noteAdapter;

    private int pageIndex;
    /**
     * Made lazily once and reused for every page and refresh.
     */
    private NoteRequestData noteRequestData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        top_textview.setText("小贴士");
        leftButton.setOnClickListener(this);
        leftButton.setImageResource(R.drawable.common_navigate_back_btn);
        leftButton.setVisibility(View.VISIBLE);
        mListView.setSelector(R.color.transparent);
        noteAdapter = new NoteAdapter(this, noteList);
        mListView.setAdapter(noteAdapter);
        noteAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        // Page 0 makes the next success replace the list instead of adding to it.
        pageIndex = 0;
        loadData();
    }

    @Override
    public void OnScrollLoadMore(View v) {
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(leftButton)) {
            onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (noteList.isEmpty()) {
            loadData();
        }
    }

    private void loadData() {
        if (noteRequestData == null) {
            noteRequestData = new NoteRequestData(this, true);
        }
        // Cached notes go through onSuccessPostExecute with hasNext false, so the footer is
        // removed and pageIndex stays put until the network reply comes.
        if (noteList.isEmpty()) {
            List<NoteVO> cacheList = noteRequestData.getDataFromCache();
            if (cacheList != null) {
                onSuccessPostExecute(noteRequestData, cacheList, false);
            }
        }
        noteRequestData.requestNoteList(pageIndex, this);
        noteRequestData.excute();
    }

    @Override
    public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
        mListView.onPreRefreshView();
    }

    @Override
    public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, List<NoteVO> list, boolean hasNext) {
        // A null list changes nothing: rows, footer and pageIndex stay as they were.
        if (list != null) {
            // For example, a first page with more to come sets pageIndex to 1, and the next scroll
            // load adds page 1 below it.
            if (pageIndex == 0) {
                noteList.clear();
            }
            noteList.addAll(list);
            noteAdapter.notifyDataSetChanged();
            if (hasNext) {
                pageIndex++;
                mListView.addAutoFooterView();
            } else {
                mListView.removeAutoFooterView();
            }
        }
    }

    @Override
    public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
        // The application context is used, so the toast does not depend on this activity.
        YdbManager.showToast(getApplicationContext(), failureMsg);
    }

    @Override
    public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
        mListView.onRefreshComplete();
    }

}

/*
 * Lists the items of a topic in a pull-to-refresh list that loads further pages on scroll. The
 * intent item supplies the title and, when it is a topic, the id and channel key for each page
 * request; other item types load nothing. pageIndex is shared by the refresh and load-more
 * listeners and by the request handler. A refresh resets it to 0, and the handler clears the list
 * on page 0, appends each page and advances the index while more pages remain. Tapping a row opens
 * that item.
 */
package com.jalnetor.zzs.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.adapter.ResourceDataAdapter;
import com.jalnetor.zzs.net.ResourceRequestData;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsBaseActivity;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.expand.widgets.OnHeaderRefreshListener;
import nf.framework.expand.widgets.OnScrollLoadMoreListener;
import nf.framework.expand.widgets.UpFreshListView;

public class ResourceListActivity extends AbsBaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private UpFreshListView mListView;
    /**
     * The same list is given to the adapter, so changes appear once notifyDataSetChanged is
     * called.
     */
    private List<ResourceDataVO> resourceList = new ArrayList<ResourceDataVO>();
    private ResourceDataAdapter resourceDataAdapter;
    private ResourceDataVO resourceData;
    /**
     * The page to request next; a value of 0 means the next answer replaces the list.
     */
    private int pageIndex = 0;
    public static final String Intent_ResourceData = "resourceData";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resourceData = (ResourceDataVO) getIntent().getSerializableExtra(
                Intent_ResourceData);
        initView();
    }

    private void initView() {
        View mainView = LayoutInflater.from(this).inflate(
                R.layout.listview_layout, mainlayout, false);
        mainlayout.addView(mainView);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.common_navigate_back_btn);
        leftButton.setOnClickListener(this);
        top_textview.setText(resourceData != null ? resourceData.getTitle()
                : null);
        mListView = (UpFreshListView) mainView
                .findViewById(R.id.common_listview);
        resourceDataAdapter = new ResourceDataAdapter(this, mListView,
                resourceList);
        mListView.setAdapter(resourceDataAdapter);
        resourceDataAdapter.notifyDataSetChanged();
        mListView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

            @Override
            public void onRefresh() {
                // This goes back to page 0 so the answer replaces the rows; the old rows stay
                // until then, and they remain if the request fails.
                pageIndex = 0;
                loadData();
            }
        });
        mListView.setOnScrollLoadMoreListener(new OnScrollLoadMoreListener() {

            @Override
            public void OnScrollLoadMore(View view) {
                // This requests the current pageIndex, which the last answer that had more pages
                // already advanced.
                loadData();
            }
        });
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ResourceDataVO resourceData = (ResourceDataVO) parent
                .getItemAtPosition(position);
        // Positions that have no item are ignored.
        if (resourceData != null) {
            IntentUtils.resourceDataIntentAct(this, resourceData);
        }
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
        // The first visit loads page 0, and later returns only redraw, so rows and page position
        // survive a trip to a detail screen.
        if (resourceList.isEmpty()) {
            loadData();
        } else {
            resourceDataAdapter.notifyDataSetChanged();
        }
    }

    private void loadData() {
        if (resourceData != null) {
            // Only topic items have a list request here; a resource item, for example, leaves the
            // list empty.
            if (resourceData.getItemType() == ItemTypeEnum.topic) {
                ResourceRequestData resourceRequestData = new ResourceRequestData(
                        this, ItemTypeEnum.topicList, false);
                resourceRequestData.requestTopicDataFromNet(
                        absUIResquestHandler, resourceData.getItemId(),
                        resourceData.getChannelKey(), pageIndex);
                resourceRequestData.excute();
            }
        }
    }

    AbsUIResquestHandler<List<ResourceDataVO>> absUIResquestHandler = new AbsUIResquestHandler<List<ResourceDataVO>>() {

        @Override
        public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
            mListView.onPreRefreshView();
        }

        @Override
        public void onSuccessPostExecute(
                AbsBaseRequestData<?> baseRequestData,
                List<ResourceDataVO> resourceDataList, boolean hasNext) {
            if (pageIndex == 0) {
                resourceList.clear();
            }
            resourceList.addAll(resourceDataList);
            // Example: page 0 with more pages sets pageIndex to 1 and shows the auto footer, while
            // a last page removes the footer and keeps the index.
            if (hasNext) {
                pageIndex++;
                mListView.addAutoFooterView();
            } else {
                mListView.removeAutoFooterView();
            }
        }

        @Override
        public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData,
                String failureMsg) {
            ZZSManager.showToast(ResourceListActivity.this, failureMsg);
        }

        @Override
        public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
            // The refresh indicator is stopped and the list redrawn once the request ends.
            mListView.onRefreshComplete();
            resourceDataAdapter.notifyDataSetChanged();
        };

    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The activity finishes explicitly, then the left-push transition is applied.
        finish();
        TransitionUtility.LeftPushInTrans(this);
    }

}

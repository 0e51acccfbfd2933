/*
 * Lists a resource's question attachments and opens a tapped one in the in-app browser.
 * onCreateView inflates the list and builds the adapter over fileList; setData appends the
 * resource's question list to it and redraws. getScrollView exposes the list view.
 */
package com.jalnetor.zzs.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.adapter.AttachItemAdapter;
import com.jalnetor.zzs.vo.AttachItemVO;
import com.jalnetor.zzs.vo.ResourceDetailVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.expand.widgets.UpFreshListView;

public class QuestionFragment extends AbsTempFragment implements AdapterView.OnItemClickListener {


    private AttachItemAdapter mAdapter;
    private UpFreshListView listView;
    private List<AttachItemVO> fileList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = initView(inflater);
        return view;
    }


    private View initView(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout params come from the fragment's container
        // later.
        View view = inflater.inflate(R.layout.listview_layout, null);
        listView = (UpFreshListView) view.findViewById(R.id.common_listview);
        mAdapter = new AttachItemAdapter(getActivity(), fileList, AttachItemAdapter.ViewType_vote);
        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // The fragment is its own click listener, handled in onItemClick.
        listView.setOnItemClickListener(this);
        return view;

    }


    @Override
    public boolean isEmpty() {
        return fileList.isEmpty();
    }

    @Override
    public void setData(ResourceDetailVO resourceDetailVO) {
        List<AttachItemVO> tempList = resourceDetailVO.getQuestionList();
        if (tempList != null) {
            // Appends, so calling setData again adds the same questions twice.
            fileList.addAll(tempList);
            mAdapter.setSource(resourceDetailVO.getSource());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getScrollView() {
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item from the adapter view at the clicked position rather than indexing
        // fileList.
        AttachItemVO attachItem = (AttachItemVO) parent.getItemAtPosition(position);
        // The raw URL is opened without rebuilding, with the last argument true, unlike
        // FileFragment.
        IntentUtils.intentToInnerBrowserAct(getActivity(), "", attachItem.getAttachmentName(), attachItem.getAttachmenUrl(), true);
    }
}

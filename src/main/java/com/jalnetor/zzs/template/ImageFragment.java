/*
 * Shows a resource's images in a staggered grid and opens an image browser at the tapped image.
 * setData stores the resource and appends its image list to imgList, which the WaterfallAdapter
 * built in onCreateView renders. On each click the whole imgList is converted to ImageBrowserVO
 * entries in the same order, so the clicked position selects the same image in the browser.
 */
package com.jalnetor.zzs.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.adapter.WaterfallAdapter;
import com.jalnetor.zzs.vo.AttachItemVO;
import com.jalnetor.zzs.vo.ResourceDetailVO;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.pic.ImageBrowserVO;

public class ImageFragment extends AbsTempFragment implements FragmentObserverImp {

    StaggeredGridView gridView;
    WaterfallAdapter mAdapter;
    /**
     * Null until setData runs; passed to the image browser with the list.
     */
    ResourceDetailVO mResourceDetail;
    private List<AttachItemVO> imgList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.common_waterfall_main,
                container, false);
        gridView = (StaggeredGridView) mainView
                .findViewById(R.id.staggeredGridView1);
        gridView.setFastScrollEnabled(false);
        gridView.setSelector(getResources().getDrawable(R.color.transparent));
        mAdapter = new WaterfallAdapter(getActivity(), imgList);
        gridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new StaggeredGridView.OnItemClickListener() {

            @Override
            public void onItemClick(StaggeredGridView parent, View view, int position, long id) {

                // The full list and the clicked position are sent, so the browser can page through
                // every image.
                IntentUtils.intentToImageBrowseAct(getActivity(), mResourceDetail, changeToImageBrowserList(imgList), position);
            }

        });
        return mainView;
    }


    @Override
    public boolean isEmpty() {
        return imgList.isEmpty();
    }

    @Override
    public void setData(ResourceDetailVO resourceDetailVO) {
        // Stored even when the resource has no image list.
        mResourceDetail = resourceDetailVO;
        List<AttachItemVO> tempList = resourceDetailVO.getImageList();
        if (tempList != null) {
            // Appends, so repeated setData calls accumulate images.
            imgList.addAll(tempList);
            mAdapter.setSource(resourceDetailVO.getSource());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies name, summary, tags and URL field by field; the preview URL goes to the local-path
     * setter, and a null input gives an empty list.
     */
    private List<ImageBrowserVO> changeToImageBrowserList(List<AttachItemVO> imgList) {
        List<ImageBrowserVO> imgBrowserList = new ArrayList<ImageBrowserVO>();
        if (imgList != null) {
            for (AttachItemVO attachItem : imgList) {
                ImageBrowserVO imgBrowser = new ImageBrowserVO();
                imgBrowser.setItemName(attachItem.getAttachmentName());
                imgBrowser.setDescription(attachItem.getAttachmentSummary());
                imgBrowser.setTagList(attachItem.getAttachImageTagList());
                imgBrowser.setPicUrl(attachItem.getAttachmenUrl());
                imgBrowser.setSmailPicUrlLocalPath(attachItem.getPreviewImageUrl());
                imgBrowserList.add(imgBrowser);
            }
        } else {
            return imgBrowserList;
        }
        return imgBrowserList;
    }

    @Override
    public View getScrollView() {
        return gridView;
    }

}

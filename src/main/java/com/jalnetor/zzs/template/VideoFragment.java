/*
 * Video attachment template. It shows the video attachments of a resource detail in a staggered
 * grid backed by AttachItemAdapter over videoList. setData appends attachments and passes the
 * source to the adapter, and a tap opens the video player with the item's URL and name. isEmpty
 * reflects videoList, and getScrollView exposes the grid.
 */
package com.jalnetor.zzs.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.adapter.AttachItemAdapter;
import com.jalnetor.zzs.vo.AttachItemVO;
import com.jalnetor.zzs.vo.ResourceDetailVO;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视屏附件模板
 */
public class VideoFragment extends AbsTempFragment implements FragmentObserverImp {
    StaggeredGridView gridView;
    AttachItemAdapter mAdapter;
	private List<AttachItemVO> videoList = new ArrayList<AttachItemVO>();
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.common_waterfall_main,container, false);
		// The adapter holds videoList itself, so setData only needs to append and notify.
		mAdapter = new AttachItemAdapter(getActivity(),videoList,AttachItemAdapter.ViewType_video);
		gridView = (StaggeredGridView) mainView.findViewById(R.id.staggeredGridView1);
 		// A transparent selector removes the pressed-item highlight.
 		gridView.setSelector(getResources().getDrawable(R.color.transparent));
 		gridView.setFastScrollEnabled(false); 
 		gridView.setAdapter(mAdapter);
 		mAdapter.notifyDataSetChanged();

 		gridView.setOnItemClickListener(new StaggeredGridView.OnItemClickListener() {
 			@Override
 			public void onItemClick(StaggeredGridView parent,
 					View view, int position, long id) {
 				// The position indexes videoList directly, because the adapter is built over that
 				// same list.
 				AttachItemVO attachItemVO = videoList.get(position);
 				IntentUtils.intentToVideoPlayerAct(getActivity(), attachItemVO.getAttachmenUrl(), attachItemVO.getAttachmentName());
 			}
 		});
		return mainView;
	}

	@Override
	public boolean isEmpty() {
	    return videoList.isEmpty();
	}

	@Override
	public View getScrollView() {
	    return gridView;
	}

	@Override
	public void setData(ResourceDetailVO resourceDetailVO) {
	    // Needs onCreateView to have run, since mAdapter is created there. Each call appends, so
	    // giving the same detail twice lists its videos twice.
	    List<AttachItemVO> list = resourceDetailVO.getVideoList();
        // A null list leaves the grid and the source unchanged.
        if(list != null) {
            videoList.addAll(list);
            mAdapter.setSource(resourceDetailVO.getSource());
            mAdapter.notifyDataSetChanged();
        }
	}


}

/*
 * Shows a resource's file attachments in a staggered grid and opens a tapped file in the in-app
 * browser. onCreateView creates the adapter over fileList, and setData later appends the
 * resource's files to that same list and redraws it, so setData relies on mAdapter from
 * onCreateView. getScrollView hands the grid to callers.
 */
package com.jalnetor.zzs.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.adapter.AttachItemAdapter;
import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.vo.AttachItemVO;
import com.jalnetor.zzs.vo.ResourceDetailVO;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.util.android.CheckInternet;

public class FileFragment extends AbsTempFragment implements FragmentObserverImp {

	StaggeredGridView gridView;
	AttachItemAdapter mAdapter ;
	/**
	 * Shared with the adapter and indexed directly by position in the click handler.
	 */
	private List<AttachItemVO> fileList = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.common_waterfall_main,
				container, false);
		
		mAdapter = new AttachItemAdapter(getActivity(), fileList, AttachItemAdapter.ViewType_file);
		gridView = (StaggeredGridView) mainView
				.findViewById(R.id.staggeredGridView1);
		gridView.setSelector(getResources().getDrawable(R.color.transparent));
		gridView.setFastScrollEnabled(false);
		gridView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		
		gridView.setOnItemClickListener(new StaggeredGridView.OnItemClickListener() {

			@Override
			public void onItemClick(StaggeredGridView parent, View view, int position, long id) {
				// Without a connection only a toast is shown and nothing opens.
				boolean ifnetwork = CheckInternet.checkInternet(getActivity());
				if(!ifnetwork){
				    ZZSManager.showToast(getActivity(), getResources().getString(R.string.no_internet));
				}else{
					AttachItemVO attachItemVO = fileList.get(position);
					// Items with no URL are ignored on click.
					if(attachItemVO != null && attachItemVO.getAttachmenUrl() != null){
						InitDataParser initDataParser = new InitDataParser(getActivity());
						
						// Unlike QuestionFragment, the URL is passed through rebuildAttachUrl
						// first and the last argument is false.
						IntentUtils.intentToInnerBrowserAct(getActivity(), "", attachItemVO.getAttachmentName(), initDataParser.rebuildAttachUrl(attachItemVO.getAttachmenUrl()), false);
					}
				}
			}
		
		});
		
		return mainView;
	}
	
	@Override
	public boolean isEmpty(){
		return fileList.isEmpty();
	}
	
	@Override
	public View getScrollView() {
		return gridView;
	}


	@Override
	public void setData(ResourceDetailVO resourceDetailVO) {
		List<AttachItemVO> tempList = resourceDetailVO.getFileList();
		if(tempList != null){
			// Appends rather than replaces, so calling setData twice with the same resource shows
			// its files twice.
			fileList.addAll(tempList);
			// The source is updated only when the file list is non-null.
			mAdapter.setSource(resourceDetailVO.getSource());
			mAdapter.notifyDataSetChanged();
		}
	}
	
	
}

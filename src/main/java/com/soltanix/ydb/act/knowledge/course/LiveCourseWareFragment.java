/*
 * Lists one kind of attachment from a ResourceDetailVO, chosen by templateType, and lets the user
 * check items. setTemplateType must be called before the view is created and before setData.
 * setData fills the list shown by CoursewareItemAdapter, and each tap toggles an item and reports
 * the total and checked counts to the OnLiveDataSelectedListener. clearSelected, selectedAll and
 * getSelectedList let the host activity drive and read the selection.
 */
package com.soltanix.ydb.act.knowledge.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalnetor.zzs.template.AbsTempFragment;
import com.jalnetor.zzs.template.FragmentObserverImp;
import com.jalnetor.zzs.template.TemplateType;
import com.jalnetor.zzs.vo.AttachItemVO;
import com.jalnetor.zzs.vo.AttachItemVO.AttachFileType;
import com.jalnetor.zzs.vo.ResourceDetailVO;
import com.soltanix.ydb.R;
import com.soltanix.ydb.adapter.CoursewareItemAdapter;

import java.util.ArrayList;
import java.util.List;

import nf.framework.expand.widgets.UpFreshListView;

public class LiveCourseWareFragment extends AbsTempFragment implements FragmentObserverImp, AdapterView.OnItemClickListener{
	
	private UpFreshListView listView;
	private CoursewareItemAdapter mAdapter;
	/**
	 * Shared with the adapter, so it is only refilled in place and never reassigned.
	 */
	private List<AttachItemVO> fileList = new ArrayList<AttachItemVO>();
	private TemplateType templateType;
	private OnLiveDataSelectedListener selectedListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = initView(inflater);
		return view;
	}
	
	private View initView(LayoutInflater inflater){
		View view = inflater.inflate(R.layout.listview_layout, null);
		listView = (UpFreshListView) view.findViewById(R.id.common_listview);
		// mAdapter exists only after this runs, so setData and the selection methods need the view
		// to be created first.
		mAdapter = new CoursewareItemAdapter(getActivity(), listView, fileList, templateType);
		listView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		listView.setOnItemClickListener(this);
		return view;
	}

	public void setTemplateType(TemplateType templateType) {
		this.templateType = templateType;
	}

	@Override
	public void setData(ResourceDetailVO resourceDetailVO) {
		List<AttachItemVO> tempList = null;
		// Image, video and question items are stamped with the matching file type; file items keep
		// the type they already carry.
		if(templateType.equals(TemplateType.image)){
			tempList = resourceDetailVO.getImageList();
			for(AttachItemVO attachItem : tempList){
				attachItem.setFileType(AttachFileType.image);
			}
		}else if(templateType.equals(TemplateType.video)){
			tempList = resourceDetailVO.getVideoList();
			for(AttachItemVO attachItem : tempList){
				attachItem.setFileType(AttachFileType.video);
			}
		}else if(templateType.equals(TemplateType.question)){
			tempList = resourceDetailVO.getQuestionList();
			for(AttachItemVO attachItem : tempList){
				attachItem.setFileType(AttachFileType.question);
			}
		}else if(templateType.equals(TemplateType.file)){
			tempList = resourceDetailVO.getFileList();
		}
		
		// A null or empty list leaves the previous items in place rather than clearing them.
		if(tempList != null && !tempList.isEmpty()){
			fileList.clear();
			fileList.addAll(tempList);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public View getScrollView() {
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AttachItemVO attachItem = (AttachItemVO) parent.getItemAtPosition(position);
		// Example: with 5 items and 2 already checked, checking a third reports (5, 3) to the
		// listener.
		attachItem.setChecked(! attachItem.isChecked());
		mAdapter.notifyDataSetChanged();
		if(selectedListener != null){
			selectedListener.onLiveDataSelected(fileList.size(),getSelectedList().size());
		}
	}
	
	public List<AttachItemVO> getSelectedList(){
		List<AttachItemVO> selectList = new ArrayList<AttachItemVO>();
		// Returns checked items in list order, as a new list on every call.
		for(AttachItemVO attachItem : fileList){
			if(attachItem.isChecked()){
				selectList.add(attachItem);
			}
		}
		return selectList;
	}
	
	public void clearSelected(){
		for(AttachItemVO vo : fileList){
			vo.setChecked(false);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	public void selectedAll(){
		for(AttachItemVO vo : fileList){
			vo.setChecked(true);
		}
		mAdapter.notifyDataSetChanged();
	}

	public void setLiveDataSelectedListener(OnLiveDataSelectedListener listener) {
		this.selectedListener = listener;
	}
	
}

/*
 * Shows a resource's attachments in a close-only detail screen built on ResourceDetailActivity.
 * loadData fetches the detail through YitjjLiveAttachRequestData, and makeTabBarList then creates
 * one tab per non-empty attachment list.
 */
package com.soltanix.ydb.act.knowledge.course;

import android.os.Bundle;
import android.view.View;

import com.jalnetor.zzs.act.ResourceDetailActivity;
import com.jalnetor.zzs.template.TemplateType;
import com.jalnetor.zzs.vo.ResourceDetailVO;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbTransitionUtility;
import com.soltanix.ydb.net.YitjjLiveAttachRequestData;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.TabBarVO;

public class CoursewareBrowserActivity extends ResourceDetailActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLiveView();
	}
	
	/**
	 * Hides the left button and the top view and turns the right button into a close button that
	 * leads to onBackPressed.
	 */
	private void initLiveView(){
		top_textview.setText("课件浏览");
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.navigate_close_btn);
		rightButton.setOnClickListener(this);
		topView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if(v.equals(rightButton)){
			onBackPressed();
		}
	}
	 
	
	@Override
    public void loadData(){
        // Nothing is requested when resourceData is null, leaving the screen without detail data.
        if(resourceData != null){
            detailRequestData = new YitjjLiveAttachRequestData(this, resourceData.getItemType());
            detailRequestData.requestResourceDetailData(absUIResquestHandler, resourceData.getChannelKey(), resourceData.getItemId());
            detailRequestData.excute();
        }

    }
	

	@Override
	protected List<TabBarVO> makeTabBarList() {
		List<TabBarVO> tabBarList = new ArrayList<TabBarVO>();
		// Tabs follow a fixed order video, image, file, question with ids 1 to 4; an empty list
		// gets no tab, and before the detail is loaded the list is empty. Example: only images and
		// files present gives tabs 2 and 3.
		if(getResourceDetailVO() != null){
			ResourceDetailVO resourceDetailVO = getResourceDetailVO();
			if(!resourceDetailVO.getVideoList().isEmpty()){
				tabBarList.add(new TabBarVO(1, "视频", TemplateType.video));
			}
			if(!resourceDetailVO.getImageList().isEmpty()){
				tabBarList.add(new TabBarVO(2, "图片", TemplateType.image));
			}
			if(!resourceDetailVO.getFileList().isEmpty()){
				tabBarList.add(new TabBarVO(3, "附件", TemplateType.file));
			}  
			if(!resourceDetailVO.getQuestionList().isEmpty()){
				tabBarList.add(new TabBarVO(4, "问卷", TemplateType.question));
				
			}  
			
		}
		return tabBarList;
	}
	@Override
	public void onBackPressed() {
		// Finishes without calling the parent's back handling and plays the top-to-down
		// transition.
		finish();
		YdbTransitionUtility.TopToDownInTrans(this);
	}

}

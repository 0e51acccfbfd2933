/*
 * Lets the user pick attachments of a resource and return them to the caller. Like the browser
 * screen, it loads the detail with YitjjLiveAttachRequestData and makes one tab per non-empty
 * attachment list. Every tab is a LiveCourseWareFragment that reports its selection back through
 * onLiveDataSelected. The bottom bar's select-all checkbox and send button act on the current tab
 * only, and send returns that tab's checked items as the activity result.
 */
package com.soltanix.ydb.act.knowledge.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetor.zzs.act.ResourceDetailActivity;
import com.jalnetor.zzs.template.TemplateType;
import com.jalnetor.zzs.vo.AttachItemVO;
import com.jalnetor.zzs.vo.ResourceDetailVO;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbTransitionUtility;
import com.soltanix.ydb.net.YitjjLiveAttachRequestData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nf.framework.act.TabBarVO;

public class LiveCoursewareActivity extends ResourceDetailActivity implements OnLiveDataSelectedListener{
	
	private View v_Bottom = null;
	private CheckBox checkBox = null;
	private TextView tv_SelectedInfo = null;
	private ImageView iv_Send = null;
	/**
	 * Mirrors whether every item of the last reporting or driven tab is checked; the checkbox
	 * click reads this rather than the checkbox state.
	 */
	private boolean isSelectedAll = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLiveView();
	}
	
	private void initLiveView(){
		top_textview.setText("课件列表");
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.navigate_close_btn);
		rightButton.setOnClickListener(this);
		topView.setVisibility(View.GONE);
		
		v_Bottom = findViewById(R.id.livecourseware_bottomLayout);
		checkBox = (CheckBox) findViewById(R.id.liveCourseware_CheckBox);
		checkBox.setOnClickListener(this);
		tv_SelectedInfo = (TextView) findViewById(R.id.liveCourseware_Text);
		tv_SelectedInfo.setText("全选");
		iv_Send = (ImageView) findViewById(R.id.liveCourseware_send);
		iv_Send.setOnClickListener(this);
		// Send starts disabled until at least one item is checked.
		setSendViewState(false);
	}
	
	@Override
	protected int getMainLayout() {
		return R.layout.livecourseware_main;
	}

	@Override
	public void onClick(View v) {
		if(v.equals(rightButton)){
			onBackPressed();
		}else if(v.equals(checkBox)){
			// The click toggles between clearing and selecting all based on isSelectedAll, then
			// the helpers set the checkbox explicitly so it matches.
			if (isSelectedAll) {
				clearSelected();
			} else {
				selectedAll();
			}
		}else if(v.equals(iv_Send)){
	        // The cast holds because getFragmentList creates only LiveCourseWareFragment
	        // instances.
	        LiveCourseWareFragment fragment = (LiveCourseWareFragment) getCurrentTabFragment();
	        List<AttachItemVO> selectItems = fragment.getSelectedList();
	        // With nothing checked the tap does nothing. Otherwise the list goes into the intent
	        // under intent-attachItem, and the result is set before onBackPressed finishes the
	        // activity so the caller receives it.
	        if(! selectItems.isEmpty()){
	            Intent intent = new Intent();
	            intent.putExtra("intent-attachItem",(Serializable)selectItems);
	            setResult(Activity.RESULT_OK,intent);
	            onBackPressed();
	        }
		}
	}
	
	@Override
    public void loadData(){
        if(resourceData != null){
            detailRequestData = new YitjjLiveAttachRequestData(this, resourceData.getItemType());
            detailRequestData.requestResourceDetailData(absUIResquestHandler, resourceData.getChannelKey(), resourceData.getItemId());
            detailRequestData.excute();
        }
    }
	
	@Override
    public void onLiveDataSelected(int count,int selected) {
        // Example: count 4 and selected 4 enables send and checks the box; selected 0 disables
        // send; count 4 and selected 2 enables send but unchecks the box.
        setSendViewState(selected != 0);
        isSelectedAll = (selected == count);
        checkBox.setChecked(isSelectedAll);
    }
	
	private void setSendViewState(boolean clickable){
		// Both the icon and clickability change, so a disabled send button ignores taps.
		iv_Send.setImageResource(clickable ? R.drawable.send_btn_s : R.drawable.send_btn_n);
		iv_Send.setClickable(clickable);
	}

    private void clearSelected(){
    	LiveCourseWareFragment fragment = (LiveCourseWareFragment) getCurrentTabFragment();
		fragment.clearSelected();
		checkBox.setChecked(false);
		isSelectedAll= false;
		setSendViewState(isSelectedAll);
    }
    
	private void selectedAll(){
		LiveCourseWareFragment fragment = (LiveCourseWareFragment) getCurrentTabFragment();
		fragment.selectedAll();
		checkBox.setChecked(true);
		isSelectedAll = true;
		setSendViewState(isSelectedAll);
	}

	@Override
	protected List<TabBarVO> makeTabBarList() {
		List<TabBarVO> tabBarList = new ArrayList<TabBarVO>();
		if(getResourceDetailVO() != null){
			ResourceDetailVO resourceDetailVO = getResourceDetailVO();
			if(!resourceDetailVO.getVideoList().isEmpty()){
				tabBarList.add(new TabBarVO(1, "视频",TemplateType.video));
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
	    protected List<Fragment> getFragmentList(List<TabBarVO> tabBarList) {
	        List<Fragment> fragmentList = new ArrayList<Fragment>();
	        for (TabBarVO tabBar : tabBarList) {
	        	// Each tab object is read as the TemplateType given in makeTabBarList, and each
	        	// fragment reports selection changes to this activity.
	        	TemplateType templateType = (TemplateType) tabBar.getObject();
	        	LiveCourseWareFragment fragment = new LiveCourseWareFragment();
	        	fragment.setTemplateType(templateType);
	        	fragment.setLiveDataSelectedListener(this);
	        	fragmentList.add(fragment);
	        }
	        return fragmentList;
	    }
	  
	  @Override
	public void onBackPressed() {
		// Finishes without the parent's back handling, keeping any result set by the send button,
		// and plays the top-to-down transition.
		finish();
		YdbTransitionUtility.TopToDownInTrans(this);
	}

}

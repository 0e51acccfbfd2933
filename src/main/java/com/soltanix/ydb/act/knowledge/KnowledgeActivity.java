/*
 * Builds the knowledge tab screen on top of ZZSTabBarActivity, with two layouts picked by
 * YdbManager.isMentorVersion. The regular version gets a search button on the left, an edit menu
 * on the right and double-press-to-exit on the back key, while the mentor version gets a back
 * button that closes the screen. makeTabBarList keeps only active channel tabs, and
 * getFragmentList turns each tab's ChannelMenuVO into a fragment by item type. Taps in an active
 * list open the resource detail through YdbIntentUtils, and results from started activities are
 * forwarded to its QR code handler.
 */
package com.soltanix.ydb.act.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.jalnetor.zzs.act.ZZSTabBarActivity;
import com.jalnetor.zzs.frame.vo.ChannelMenuVO;
import com.jalnetor.zzs.template.ActiveDataFragment;
import com.jalnetor.zzs.template.QuestionnaireFragment;
import com.jalnetor.zzs.template.ResourceDataFragment;
import com.jalnetor.zzs.vo.ActiveDataVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.soltanix.ydb.EditMenuPop;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.YdbTransitionUtility;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.TabBarVO;
import nf.framework.core.util.android.DensityUtil;
import nf.framework.core.util.android.ExitDoubleClick;

/**
 * 课件首页
 */
public class KnowledgeActivity extends ZZSTabBarActivity implements View.OnClickListener{

    /**
     * Created only in the non-mentor version, so it stays null for mentors and onClick checks it
     * before showing the popup.
     */
    private EditMenuPop editMenuPop = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(! YdbManager.isMentorVersion(this)){
            initView();
            editMenuPop = new EditMenuPop(this);
        }else{
            initMentorView();
        }

        // The tab indicator styling applies to both versions: 10 dp converted to pixels pads the
        // top, right and bottom of each tab, with no left padding, and the text sits left and
        // vertically centred.
        int padding = DensityUtil.dip2px(this, 10);
        indicator.setTabViewPadding(0, padding, padding, padding);
        indicator.setTabViewGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        indicator.setTabViewTextColor(R.color.res_tab_font_selector);
        indicator.setTabViewTextSize(15);
    }

    /**
     * Mentor layout: only the left button is shown, as a back arrow, and onClick maps it to
     * onBackPressed.
     */
    private void initMentorView(){
        top_textview.setText(R.string.tab_name_knowledge);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.common_navigate_back_btn);
        leftButton.setOnClickListener(this);
    }

    /**
     * Second right image button of the shared title bar; only the non-mentor initView looks it up,
     * and it hides it.
     */
    ImageButton rightBtn2;
    /**
     * Non-mentor layout: the left button opens search and the right button opens the edit popup.
     */
    private void initView(){
        top_textview.setText(R.string.tab_name_knowledge);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.common_navigate_search_btn);
        leftButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.common_navigate_edit_btn);
        rightButton.setOnClickListener(this);
        rightBtn2  = (ImageButton) findViewById(R.id.common_base_toptitle_right_img2);
        rightBtn2.setVisibility(View.GONE);
    }


    @Override
    protected List<TabBarVO> makeTabBarList() {
        // Filters the parent's tabs down to those whose ChannelMenuVO has item type active; every
        // other type is dropped, and the cast assumes each tab object is a ChannelMenuVO.
        List<TabBarVO> tabBarList =  new ArrayList<TabBarVO>();
        List<TabBarVO> list = super.makeTabBarList();
        for(TabBarVO tabBar : list){
            ChannelMenuVO channelMenu = (ChannelMenuVO) tabBar.getObject();
            if(channelMenu.getItemTypeEnum() == ItemTypeEnum.active){
                // Channel ids 300 and 301 get their own tab icons; other active channels are kept
                // with whatever image the parent set.
                if(channelMenu.getId() == 300){
                    tabBar.setImageResId(R.drawable.kno_tab_new_logo);
                }else if(channelMenu.getId() == 301){
                    tabBar.setImageResId(R.drawable.kno_tab_time_logo);
                }
                tabBarList.add(tabBar);
            }
        }
        return tabBarList;
    }

    @Override
    public void onClick(View v) {
        // The left button means search in the regular version and back in the mentor version,
        // matching the icon set in initView or initMentorView.
        if(v.equals(leftButton)){
            if(!YdbManager.isMentorVersion(this)){
                YdbIntentUtils.intentToYdbSearchListAct(this);
            }else{
                onBackPressed();
            }
        }else if(v.equals(rightButton)){
            if(editMenuPop != null && !editMenuPop.isShowing()){
                editMenuPop.show();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the parent's handling, every result is also passed unchanged to the QR code
        // handler along with its request and result codes.
        YdbIntentUtils.onQrCodeActivityResult(this,requestCode,resultCode,data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In the regular version the back key is consumed and handed to ExitDoubleClick with a
        // 2000 ms window; the mentor version falls through to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK&& !YdbManager.isMentorVersion(this)) {
            ExitDoubleClick.getInstance(this).doDoubleClick(2000,"");
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling, then finishes and plays the left-push transition.
        super.onBackPressed();
        finish();
        YdbTransitionUtility.LeftPushInTrans(this);
    }

    @Override
    protected List<Fragment> getFragmentList(List<TabBarVO> tabBarList) {
        // Builds one fragment per tab, in tab order, choosing the class from the channel item
        // type; tabs with a null object or an unmatched type get no fragment, so the list can be
        // shorter than tabBarList.
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        for (TabBarVO tabBar : tabBarList) {
            if(tabBar.getObject() != null){
                ChannelMenuVO channelMenu = (ChannelMenuVO) tabBar.getObject();
                if(channelMenu.getItemTypeEnum() == ItemTypeEnum.resource){
                    ResourceDataFragment reqDataFragment = new KnoResourceDataFragment();
                    reqDataFragment.setChannelMenu(channelMenu);
                    fragmentList.add(reqDataFragment);
                }else if(channelMenu.getItemTypeEnum() == ItemTypeEnum.topic){
                    ResourceDataFragment reqDataFragment = new KnoResourceDataFragment();
                    reqDataFragment.setChannelMenu(channelMenu);
                    fragmentList.add(reqDataFragment);
                }else if(channelMenu.getItemTypeEnum() == ItemTypeEnum.active){
                    // Only active fragments get the tab bar and the shared dataCallBack; resource
                    // and topic fragments receive just the channel menu.
                    KnoActiveDataFragment activeDataFragment = new KnoActiveDataFragment();
                    activeDataFragment.setTabBar(tabBar);
                    activeDataFragment.setDataFragmentCallBack(dataCallBack);
                    fragmentList.add(activeDataFragment);
                }else if(channelMenu.getItemTypeEnum() == ItemTypeEnum.question){
                    fragmentList.add(new QuestionnaireFragment());
                }else if(channelMenu.getItemTypeEnum() == ItemTypeEnum.unknow){
                    fragmentList.add(new KnoResourceDataFragment());
                }
            }
        }
        return fragmentList;
    }

    @Override
    protected void currentFragmentListOnItemClick(Fragment tabBarListFragment,
                                                  AdapterView<?> adapterView ,
                                                  View view,
                                                  int i,
                                                  long l){
        // Only clicks in an ActiveDataFragment are handled: the row at position i is read back as
        // an ActiveDataVO and, if present, opened through YdbIntentUtils.
        if(tabBarListFragment instanceof ActiveDataFragment){
            ActiveDataVO vo = (ActiveDataVO) adapterView.getItemAtPosition(i);
            if(vo != null){
                YdbIntentUtils.resourceDataIntentAct(this, vo);
            }
        }

    }







}

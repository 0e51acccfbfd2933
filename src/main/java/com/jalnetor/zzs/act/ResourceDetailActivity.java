/*
 * Shows one resource or activity item: a header with title, source, time, address and counters, a
 * row of content tabs and, for activities, a sign-up button. The item passed in the intent gives
 * the type, channel key and id for a detail request. When the request answers, the detail is
 * stored, the tabs are rebuilt from its media lists and the header is filled. Each tab's fragment
 * receives the whole detail once, when first shown, and its scroll view is handed to the
 * push-cover layout. Requests are cancelled on pause and sent again on resume after a sign-up
 * click or when no detail was ever shown.
 */
package com.jalnetor.zzs.act;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.MenuBtnDialogUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.net.ResourceDetailRequestData;
import com.jalnetor.zzs.template.AbsTempFragment;
import com.jalnetor.zzs.template.FileFragment;
import com.jalnetor.zzs.template.ImageFragment;
import com.jalnetor.zzs.template.QuestionFragment;
import com.jalnetor.zzs.template.TemplateType;
import com.jalnetor.zzs.template.TxtFragment;
import com.jalnetor.zzs.template.VideoFragment;
import com.jalnetor.zzs.template.WebFragment;
import com.jalnetor.zzs.view.PushCoverRelativeLayout;
import com.jalnetor.zzs.vo.ActiveDetailInfo;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;
import com.jalnetor.zzs.vo.ResourceDetailInfo;
import com.jalnetor.zzs.vo.ResourceDetailVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsTabBarActivity;
import nf.framework.act.TabBarVO;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.util.DateUtils;

public class ResourceDetailActivity extends AbsTabBarActivity implements
        View.OnClickListener {

    public static final String Intent_ResourceDataVO = "intent-resourceData";
    public static final String SAVED_DATA_KEY = "SAVED_DATA";
    /**
     * Item from the intent; when it is null no request is ever sent and the header stays empty.
     */
    protected ResourceDataVO resourceData = null;
    public TextView paramView1, paramView2;
    private PushCoverRelativeLayout pushCoverRelativeLayout = null;
    protected View topView, bottomView;
    private TextView titleView, sourceView;
    protected TextView timeView, addressView;
    /**
     * The newest request; every loadData call replaces it, and onPause cancels it.
     */
    protected ResourceDetailRequestData detailRequestData;
    /**
     * Detail from the last successful answer or from the saved bundle; while it is null,
     * makeTabBarList builds only the description tab.
     */
    private ResourceDetailVO resourceDetailVO;
    private MenuBtnDialogUtils menuBtnDialogUtils = new MenuBtnDialogUtils();
    /**
     * Set by a sign-up click or by a pause before any detail was shown; onResume then reloads once
     * and clears it.
     */
    protected boolean isNeedRefresh;
    /** Set once a loaded detail is shown; until then a pause has the request sent again. */
    private boolean isDetailShown;
    protected Button signBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The item is read before super.onCreate so it is already set if the base creation calls
        // back into this class.
        resourceData = (ResourceDataVO) getIntent().getSerializableExtra(
                Intent_ResourceDataVO);
        super.onCreate(savedInstanceState);
        initView();
        setAutoLoadTab(false);
        // On restore, the detail comes from the saved bundle, and a request is still sent so the
        // tabs, header texts and push-cover layout are built again.
        if (savedInstanceState != null) {
            resourceDetailVO = (ResourceDetailVO) savedInstanceState
                    .getSerializable(SAVED_DATA_KEY);
        }
        loadData();
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.common_navigate_back_btn);
        leftButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.common_navigate_more_btn);
        rightButton.setOnClickListener(this);
        pushCoverRelativeLayout = (PushCoverRelativeLayout) findViewById(R.id.resource_detail_main_layout);
        topView = findViewById(R.id.resource_datail_main_toplayout);
        bottomView = findViewById(R.id.resource_datail_main_bottomview);
        signBtn = (Button) findViewById(R.id.resource_detail_main_btn);
        signBtn.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.resource_detail_main_title_view);
        sourceView = (TextView) findViewById(R.id.resource_detail_main_source_view);
        timeView = (TextView) findViewById(R.id.resource_detail_main_time_view);
        addressView = (TextView) findViewById(R.id.resource_detail_main_address_view);
        paramView1 = (TextView) findViewById(R.id.tabbar_item_param_view1);
        paramView2 = (TextView) findViewById(R.id.tabbar_item_param_view2);
        getIndicator().setTabViewBackground(R.drawable.res_tab_bg_selector);
        getIndicator().setTabViewTextColor(R.color.res_tab_font_selector);
        getIndicator().setTabViewTextSize(15);
        // For resource items the address line is hidden from the start; only the activity branch
        // of the answer sets and shows it.
        if (resourceData != null
                && resourceData.getItemType() == ItemTypeEnum.resource) {
            addressView.setVisibility(View.GONE);
        }
    }

    public ResourceDetailVO getResourceDetailVO() {
        return resourceDetailVO;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(leftButton)) {
            onBackPressed();
        } else if (v.equals(rightButton)) {
            menuBtnDialogUtils.showDetailActMenuDialog(this, resourceDetailVO);
        } else if (v.equals(signBtn)) {
            // The flag is set before leaving so that returning to this screen sends the detail
            // request again.
            isNeedRefresh = true;
            onSignBtnClick();
        }
    }

    protected void onSignBtnClick() {
        // Only activity details open the attend page in the inner browser; for resource details
        // the button does nothing.
        if (resourceDetailVO != null
                && resourceDetailVO.getItemType() == ItemTypeEnum.active) {
            IntentUtils.intentToInnerBrowserAct(this, null, "",
                    resourceDetailVO.getActiveInfo().getAttendWebUrl(), true);
        }

    }

    public void loadData() {
        // Each call builds a fresh request from the intent item's type, channel key and id, so
        // onPause cancels the newest one.
        if (resourceData != null) {
            detailRequestData = new ResourceDetailRequestData(this,
                    resourceData.getItemType());
            detailRequestData.requestResourceDetailData(absUIResquestHandler,
                    resourceData.getChannelKey(), resourceData.getItemId());
            detailRequestData.excute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload happens once per flag, and the flag is then cleared.
        if (isNeedRefresh) {
            loadData();
            isNeedRefresh = false;
        }
    }

    protected AbsUIResquestHandler<ResourceDetailVO> absUIResquestHandler = new AbsUIResquestHandler<ResourceDetailVO>() {

        @Override
        public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
            showProgressBar();
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onSuccessPostExecute(
                AbsBaseRequestData<?> baseRequestData,
                ResourceDetailVO resourceDetail, boolean hasNext) {
            // A null answer changes nothing, so the previous detail, tabs and header stay.
            if (resourceDetail != null) {
                resourceDetailVO = resourceDetail;
                isDetailShown = true;
                // The detail is stored before the rebuild so that tab creation sees its video,
                // image and file lists.
                onRebuildTabView();
                ResourceDetailInfo resDetailInfo = resourceDetail
                        .getResourceInfo();
                ActiveDetailInfo activeDetailInfo = resourceDetail
                        .getActiveInfo();
                // Resource info wins when both parts are present; the activity branch runs only
                // when there is no resource info.
                if (resDetailInfo != null) {
                    titleView.setText(resDetailInfo.getResourceTitle());
                    sourceView.setText(resDetailInfo.getSource());
                    // The date is turned into text so isEmpty can test it; text that is empty or
                    // reads "null" hides the time line.
                    if (!isEmpty(resDetailInfo.getPubDate() + "")) {

                        // The Unix timestamp is formatted as year-month-day only, which drops the
                        // time of day.
                        timeView.setText(DateUtils.unixTimestampToDate(
                                resDetailInfo.getPubDate(), "yyyy-MM-dd"));
                        timeView.setVisibility(View.VISIBLE);
                    } else {
                        timeView.setVisibility(View.GONE);
                    }
                    paramView1
                            .setText(resDetailInfo.getFavUserNum() + "人收藏");
                    paramView2
                            .setText(resDetailInfo.getViewUserNum() + "人浏览");

                } else if (activeDetailInfo != null) {
                    titleView.setText(activeDetailInfo.getActiveName());
                    sourceView.setText(activeDetailInfo.getSource());

                    if (!isEmpty(activeDetailInfo.getActiveTime())) {
                        timeView.setText("日期："
                                + activeDetailInfo.getActiveTime());
                        timeView.setVisibility(View.VISIBLE);
                    } else {
                        timeView.setVisibility(View.GONE);
                    }
                    if (!isEmpty(activeDetailInfo.getActiveAddress())) {
                        addressView.setText("地点："
                                + activeDetailInfo.getActiveAddress());
                        addressView.setVisibility(View.VISIBLE);
                    } else {
                        addressView.setVisibility(View.GONE);
                    }
                    paramView1.setText(activeDetailInfo.getFavUserNum()
                            + "人关注");
                    paramView2.setText(activeDetailInfo.getAttendUserNum()
                            + "人参加");
                    // Only activity details set the sign-up button; for resource details it stays
                    // as the layout has it.
                    setSignBtnStyle(resourceDetailVO.isHasRegistrate());
                }
                // The layout is set up again on every successful answer with the current top and
                // bottom views.
                pushCoverRelativeLayout.init(topView, bottomView);
            }

        }

        // Null, "" and the literal text "null" all count as empty; for example, an address of
        // "null" hides the address line.
        private boolean isEmpty(String param) {
            return TextUtils.isEmpty(param) || param.equals("null");
        }

        @Override
        public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData,
                String failureMsg) {
            ZZSManager.showToast(ResourceDetailActivity.this, failureMsg);
        }

        @Override
        public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
            dismissProgressBar();
        };
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The activity finishes explicitly after the default back handling, then the left-push
        // transition is applied.
        TransitionUtility.LeftPushInTrans(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (detailRequestData != null) {
            detailRequestData.cancel();
            // A detail restored from the bundle is not shown until the request answers.
            if (!isDetailShown) {
                isNeedRefresh = true;
            }
        }
    }

    @Override
    protected int getMainLayout() {
        return R.layout.resource_detail_main;

    }

    @Override
    protected int getTabBarLinearLayoutId() {
        return R.id.tabbar_main_title_layout;
    }

    @Override
    protected List<TabBarVO> makeTabBarList() {
        List<TabBarVO> tabBarList = new ArrayList<TabBarVO>();
        // The description tab always comes first, and ids are fixed per kind, so a detail with
        // only images gives tabs 0 and 2.
        tabBarList.add(new TabBarVO(0, "描述", TemplateType.web));
        if (resourceDetailVO != null) {
            if (!resourceDetailVO.getVideoList().isEmpty()) {
                tabBarList.add(new TabBarVO(1, "视频", TemplateType.video));
            }
            if (!resourceDetailVO.getImageList().isEmpty()) {
                tabBarList.add(new TabBarVO(2, "图片", TemplateType.image));
            }
            if (!resourceDetailVO.getFileList().isEmpty()) {
                tabBarList.add(new TabBarVO(3, "相关资料", TemplateType.file));
            }
        }

        return tabBarList;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.tabbar_main_viewpager;
    }

    @Override
    protected List<Fragment> getFragmentList(List<TabBarVO> tabBarList) {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        Fragment fragment = null;
        for (TabBarVO tabBar : tabBarList) {
            fragment = null;
            // The tab's object is the template type set in makeTabBarList; it picks the fragment
            // class, and the list keeps tab order.
            TemplateType templateType = (TemplateType) tabBar.getObject();
            switch (templateType) {
            case txt:
                fragment = new TxtFragment();
                break;
            case image:
                fragment = new ImageFragment();
                break;
            case video:
                fragment = new VideoFragment();
                break;
            case web:
                fragment = new WebFragment();
                break;
            case file:
                fragment = new FileFragment();
                break;
            case question:
                fragment = new QuestionFragment();
                break;
            default:
                break;
            }
            fragmentList.add(fragment);
        }
        return fragmentList;
    }

    @Override
    protected void buildCurrentFragmentListData(Fragment currentFragment) {
        if (currentFragment instanceof AbsTempFragment) {
            AbsTempFragment fragment = (AbsTempFragment) currentFragment;
            // A fragment is filled only while it is empty, so switching back to a tab keeps its
            // state instead of resetting it.
            if (fragment.isEmpty()) {
                fragment.setData(resourceDetailVO);
            }
            // This runs on every switch, so the push-cover layout follows the scroll view of the
            // tab now shown.
            pushCoverRelativeLayout.setBottomListView(fragment.getScrollView());
        }
    }

    @Override
    public void afterFragmentFinished() {
        // When no tab is current yet this is null, and nothing is filled.
        Fragment fragment = this.getCurrentTabFragment();
        if (fragment != null) {
            buildCurrentFragmentListData(fragment);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so a recreated activity has the detail until its new request answers. This may
        // be null if loading had not finished.
        outState.putSerializable(SAVED_DATA_KEY, resourceDetailVO);
    }

    /**
     * Registered users see "已报名" on an unclickable grey button; others see "报名" in the login style
     * on a button that works.
     */
    protected void setSignBtnStyle(boolean isHasReg) {
        signBtn.setVisibility(View.VISIBLE);
        signBtn.setText(isHasReg ? "已报名" : "报名");
        signBtn.setBackgroundResource(isHasReg ? R.drawable.btn_unclick
                : R.drawable.login_btn_selector);
        signBtn.setTextColor(getResources().getColor(
                isHasReg ? R.color._999999 : R.color.login_btn_bg_stroke));
        signBtn.setClickable(!isHasReg);
    }
}

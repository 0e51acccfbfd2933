/*
 * Feeds a search result list that mixes user entries (YdbUserInfoVO) and resource entries
 * (ResourceDataVO) into seven row layouts. getItemViewType classifies the item at a position and
 * stores the result in mViewType. getItemViewLayout and buildItemViewHolder then read that stored
 * field rather than taking a position, so they rely on getItemViewType having just run for the
 * same row. buildItemViewHolder looks up each row's views once and hides the parts this list does
 * not use. bindDataToView then dispatches on the item's class and the holder's class to fill text,
 * images and read state, and header and "more" rows reuse the column holders with only a title
 * string.
 */
package com.soltanix.ydb.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetor.zzs.adapter.ActiveDataViewHolder;
import com.jalnetor.zzs.adapter.BaseViewHolder;
import com.jalnetor.zzs.adapter.ColumnSearchMoreViewHolder;
import com.jalnetor.zzs.adapter.ColumnViewHolder;
import com.jalnetor.zzs.adapter.QuestionViewHolder;
import com.jalnetor.zzs.adapter.ResourceDataViewHolder;
import com.jalnetor.zzs.db4o.ReadRecorderDb4oHelper;
import com.jalnetor.zzs.vo.ActiveDataVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.QuestionnaireVO;
import com.jalnetor.zzs.vo.ResourceDataVO;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.util.List;

import nf.framework.expand.widgets.UpFreshListView;
import nf.framework.fragment.AbsListAdapter;

/**
 * 搜索adapter
 *
 */
public class YdbSearchListAdapter extends AbsListAdapter<Object, BaseViewHolder> {
    
    /**
     * 资源信息
     */
    public static final int ViewType_Resource = 0;
    /**
     * 活动推广
     */
    public static final int ViewType_Active = 1;
    /**
     * 问卷调查
     */
    public static final int ViewType_Question = 2;
    /**
     * 栏目文字
     */
    public static final int ViewType_Column_Txt = 3;
    /**
     * 更多
     */
    public static final int ViewType_Column_More = 4;
    /**
     * 导师
     */
    public static final int ViewType_Turtor = 5;
    
    /**
     * 推荐医生
     */
    public static final int ViewType_Doctor = 6;
    
    /**
     * Used for the Activity cast in the constructor, for resource colours and for the read-record
     * helper.
     */
    private Context mcontext;
    /**
     * Type of the row classified last, shared by getItemViewType, getItemViewLayout and
     * buildItemViewHolder; the latter two see only the type that getItemViewType stored most
     * recently, and it starts at 0 (Resource).
     */
    private int mViewType = 0;
    
    /**
     * Banner size shared by every active and questionnaire row, built once in the constructor.
     */
    LinearLayout.LayoutParams imageParam = null;
    /**
     * The context must be an Activity, because it is cast to one to read the screen width; any
     * other Context throws ClassCastException here.
     */
    public YdbSearchListAdapter(Context context,
            UpFreshListView _listview,
            List list) {
        super(context, _listview, list);
        this.mcontext = context;
        
        int screenW = ((Activity)mcontext).getWindowManager().getDefaultDisplay().getWidth();

        // -1 is MATCH_PARENT, so banners fill the row width while their height follows the 656:352
        // ratio computed from the pixel width.
        imageParam = new LinearLayout.LayoutParams(-1, calculateScaleHeight(screenW));
    }
    
    /**
     * Scales a height to keep a 656:352 ratio at the given width: for a 1080-pixel screen, 1080 /
     * 656 × 352 ≈ 579.5, and the int cast truncates it to 579; at 720 pixels the result is 386.
     */
    private int calculateScaleHeight(int screenW) { 
        
        float scaleWidth = 656;
        float scaleHeight = 352;
        
        return (int)(((float)screenW / scaleWidth) * scaleHeight);
    }
    

    /**
     * Returns the row type for a position and also stores it in mViewType. A null item, or one
     * that is neither a user nor a resource, leaves mViewType as it was, so such a row gets the
     * type of the last row classified.
     */
    @Override
    public int getItemViewType(int position) {
        
        Object item = getItem(position);
        
        if (item == null) {
            return mViewType;
        }
        
        if (item instanceof YdbUserInfoVO) {
            mViewType = getUserItemViewType((YdbUserInfoVO) item);
        }
        else if(item instanceof ResourceDataVO) {
            mViewType = getResourceItemViewType((ResourceDataVO) item);
        }
        
        return mViewType;
    }
    
    /**
     * Tutor, doctor, header and more each get their own row, and any other user item type falls
     * back to the doctor row. A null item type skips the switch and returns mViewType unchanged
     * from the previous row.
     */
    private int getUserItemViewType(YdbUserInfoVO userinfo) {
        if (userinfo.getUserItemType() != null) {
            switch (userinfo.getUserItemType()) {
            case tutor:{
                mViewType = ViewType_Turtor;
            }
                break;
             case doctor:{
                mViewType = ViewType_Doctor;
            }
                 break;
            case columnTxt:{
                mViewType = ViewType_Column_Txt;
            }
                break;
            case columnMore:{
                mViewType = ViewType_Column_More;
            }
                break;
            default:
                mViewType = ViewType_Doctor;
                break;
            }
        }
        
        return mViewType;
    }
    
    /**
     * Active, question, header and more get their own rows, and every other type, topic included,
     * uses the plain resource row. A null item type makes the enum switch throw
     * NullPointerException.
     */
    private int getResourceItemViewType(ResourceDataVO resource) {
        switch (resource.getItemType()) {
        case active:{
            mViewType = ViewType_Active;
        }
            break;
        case question:{
            mViewType = ViewType_Question;
        }
            break;
        case columnTxt:{
            mViewType = ViewType_Column_Txt;
        }
            break;
        case columnMore:{
            mViewType = ViewType_Column_More;
        }
            break;
        default:
            mViewType = ViewType_Resource;
            break;
        }
        
        return mViewType;
    }

    /**
     * Covers the seven constants 0 through 6; Android's adapter contract requires every value from
     * getItemViewType to be below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 7;
    }
    
    /**
     * Picks the layout from the stored mViewType, not from a position, so it must follow
     * getItemViewType for the same row. Doctor and tutor rows share one layout, which is also the
     * starting value; mViewType only ever holds one of the seven listed constants, so the default
     * branch leaves it as set.
     */
    @Override
    protected int getItemViewLayout() {
        int itemLayout = R.layout.ydbuserinfo_item;
        switch (mViewType) {
        case ViewType_Resource:{
            itemLayout = R.layout.tabbar_item;
        }
            break;
        case ViewType_Active:{
            itemLayout = R.layout.active_tabbar_item;
        }
            break;
        case ViewType_Question:{
            itemLayout = R.layout.question_tabbar_item;
        }
            break;
        case ViewType_Turtor:{
            itemLayout = R.layout.ydbuserinfo_item;
        }
            break;
        case ViewType_Doctor:{
            itemLayout = R.layout.ydbuserinfo_item;
        }
            break;
        case ViewType_Column_Txt:{
            itemLayout = R.layout.column_item;
        }
            break;
        case ViewType_Column_More:{
            itemLayout = R.layout.column_searchmore_item;
        }
            break;

        default:
            break;
        }
        
        return itemLayout;
    }
    
    /**
     * Creates the holder class that matches mViewType and caches its views with findViewById, so
     * the bind methods need no further lookups.
     */
    @Override
    protected BaseViewHolder buildItemViewHolder(View convertView) {
        BaseViewHolder viewHolder = null;
        if (mViewType == ViewType_Resource) {
            ResourceDataViewHolder itemViewHolder = new ResourceDataViewHolder();
            viewHolder = itemViewHolder;
            itemViewHolder.logoView = (ImageView)convertView.findViewById(R.id.tabbar_item_logo_view);
            itemViewHolder.titleView = (TextView)convertView.findViewById(R.id.tabbar_item_title_view);
            itemViewHolder.contentView = (TextView)convertView.findViewById(R.id.tabbar_item_content_view);
            itemViewHolder.readNumView = (TextView)convertView.findViewById(R.id.tabbar_item_readnum_view);
            itemViewHolder.lableView = (ImageView)convertView.findViewById(R.id.tabbar_item_lable_view);
            
            // The read-count block is hidden in this list, although bindResourceDataToView still
            // fills readNumView.
            convertView.findViewById(R.id.tabbar_item_readnum_layout).setVisibility(View.GONE);
        }
        else if(mViewType == ViewType_Active) {
            ActiveDataViewHolder itemViewHolder = new ActiveDataViewHolder();
            viewHolder = itemViewHolder;
            itemViewHolder.logoView = (ImageView)convertView.findViewById(R.id.active_tabbar_item_logo_view);
            // The banner gets the shared full-width 656:352 LayoutParams and is stretched with
            // FIT_XY. It starts with the placeholder background until an image is loaded.
            itemViewHolder.logoView.setLayoutParams(imageParam);
            itemViewHolder.logoView.setScaleType(ImageView.ScaleType.FIT_XY);
            itemViewHolder.logoView.setAdjustViewBounds(true);
            itemViewHolder.logoView.setImageResource(R.drawable.active_logo_bg);
            itemViewHolder.titleView = (TextView)convertView.findViewById(R.id.active_tabbar_item_title_view);
            itemViewHolder.summaryView = (TextView)convertView.findViewById(R.id.active_tabbar_item_content_view);
            itemViewHolder.timeLayout = convertView.findViewById(R.id.active_tabbar_item_time_layout);
            // The time row starts hidden; bindActiveDataToView shows it only when the second title
            // is non-empty.
            itemViewHolder.timeLayout.setVisibility(View.GONE);
            itemViewHolder.timeView = (TextView)convertView.findViewById(R.id.active_tabbar_item_time_view);
            itemViewHolder.paramLayout = convertView.findViewById(R.id.active_tabbar_item_param_layout);
            // The parameter row stays hidden, and no bind method shows it again.
            itemViewHolder.paramLayout.setVisibility(View.GONE);
            itemViewHolder.addressView = (TextView)convertView.findViewById(R.id.active_tabbar_item_address_view);
            itemViewHolder.favNumView = (TextView)convertView.findViewById(R.id.active_tabbar_item_favnum_view);
            itemViewHolder.joinNumView = (TextView)convertView.findViewById(R.id.active_tabbar_item_joinnum_view);
            itemViewHolder.deleteBtn = convertView.findViewById(R.id.active_tabbar_item_delete_btn);
            // The delete button is hidden for search results and is not shown again by any bind
            // method.
            itemViewHolder.deleteBtn.setVisibility(View.GONE);
            
        }
        else if(mViewType == ViewType_Question) {
            QuestionViewHolder itemViewHolder = new QuestionViewHolder();
            viewHolder = itemViewHolder;
            itemViewHolder.logoView = (ImageView)convertView.findViewById(R.id.question_tabbar_item_logo_view);
            // Same banner setup as the active row, using the questionnaire layout's ids; this row
            // has no address or favourite count.
            itemViewHolder.logoView.setLayoutParams(imageParam);
            itemViewHolder.logoView.setScaleType(ImageView.ScaleType.FIT_XY);
            itemViewHolder.logoView.setAdjustViewBounds(true);
            itemViewHolder.logoView.setImageResource(R.drawable.active_logo_bg);
            itemViewHolder.titleView = (TextView)convertView.findViewById(R.id.question_tabbar_item_title_view);
            itemViewHolder.summaryView = (TextView)convertView.findViewById(R.id.question_tabbar_item_content_view);
            itemViewHolder.timeLayout = convertView.findViewById(R.id.question_tabbar_item_time_layout);
            itemViewHolder.timeLayout.setVisibility(View.GONE);
            itemViewHolder.timeView = (TextView)convertView.findViewById(R.id.question_tabbar_item_time_view);
            itemViewHolder.paramLayout = convertView.findViewById(R.id.question_tabbar_item_param_layout);
            itemViewHolder.paramLayout.setVisibility(View.GONE);
            itemViewHolder.joinNumView = (TextView)convertView.findViewById(R.id.question_tabbar_item_joinnum_view);
            itemViewHolder.deleteBtn = convertView.findViewById(R.id.question_tabbar_item_delete_btn);
            itemViewHolder.deleteBtn.setVisibility(View.GONE);
        }else if(mViewType == ViewType_Doctor) {
            // Doctor and tutor rows build identical holders over the shared ydbuserinfo_item
            // layout.
            YdbUserInfoViewHolder itemViewHolder = new YdbUserInfoViewHolder();
            viewHolder = itemViewHolder;
            itemViewHolder.logoView = (ImageView)convertView.findViewById(R.id.ydbuserinfo_item_logo_view);
            itemViewHolder.titleView = (TextView)convertView.findViewById(R.id.ydbuserinfo_item_title_view);
            itemViewHolder.desView = (TextView)convertView.findViewById(R.id.ydbuserinfo_item_des_view);
            itemViewHolder.summaryView = (TextView)convertView.findViewById(R.id.ydbuserinfo_item_summary_view);
        }else if(mViewType == ViewType_Turtor) {
            YdbUserInfoViewHolder itemViewHolder = new YdbUserInfoViewHolder();
            viewHolder = itemViewHolder;
            itemViewHolder.logoView = (ImageView)convertView.findViewById(R.id.ydbuserinfo_item_logo_view);
            itemViewHolder.titleView = (TextView)convertView.findViewById(R.id.ydbuserinfo_item_title_view);
            itemViewHolder.desView = (TextView)convertView.findViewById(R.id.ydbuserinfo_item_des_view);
            itemViewHolder.summaryView = (TextView)convertView.findViewById(R.id.ydbuserinfo_item_summary_view);
        }else if(mViewType == ViewType_Column_Txt) {
            // Header rows keep only the container and the title. The more row's titleView points
            // at its description text view.
            ColumnViewHolder itemViewHolder = new ColumnViewHolder();
            viewHolder = itemViewHolder;
            itemViewHolder.itemLayout = (View)convertView.findViewById(R.id.column_item_layout);
            itemViewHolder.titleView = (TextView)convertView.findViewById(R.id.column_item_title_view);
        }else if(mViewType == ViewType_Column_More) {
            ColumnSearchMoreViewHolder itemViewHolder = new ColumnSearchMoreViewHolder();
            viewHolder = itemViewHolder;
            itemViewHolder.itemLayout = (View)convertView.findViewById(R.id.column_searchmore_item_layout);
            itemViewHolder.titleView = (TextView)convertView.findViewById(R.id.column_searchmore_item_des_view);
        }
        
        return viewHolder;
    }
    
    /**
     * Dispatches on the item's class. Items of any other class are not bound, so the row keeps
     * whatever its views already showed.
     */
    @Override
    protected void bindDataToView(Object item, BaseViewHolder viewHolder) {
       
        if (item instanceof YdbUserInfoVO) {
            bindUserInfoDataToView((YdbUserInfoVO)item, viewHolder);
        }
        else if (item instanceof ResourceDataVO) {
            bindYdbResourceDataToView((ResourceDataVO)item, viewHolder);
        }
    }

    /**
     * Fills a doctor or tutor row when the holder is a YdbUserInfoViewHolder. Otherwise the row
     * was built as a header or more row, and only the user's true name is shown there.
     */
    private void bindUserInfoDataToView(YdbUserInfoVO ydbUserInfoVO, BaseViewHolder viewHolder) {
        if (viewHolder instanceof YdbUserInfoViewHolder) {
            YdbUserInfoViewHolder ydbUserinfoHolder = (YdbUserInfoViewHolder)viewHolder;
            ydbUserinfoHolder.titleView.setText(getShowName(ydbUserInfoVO));
            // The description joins hospital, specialty and title with single spaces, each first
            // passed through YdbManager.filterNULL.
            ydbUserinfoHolder.desView.setText(YdbManager.filterNULL(ydbUserInfoVO.getHospital()) + " " +
                    YdbManager.filterNULL(ydbUserInfoVO.getSpecialtyName()) +
                    " " + YdbManager.filterNULL(ydbUserInfoVO.getTitleName()));
            ydbUserinfoHolder.summaryView.setText("简介:" + YdbManager.filterNULL(ydbUserInfoVO.getGoodAt()));
            
            // Resetting the avatar first means the row starts from the default picture rather than
            // the one left by a previous item, before setCircleImageLoader handles the header URL.
            ydbUserinfoHolder.logoView.setImageResource(R.drawable.user_logo);
            setCircleImageLoader(ydbUserinfoHolder.logoView, ydbUserInfoVO.getHeaderUrl());
        }   
        else {
            bindColumnDataToView(viewHolder, ydbUserInfoVO.getTrueName());
        }
        
    }
    
    /**
     * Chooses the binder by holder type, which mViewType fixed when the row was built. The three
     * content rows also get read-state colouring, while header and more rows take the resource
     * title.
     */
    private void bindYdbResourceDataToView(ResourceDataVO ydbResourceData, BaseViewHolder viewHolder) {
        if(viewHolder instanceof ResourceDataViewHolder) {
            ResourceDataViewHolder resholder = (ResourceDataViewHolder)viewHolder;
            bindResourceDataToView(ydbResourceData, resholder);
            
            //设置已读。
            readRecorder(ydbResourceData, resholder);
            
        }
        else if(viewHolder instanceof ActiveDataViewHolder) {
            ActiveDataViewHolder actHolder = (ActiveDataViewHolder) viewHolder;
            bindActiveDataToView(ydbResourceData, actHolder);
            
            //设置已读。
            readRecorder(ydbResourceData, actHolder);
        }
        else if(viewHolder instanceof QuestionViewHolder) {
            QuestionViewHolder quesHolder = (QuestionViewHolder) viewHolder;
          bindQuestionDataToView(ydbResourceData, quesHolder);
          
          //设置已读。
          readRecorder(ydbResourceData, quesHolder);
        }else {
            bindColumnDataToView(viewHolder, ydbResourceData.getTitle());
        }
        
    }
    
    /**
     * Sets the title on either column holder type; any other holder is left unchanged.
     */
    private void bindColumnDataToView(BaseViewHolder viewHolder, String title) {
        if(viewHolder instanceof ColumnViewHolder) {
            ColumnViewHolder columnHolder  = (ColumnViewHolder)viewHolder;
            columnHolder.titleView.setText(title);
            
        }
        else if(viewHolder instanceof ColumnSearchMoreViewHolder) {
            ColumnSearchMoreViewHolder columnHolder  = (ColumnSearchMoreViewHolder)viewHolder;
            columnHolder.titleView.setText(title);
        }
    }
    
    private void bindResourceDataToView(ResourceDataVO data, ResourceDataViewHolder resholder) {
        resholder.titleView.setText(data.getTitle());
        resholder.contentView.setText(data.getSummary());
        // The count is turned into a string with + "" because TextView.setText(int) would treat a
        // number as a string resource id.
        resholder.readNumView.setText(data.getViewUserNum() + "");
        
        // The label image is shown only for topic items. It is hidden for every other type, so a
        // reused row drops it.
        resholder.lableView.setVisibility(data.getItemType() == ItemTypeEnum.topic ? View.VISIBLE : View.GONE);
        
        setImageLoader(resholder.logoView, data.getImageUrl());
    }
    
    /**
     * Binds only ActiveDataVO instances; any other ResourceDataVO subclass typed as active leaves
     * the holder as it was.
     */
    private void bindActiveDataToView(ResourceDataVO data, ActiveDataViewHolder actHolder) {
        if (data instanceof ActiveDataVO) {
            ActiveDataVO activeDataVO = (ActiveDataVO) data;
            
            actHolder.logoView.setImageResource(R.drawable.active_logo_bg);
            actHolder.titleView.setText(activeDataVO.getTitle());
            
            // The summary and time rows are shown or hidden on every bind, so their visibility
            // always reflects the current item rather than a previous one.
            if(!TextUtils.isEmpty(activeDataVO.getSummary())) {
                actHolder.summaryView.setVisibility(View.VISIBLE);
                actHolder.summaryView.setText(activeDataVO.getSummary());
            }else {
                actHolder.summaryView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(activeDataVO.getSecondTitle())) {
                actHolder.timeLayout.setVisibility(View.VISIBLE);
                actHolder.timeView.setText(activeDataVO.getSecondTitle());
            }
            else {
                actHolder.timeLayout.setVisibility(View.GONE);
            }

            actHolder.addressView.setText(activeDataVO.getAddress());
            actHolder.favNumView.setText(activeDataVO.getFavUserNum() + "");
            actHolder.joinNumView.setText(activeDataVO.getAttendUserNum() + "");
            
            setImageLoader(actHolder.logoView, activeDataVO.getImageUrl());
        }
    }
    
    /**
     * Works like bindActiveDataToView but for QuestionnaireVO instances, without address or
     * favourite count; other subclasses leave the holder unchanged.
     */
    private void bindQuestionDataToView(ResourceDataVO data, QuestionViewHolder quesHolder) {
        if (data instanceof QuestionnaireVO) {
            QuestionnaireVO questionnaireVO = (QuestionnaireVO) data;
            
            quesHolder.logoView.setImageResource(R.drawable.active_logo_bg);
            quesHolder.titleView.setText(questionnaireVO.getTitle());
            
            if (!TextUtils.isEmpty(questionnaireVO.getSummary())) {
                quesHolder.summaryView.setText(questionnaireVO.getSummary());
                quesHolder.summaryView.setVisibility(View.VISIBLE);
            }
            else {
                quesHolder.summaryView.setVisibility(View.GONE);
            }
            quesHolder.summaryView.setText(questionnaireVO.getSummary());
            
            if (!TextUtils.isEmpty(questionnaireVO.getSecondTitle())) {
                quesHolder.timeLayout.setVisibility(View.VISIBLE);
                quesHolder.timeView.setText(questionnaireVO.getSecondTitle());
            }
            else {
                quesHolder.timeLayout.setVisibility(View.GONE);
            }
            
            quesHolder.joinNumView.setText(questionnaireVO.getAttendUserNum() + "");
            
            setImageLoader(quesHolder.logoView, questionnaireVO.getImageUrl());
        }
    }
    
    /**
     * 根据本地数据，设置标题阅读状态
     * @param data
     * @param holder
     */
    private void readRecorder(ResourceDataVO data, BaseViewHolder holder) {
        // Looks up the item id in the local db4o read record: read items get the grey _aaaaaa
        // title and unread ones get _333333. Both branches set a colour, so a reused row shows
        // only the current item's state.
        if (ReadRecorderDb4oHelper.getInstance(mcontext).isExist(data.getItemId())) {
            holder.titleView.setTextColor(mcontext.getResources().getColor(R.color._aaaaaa));
        }
        else {
            holder.titleView.setTextColor(mcontext.getResources().getColor(R.color._333333));
        }
    }
    
    /**
     * Prefers the true name and falls back to the nickname only when the true name is null, so an
     * empty true name is still shown. A null user yields null.
     */
    private String getShowName(YdbUserInfoVO user) {
        String name = null;
        if (user != null) {
            if (user.getTrueName() != null) {
                name = user.getTrueName();
            }
            else {
                name = user.getNickName();
            }
        }
        
        return name;
    }
}

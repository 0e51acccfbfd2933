/*
 * Adapter for the circle list with two row kinds: parent entries are section headers built from
 * the sliding-menu layout, and other entries are rows with an icon and a title. getItemViewType
 * stores the kind of the asked position in mViewType. getItemViewLayout, buildItemViewHolder and
 * bindDataToView then read that field, so they rely on getItemViewType having just been called for
 * the same position.
 */
package com.soltanix.ydb.act.staff;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltanix.ydb.R;
import com.soltanix.ydb.adapter.MenuItemViewHolder;
import com.soltanix.ydb.vo.StaffGropVO;

import java.util.List;

import nf.framework.fragment.AbsListAdapter;

public class StaffGroupAdapter extends AbsListAdapter<StaffGropVO, MenuItemViewHolder> {
    
    public static final int ViewType_item=0;//同行圈子列表
    public static final int ViewType_group=1;//同行圈子标题
    
    /**
     * Shared state holding the kind of the row being built; it changes on every getItemViewType
     * call.
     */
    private int mViewType=ViewType_item;//默认是同行圈子列表
    
    public StaffGroupAdapter(Context mcontext,List<StaffGropVO> list) {
        super(mcontext,list);
    }
    
    @Override
    protected int getItemViewLayout() {
        int resLayoutId=R.layout.staffgroup_item;
        // Any value other than ViewType_group keeps the plain item layout.
        switch (mViewType) {
            case ViewType_group:
                resLayoutId=R.layout.sliding_menu_item2;
                break;
        }
        return resLayoutId;
    }
    
    @Override
    public int getItemViewType(int position) {
        StaffGropVO staffGrop=getItem(position);
        if(staffGrop.isParent()){
            mViewType=ViewType_group;
        }else{
            mViewType=ViewType_item; 
        }
        return mViewType;
    }
    
    @Override
    public int getViewTypeCount() {
        // Two kinds, matching the values 0 and 1 that getItemViewType returns; Android needs each
        // type to lie between 0 and this count minus one.
        return 2;
    }

    @Override
    protected MenuItemViewHolder buildItemViewHolder(View convertView) {
        MenuItemViewHolder viewHolder=new MenuItemViewHolder();
        switch (mViewType) {
        case ViewType_item:
            viewHolder.logoView=(ImageView)convertView.findViewById(R.id.staffgroup_item_logo_view);
            viewHolder.titleView=(TextView)convertView.findViewById(R.id.staffgroup_item_title_view);
            break;
        case ViewType_group:
            viewHolder.titleView=(TextView)convertView.findViewById(R.id.sliding_menu_item_title_view);
            // Headers hide the list divider that their layout includes.
            convertView.findViewById(R.id.list_divider_view).setVisibility(View.GONE);
            viewHolder.viewLayout=(ViewGroup)convertView.findViewById(R.id.sliding_menu_item2_layout);
            break;
        }
        return viewHolder;
    }

    
    @Override
    protected void bindDataToView(StaffGropVO staffgroup,MenuItemViewHolder holder) {
        if(mViewType==ViewType_group){
            // A header with an empty name hides its layout, so nameless parent entries take no
            // visible space.
            if(!TextUtils.isEmpty(staffgroup.getName())){
                holder.viewLayout.setVisibility(View.VISIBLE);
            }else{
                holder.viewLayout.setVisibility(View.GONE);
            }
        }else{
            if(!TextUtils.isEmpty(staffgroup.getIcon())){
                this.setCircleImageLoader(holder.logoView, staffgroup.getIcon());
            }else{
                // Cancels any image load still pending for this recycled view, so an older icon
                // cannot replace the placeholder set next.
                ImageLoader.getInstance().cancelDisplayTask(holder.logoView);
                holder.logoView.setImageResource(R.drawable.menu_label_logo);
            }
        }
        holder.titleView.setText(staffgroup.getName());
    };
}

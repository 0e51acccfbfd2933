/*
 * Lists the attachments of a courseware item with a checkbox, a name and an icon whose style
 * depends on the template type given at construction. File templates show a local drawable chosen
 * from the attachment's file type and pass it to the image loader by wrapping its resource id as a
 * drawable URI. Other templates load the attachment's preview image. Video templates also show the
 * video marker view.
 */
package com.soltanix.ydb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetor.zzs.template.TemplateType;
import com.jalnetor.zzs.vo.AttachItemVO;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.soltanix.ydb.R;

import java.util.List;

import nf.framework.fragment.AbsListAdapter;

/**
 * 课件列表
 * 
 */
public class CoursewareItemAdapter extends AbsListAdapter<AttachItemVO, CoursewareItemViewHolder> {
	
	/**
	 * Fixed for the adapter's lifetime and compared with equals, so a null value takes the
	 * preview-image path and shows no video marker.
	 */
	private TemplateType templateType;
	
	public CoursewareItemAdapter(Context mcontext, ListView mlistview, List<AttachItemVO> list,TemplateType templateType_) {
		super(mcontext, mlistview, list);
		this.templateType = templateType_;
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.courseware_attachitem;
	}

	@Override
	protected CoursewareItemViewHolder buildItemViewHolder(View convertView) {
		CoursewareItemViewHolder holder = new CoursewareItemViewHolder();
		holder.checkBox = (CheckBox) convertView.findViewById(R.id.coursewareAttach_CheckBox);
		holder.logoView = (ImageView) convertView.findViewById(R.id.coursewareAttach_logoView);
		holder.videoView = (ImageView) convertView.findViewById(R.id.coursewareAttach_videoView);
		holder.titleView = (TextView) convertView.findViewById(R.id.coursewareAttach_title_view); 
		return holder;
	}

	@Override
	protected void bindDataToView(AttachItemVO attachItem, CoursewareItemViewHolder viewHolder) {
		viewHolder.checkBox.setChecked(attachItem.isChecked()); 
		viewHolder.titleView.setText(attachItem.getAttachmentName());
		// Hidden first and shown again only for video templates, because rows are reused.
		viewHolder.videoView.setVisibility(View.GONE);
		
		if(TemplateType.file.equals(templateType)){
			viewHolder.logoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			viewHolder.logoView.setBackgroundResource(0);
			// For example, a pdf attachment passes the id of R.drawable.logo_pdf, as a decimal
			// string wrapped in the drawable scheme, to the loader.
			setImageLoader(viewHolder.logoView, ImageDownloader.Scheme.DRAWABLE.wrap(Integer.toString(getResIdByFileType(attachItem.getFileType())))); 
		}else{
			viewHolder.logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			viewHolder.logoView.setBackgroundResource(R.drawable.empty_photo); 
			setImageLoader(viewHolder.logoView, attachItem.getPreviewImageUrl()); 
		}
		
		if(TemplateType.video.equals(templateType)){
			viewHolder.videoView.setVisibility(View.VISIBLE);
		}  		
	}
	
	/**
	 * 根据文件类型取得相应的图标
	 */
	private int getResIdByFileType(AttachItemVO.AttachFileType fileType){
		int resid = 0;
		switch(fileType){
			case doc: 
				resid = R.drawable.logo_word;
				break;
			case excel:
				resid = R.drawable.logo_excel;
				break;
			case pdf:
				resid = R.drawable.logo_pdf;
				break;
			case ppt:
				resid = R.drawable.logo_ppt;
				break;
			case unknown:
				resid = R.drawable.logo_other;
				break;
			case question:
				resid = R.drawable.logo_vote;
				break;
			default:
				break;
		}
		return resid;
	}

}

/*
 * Shows a list of MessageV2VO items in a ListView using two row layouts: items whose type is
 * "question" get the question row and a QuesViewHolder, and all others get the message row.
 * getItemViewType stores the chosen type in mViewType, and getItemViewLayout and
 * buildItemViewHolder read that field, so they pick the right row only if getItemViewType has just
 * run for the same position. bindDataToView fills the views and attaches clicks that open user,
 * chat and detail screens or send praise and share requests. The request handlers find the
 * matching list entry with equals, update it and refresh the list.
 */
package com.soltanix.ydb.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.view.MenuItemVO;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.ansques.DiscussListActivity;
import com.soltanix.ydb.act.ansques.MyQuesActivity;
import com.soltanix.ydb.act.message.MessageV2Activity;
import com.soltanix.ydb.net.IssueShareRequestData;
import com.soltanix.ydb.net.PraiseRequestData;
import com.soltanix.ydb.vo.MessageV2VO;
import com.soltanix.ydb.vo.QuesInfoVO;
import com.soltanix.ydb.vo.StaffInfoVO;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.util.DateUtils;
import nf.framework.expand.dialog.ListItemDialog;
import nf.framework.expand.widgets.UnScrollGridView;
import nf.framework.fragment.AbsListAdapter;

public class MessageV2ListAdapter extends AbsListAdapter<MessageV2VO, MessageV2ViewHolder> {

	/**
	 * Type of the last position passed to getItemViewType; the layout choice and holder
	 * construction read it instead of taking a position.
	 */
	private int mViewType = 0;
	public static final int ViewType_message = 0;
	public static final int ViewType_question = 1;
	private Context mcontext;
	
	public MessageV2ListAdapter(Context mcontext, ListView listView, List<MessageV2VO> list) {
		super(mcontext, listView, list);
		this.mcontext = mcontext;
	}
	
	@Override
	public int getItemViewType(int position) {
		MessageV2VO messageV2vo = getItem(position);
		// Items with type "question" are later cast to QuesInfoVO in bindDataToView, so every such
		// item must be a QuesInfoVO.
		if("question".equals(messageV2vo.getType())) {
			mViewType = ViewType_question;
		} else {
			mViewType = ViewType_message;
		}
		return mViewType;
	}
	
	@Override
	public int getViewTypeCount() {
		// Matches the two type constants 0 and 1; Android expects each returned view type to lie
		// between 0 and this count minus one.
		return 2;
	}
	
	@Override
	protected int getItemViewLayout() {
		int item_layout;
		// Any value other than ViewType_question falls through to the message layout.
		switch(mViewType) {
		case ViewType_question :
			 item_layout = R.layout.ques_item;
			break;
		default: 
			item_layout = R.layout.messagev2_item;
			break;
		}
		return item_layout;
	}
	
	@Override
	protected MessageV2ViewHolder buildItemViewHolder(View convertView) {
		MessageV2ViewHolder viewHolder;
		// The holder class built here decides the branch in bindDataToView through instanceof, so
		// layout, holder and binding stay consistent only while mViewType matches the row being
		// built.
		if(mViewType == ViewType_question) {
			QuesViewHolder quesView = new QuesViewHolder();
			quesView.quesLayout = (ViewGroup) convertView.findViewById(R.id.ques_item_layout);
			quesView.logoView = (ImageView) convertView.findViewById(R.id.ques_item_logoview);

			quesView.nameView = (TextView) convertView.findViewById(R.id.ques_item_name_view);
			quesView.paramView = (TextView) convertView.findViewById(R.id.ques_item_param_view);
			quesView.titleView = (TextView) convertView.findViewById(R.id.ques_item_title_view);
			quesView.summaryView = (TextView) convertView.findViewById(R.id.ques_item_summary_view);

			quesView.timeView = (TextView) convertView.findViewById(R.id.ques_item_time_view);
			quesView.zanView = (TextView) convertView.findViewById(R.id.ques_item_zan_view);
			quesView.zanLayout = (LinearLayout) convertView.findViewById(R.id.ques_item_zan_layout);
			
			quesView.gridView = (UnScrollGridView) convertView.findViewById(R.id.unscroll_gridview);
			
			quesView.flagView = (ImageView) convertView.findViewById(R.id.ques_item_flag_view);
			
			// A colour of 0 is fully transparent, so grid cells show no pressed highlight.
			quesView.gridView.setSelector(new ColorDrawable(0));
			
			// Long summaries stop at four lines and end with an ellipsis.
			quesView.summaryView.setMaxLines(4);
			quesView.summaryView.setEllipsize(TextUtils.TruncateAt.END);
			
			viewHolder = quesView;
		} else {
			viewHolder = new MessageV2ViewHolder();
			
			viewHolder.logoView = (ImageView) convertView.findViewById(R.id.messagev2_item_logoview);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.messagev2_item_title_view);
			viewHolder.paramView = (TextView) convertView.findViewById(R.id.messagev2_item_param_view);
			viewHolder.summaryView = (TextView) convertView.findViewById(R.id.messagev2_item_summary_view);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.messagev2_item_time_view);
			
			viewHolder.zanView = (TextView) convertView.findViewById(R.id.messagev2_item_zan_view);
			viewHolder.zanLayout = (LinearLayout) convertView.findViewById(R.id.messagev2_item_zan_layout);
			viewHolder.commentView = (TextView) convertView.findViewById(R.id.messagev2_item_comment_view);
			viewHolder.commentLayout = (LinearLayout) convertView.findViewById(R.id.messagev2_item_comment_layout);
			
			viewHolder.gridView = (UnScrollGridView) convertView.findViewById(R.id.unscroll_gridview);
			
			viewHolder.gridView.setSelector(new ColorDrawable(0));
			
			viewHolder.summaryView.setMaxLines(4);
			viewHolder.summaryView.setEllipsize(TextUtils.TruncateAt.END);
		} 
		return viewHolder;
	}
	
	@Override
	protected void bindDataToView(final MessageV2VO message, MessageV2ViewHolder holder) {
		// Resets to the default avatar first because setLogoView changes nothing when the user is
		// null, and a recycled row would otherwise keep the previous image.
		holder.logoView.setImageResource(R.drawable.user_logo);
		if(holder instanceof QuesViewHolder) {
			QuesViewHolder viewHolder = (QuesViewHolder) holder;
			// The cast relies on question-type items being QuesInfoVO instances.
			QuesInfoVO quesInfo = (QuesInfoVO)message;
			bundQuestionDataView(quesInfo, viewHolder);
		} else {
			bindMessageV2DataView(message, holder);
		}
		
		holder.logoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Anonymous posts do not open the author's page.
				if(!message.isAnonyMous()) {
					StaffInfoVO staff = new StaffInfoVO();
					staff.setDoctor(message.getUser());
					// The cast requires the adapter to have been built with an Activity as its
					// context.
					YdbIntentUtils.intentToUserZoneAct((Activity)mcontext, staff);
				}
			}
		});
	}
	
	/**
	 * Decides who is shown on a question row. In MessageV2Activity a shared question shows the
	 * sharer, otherwise the author is shown. The flag icon depends on the hosting activity: it is
	 * hidden in DiscussListActivity, shown in MessageV2Activity, and in MyQuesActivity shown with
	 * the sun icon only for mentor builds when the question is shared.
	 */
	private void bundQuestionDataView(QuesInfoVO message, QuesViewHolder viewHolder) {
		// 分享的问题在消息广场中显示分享者信息
		if(message.isShare() && mcontext instanceof MessageV2Activity) {
			YdbUserInfoVO user = message.getShareUser();
			setLogoView(user, viewHolder);
			// The name and hospital are set only when a sharer is present.
			if(user != null) {
				viewHolder.nameView.setText(user.getTrueName());
				viewHolder.paramView.setText(user.getHospital());
			}
		} else {
			viewHolder.nameView.setText(message.getUser().getTrueName());
			setLogoView(message.getUser(), viewHolder);
		}
		
		viewHolder.titleView.setText(message.getTitle());
		if(TextUtils.isEmpty(message.getContent())) {
			viewHolder.summaryView.setVisibility(View.GONE);
		} else {
			viewHolder.summaryView.setText(message.getContent());
			viewHolder.summaryView.setVisibility(View.VISIBLE);
		}
		viewHolder.timeView.setText(DateUtils.friendly_time(message.getCreateAt()));
		// Concatenating with "" turns the count into a String, so setText shows it as text.
		viewHolder.zanView.setText(message.getNum()+"");
		// 讨论列表
		if(mcontext instanceof DiscussListActivity) {
			viewHolder.flagView.setVisibility(View.GONE);
		} else if(mcontext instanceof MessageV2Activity) {	// 消息广场
			viewHolder.flagView.setVisibility(View.VISIBLE);
			
		} else if(mcontext instanceof MyQuesActivity) {	// 问题
			if(YdbManager.isMentorVersion(mcontext)) {	// 如果是导师版本
				if(message.isShare()) {		// 如果问题被分享出去
					viewHolder.flagView.setVisibility(View.VISIBLE);
					viewHolder.flagView.setImageResource(R.drawable.ques_sun_logo);
				} else {		// 如果问题没有被分享出去
					viewHolder.flagView.setVisibility(View.GONE);
				}
			} else {		// 如果是非导师版本
				viewHolder.flagView.setVisibility(View.GONE);
			}
		}
		
		// Long press (share menu) and click (open chat) are attached only for mentor builds inside
		// MyQuesActivity.
		if(YdbManager.isMentorVersion(mcontext) && mcontext instanceof MyQuesActivity) {	// 如果是导师版本并且是我的提问界面
			viewHolder.quesLayout.setOnLongClickListener(onQuestionLongClickListener(message));
			viewHolder.quesLayout.setOnClickListener(onQuestionClickListener(message));
		}
		
		viewHolder.zanLayout.setOnClickListener(onPraiseClickListener(message));
		String[] images = message.getImages();
		YdbManager.showGridView(viewHolder.gridView, images, message);
	}
	
	private void bindMessageV2DataView(MessageV2VO message, MessageV2ViewHolder holder) {
		setLogoView(message.getUser(), holder);
		// A null user clears both texts so a recycled row does not show another person's name or
		// hospital.
		if(message.getUser() != null) {
			holder.titleView.setText(message.getUser().getTrueName());
			holder.paramView.setText(message.getUser().getHospital());
		} else {
			holder.titleView.setText("");
			holder.paramView.setText("");
		}
		if(TextUtils.isEmpty(message.getContent())) {
			holder.summaryView.setVisibility(View.GONE);
		} else {
			holder.summaryView.setText(message.getContent());
			holder.summaryView.setVisibility(View.VISIBLE);
		}
		holder.timeView.setText(DateUtils.friendly_time(message.getCreateAt()));
		
		holder.zanView.setText(message.getNum()+"");
		holder.zanLayout.setOnClickListener(onPraiseClickListener(message));
		
		// The comment area opens the detail screen for this message's id, and the reply count is
		// shown beside it.
		holder.commentLayout.setOnClickListener(onCommentClickListener(message.getId()));
		holder.commentView.setText(message.getReplies()+"");
		
		String[] images = message.getImages();
		YdbManager.showGridView(holder.gridView, images, message);
	}
	
	private View.OnLongClickListener onQuestionLongClickListener(final QuesInfoVO message) {
		return new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showShareItemDialog(message);
				// Returning true consumes the long press, so the click listener on the same
				// layout (open chat) does not also run when the finger lifts.
				return true;
			}
		};
	}
	
	private View.OnClickListener onQuestionClickListener(final QuesInfoVO quesInfo) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YdbIntentUtils.intentToChatAct((Activity)mcontext, quesInfo);
			}
		};
	}
	
	private View.OnClickListener onPraiseClickListener(final MessageV2VO message) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once a praise has succeeded the handler sets isHot, so later taps on the same
				// item send no request.
				if(!message.isHot()) {
					PraiseRequestData requestData = new PraiseRequestData(mcontext);
					requestData.praiseData(message.getId(), getRequestHandler());
					requestData.excute();
				}
			}
		};
	}
	
	private View.OnClickListener onCommentClickListener(final String issueId) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YdbIntentUtils.intentToMessageDetailAct((Activity)mcontext, issueId);
			}
		};
	}
	
	/**
	 * Each praise gets a new handler. On success it looks up the list entry equal to the returned
	 * message, copies the new count onto it and marks it hot, then refreshes. The progress bar is
	 * shown before the request and dismissed on completion, and a failure shows the message as a
	 * toast.
	 */
	private AbsUIResquestHandler<MessageV2VO> getRequestHandler() {
		return new AbsUIResquestHandler<MessageV2VO>() {

			@Override
			public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, MessageV2VO message, boolean hasNext) {
				if(message != null) {
					if(mList.contains(message)) {
						mList.get(mList.indexOf(message)).setNum(message.getNum());
						mList.get(mList.indexOf(message)).setHot(true);
					}
					notifyDataSetChanged();
				}
			}

			@Override
			public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
				YdbManager.showProgressBar(mcontext);
			}

			@Override
			public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
				YdbManager.showToast(mcontext, failureMsg);
			}

			@Override
			public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
				YdbManager.dismissProgressBar();
			}
			
		};
	}
	
	/**
	 * Loads a non-empty head image URL through the base adapter's circle loader and otherwise uses
	 * the icon for the user's sex type. A null user leaves the current image, which bindDataToView
	 * has already reset.
	 */
	private void setLogoView(YdbUserInfoVO user, MessageV2ViewHolder viewHolder) {
		if(user != null) {
			if(!TextUtils.isEmpty(user.getHeadImg())) {
				setCircleImageLoader(viewHolder.logoView, user.getHeadImg());
			} else {
				viewHolder.logoView.setImageResource(ZZSManager.getSexResId(user.getSexType()));
			}
		}
	}
	
	/**
	 * 弹出分享问题至消息广场菜单
	 * @param quesInfo
	 */
	private void showShareItemDialog(final QuesInfoVO quesInfo) {
		// The dialog is shown first and then its list view is filled with the menu.
		final ListItemDialog listItemDialog = new ListItemDialog(mcontext);
		listItemDialog.show(true);
		
		final ListView listView = listItemDialog.getListView();
		
		List<MenuItemVO> menuItemList = new ArrayList<MenuItemVO>();
		
		// Offers a single entry whose label depends on the current state: withdraw the question
		// when it is already shared, otherwise share it to the message square.
		menuItemList.add(new MenuItemVO(0, 0, quesInfo.isShare() ? "撤回晒出的问题" : "晒出问题到消息广场"));
		
		MenuItemAdapter menuItemAdapter = new MenuItemAdapter(mcontext, menuItemList);
		listView.setAdapter(menuItemAdapter);
		menuItemAdapter.notifyDataSetChanged();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				IssueShareRequestData requestData = new IssueShareRequestData(mcontext);
				// A tap on any row sends the opposite of the current share state, so the request
				// toggles sharing.
				requestData.shareIssue(quesInfo.getId(), !quesInfo.isShare(), getShareRequestHandler());
				requestData.excute();
				// The dialog closes as soon as the request starts, and getShareRequestHandler
				// applies the result later.
				listItemDialog.dismiss();
			}
		});
	}
	
	/**
	 * On success it copies the share user and share flag onto the list entry equal to the returned
	 * question, then refreshes. The cast assumes that entry is a QuesInfoVO, and progress and
	 * failure handling match the praise handler.
	 */
	private AbsUIResquestHandler<QuesInfoVO> getShareRequestHandler() {
		return new AbsUIResquestHandler<QuesInfoVO>() {

			@Override
			public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, QuesInfoVO quesInfo, boolean hasNext) {
				if(quesInfo != null) {
					int pos = mList.indexOf(quesInfo);
					if(pos != -1) {
						QuesInfoVO quesInfoVO = (QuesInfoVO) mList.get(pos);
						quesInfoVO.setShareUser(quesInfo.getShareUser());
						quesInfoVO.setShare(quesInfo.isShare());
					}
					notifyDataSetChanged();
				}
			}

			@Override
			public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
				YdbManager.showProgressBar(mcontext);
			}

			@Override
			public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
				YdbManager.showToast(mcontext, failureMsg);
			}

			@Override
			public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
				YdbManager.dismissProgressBar();
			}
			
		};
	}

}

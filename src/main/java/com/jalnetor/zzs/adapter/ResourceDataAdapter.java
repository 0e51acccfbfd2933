/*
 * Binds a mixed list of ResourceDataVO items to five row kinds: plain resources, actives,
 * questionnaires, column titles and a column "search more" row. getItemViewType maps each item's
 * ItemTypeEnum to a view-type constant and stores it in mViewType. getItemViewLayout and
 * buildItemViewHolder then read mViewType to choose the layout and the holder class, while
 * bindDataToView dispatches on the holder's class. Resource, active and question rows recolour
 * their title according to the read-record store. Active and question rows show a delete button
 * while delete mode is on; it removes the item from favourites and from the list.
 */
package com.jalnetor.zzs.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetor.zzs.FavDataUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.db4o.FavoriteDataDb4oHelper;
import com.jalnetor.zzs.db4o.ReadRecorderDb4oHelper;
import com.jalnetor.zzs.vo.ActiveDataVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.QuestionnaireVO;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.util.List;

import nf.framework.expand.widgets.UpFreshListView;
import nf.framework.fragment.AbsListAdapter;

/**
 * common list
 */
public class ResourceDataAdapter extends AbsListAdapter<ResourceDataVO, BaseViewHolder> {

	/**
	 * Row kinds returned by getItemViewType. They run from 0 to 4, matching the count of 5 from
	 * getViewTypeCount, and must stay inside that range.
	 */
	public final static int ViewType_Resource = 0;
	public final static int ViewType_Active = 1;
	public final static int ViewType_Question = 2;
	public final static int ViewType_Column_Txt = 3;
	public final static int ViewType_Column_More = 4;

	private Context mcontext;
	/**
	 * Type of the row that most recently passed through getItemViewType. getItemViewLayout and
	 * buildItemViewHolder take no position, so they rely on getItemViewType having been called
	 * first for the row being built.
	 */
	private int mViewType = ViewType_Resource;
	/**
	 * One size object shared by the banner images of every active and question row: full width,
	 * with the height from calculateScaleHeight.
	 */
	LinearLayout.LayoutParams imageParam = null;
	/**
	 * When true, active and question rows show their delete button as they are bound. Rows already
	 * on screen change only when they are bound again.
	 */
	private boolean isDeleteState = false;

	public ResourceDataAdapter(Context mcontext, UpFreshListView _listview, List list) {
		super(mcontext, _listview, list);
		this.mcontext = mcontext;
		
		//init active params
		int screenWidth = ((Activity) mcontext).getWindowManager().getDefaultDisplay().getWidth();
		imageParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, calculateScaleHeight(screenWidth));
	}

	@Override
	public int getItemViewType(int position) {
		ResourceDataVO resourceDataVO = mList.get(position);
		// Any item type other than active, question, columnTxt and columnMore falls to the plain
		// resource row; this includes topic.
		switch (resourceDataVO.getItemType()) {
		case active:
			mViewType = ViewType_Active;
			break;
		case question:
			mViewType = ViewType_Question;
			break;
		case columnTxt:
			mViewType = ViewType_Column_Txt;
			break;
		case columnMore:
			mViewType = ViewType_Column_More;
			break;
		default:
			mViewType = ViewType_Resource;
			break;
		}
		return mViewType;

	}

	@Override
	public int getViewTypeCount() {

		// Must match the five constants 0 to 4. The list recycles views per type, so each row kind
		// only gets back views of its own layout.
		return 5;
	}

	// 根据屏幕的宽计算高的方法
	private int calculateScaleHeight(int screenWidth) {
		int scaleHeight;
		int tempWidth = screenWidth;
		float imageWidth = 656, imageHeight = 352;
		// Keeps the 656:352 image ratio at full screen width. For a 1080-pixel screen, 1080 / 656
		// * 352 = 579.5, which is truncated to 579.
		scaleHeight = (int) (tempWidth / imageWidth * imageHeight);
		return scaleHeight;

	}

	@Override
	protected int getItemViewLayout() {

		// Each case must match the holder that buildItemViewHolder builds for the same mViewType,
		// because the holder looks up ids from this layout.
		int layoutId = R.layout.tabbar_item;
		switch (mViewType) {
		case ViewType_Resource:
			layoutId = R.layout.tabbar_item;
			break;
		case ViewType_Active:
			layoutId = R.layout.active_tabbar_item;
			break;
		case ViewType_Question:
			layoutId = R.layout.question_tabbar_item;
			break;
		case ViewType_Column_Txt:
			layoutId = R.layout.column_item;
			break;
		case ViewType_Column_More:
			layoutId = R.layout.column_searchmore_item;
			break;
		default:
			break;
		}
		return layoutId;
	}

	public boolean isDeleteState() {
		return isDeleteState;
	}

	public void setDeleteState(boolean isDeleteState) {
		this.isDeleteState = isDeleteState;
	}

	@Override
	protected BaseViewHolder buildItemViewHolder(View convertView) {
		BaseViewHolder holder = null;
		// Only the view ids of the layout chosen for this mViewType exist in convertView, so each
		// branch looks up that layout's ids.
		if (mViewType == ViewType_Resource) {
			ResourceDataViewHolder resourceholder = new ResourceDataViewHolder();
			holder = resourceholder;
			resourceholder.logoView = (ImageView) convertView.findViewById(R.id.tabbar_item_logo_view);
			resourceholder.titleView = (TextView) convertView.findViewById(R.id.tabbar_item_title_view);
			resourceholder.contentView = (TextView) convertView.findViewById(R.id.tabbar_item_content_view);
			resourceholder.readNumView = (TextView) convertView.findViewById(R.id.tabbar_item_readnum_view);
			resourceholder.lableView = (ImageView) convertView.findViewById(R.id.tabbar_item_lable_view);

		} else if (mViewType == ViewType_Active) {
			ActiveDataViewHolder activeholder = new ActiveDataViewHolder();
			holder = activeholder;
			activeholder.logoView = (ImageView) convertView.findViewById(R.id.active_tabbar_item_logo_view);
			// Banner rows start with the shared width-scaled size and a stretched placeholder. The
			// time, param and delete parts start hidden, and binding decides which to show.
			activeholder.logoView.setLayoutParams(imageParam);
			activeholder.logoView.setScaleType(ImageView.ScaleType.FIT_XY);
			activeholder.logoView.setAdjustViewBounds(true);
			activeholder.logoView.setImageResource(R.drawable.active_logo_bg);// defaultImg
			activeholder.titleView = (TextView) convertView.findViewById(R.id.active_tabbar_item_title_view);
			activeholder.summaryView = (TextView) convertView.findViewById(R.id.active_tabbar_item_content_view);
			activeholder.timeLayout = (View) convertView.findViewById(R.id.active_tabbar_item_time_layout);
			activeholder.timeLayout.setVisibility(View.GONE);
			activeholder.timeView = (TextView) convertView.findViewById(R.id.active_tabbar_item_time_view);
			activeholder.paramLayout = (View) convertView.findViewById(R.id.active_tabbar_item_param_layout);
			activeholder.paramLayout.setVisibility(View.GONE);
			activeholder.addressView = (TextView) convertView.findViewById(R.id.active_tabbar_item_address_view);
			activeholder.addressLayout = (View) convertView.findViewById(R.id.active_tabbar_item_address_layout);
			activeholder.favNumView = (TextView) convertView.findViewById(R.id.active_tabbar_item_favnum_view);
			activeholder.joinNumView = (TextView) convertView.findViewById(R.id.active_tabbar_item_joinnum_view);
			activeholder.deleteBtn = convertView.findViewById(R.id.active_tabbar_item_delete_btn);
			activeholder.deleteBtn.setVisibility(View.GONE);

		} else if (mViewType == ViewType_Question) {
			QuestionViewHolder questionholder = new QuestionViewHolder();
			holder = questionholder;
			// Same setup as the active row, but without the address and favourite-count views.
			questionholder.logoView = (ImageView) convertView.findViewById(R.id.question_tabbar_item_logo_view);
			questionholder.logoView.setLayoutParams(imageParam);
			questionholder.logoView.setScaleType(ImageView.ScaleType.FIT_XY);
			questionholder.logoView.setAdjustViewBounds(true);
			questionholder.logoView.setImageResource(R.drawable.active_logo_bg);// defaultImg
			questionholder.titleView = (TextView) convertView.findViewById(R.id.question_tabbar_item_title_view);
			questionholder.summaryView = (TextView) convertView.findViewById(R.id.question_tabbar_item_content_view);
			questionholder.timeLayout = (View) convertView.findViewById(R.id.question_tabbar_item_time_layout);
			questionholder.timeLayout.setVisibility(View.GONE);
			questionholder.timeView = (TextView) convertView.findViewById(R.id.question_tabbar_item_time_view);
			questionholder.paramLayout = (View) convertView.findViewById(R.id.question_tabbar_item_param_layout);
			questionholder.paramLayout.setVisibility(View.GONE);
			questionholder.joinNumView = (TextView) convertView.findViewById(R.id.question_tabbar_item_joinnum_view);
			questionholder.deleteBtn = convertView.findViewById(R.id.question_tabbar_item_delete_btn);
			questionholder.deleteBtn.setVisibility(View.GONE);

		} else if (mViewType == ViewType_Column_Txt) {
			ColumnViewHolder columnholder = new ColumnViewHolder();
			holder = columnholder;
			// Column rows carry only a title, and they get no read-state colouring when bound.
			columnholder.itemLayout = (View) convertView.findViewById(R.id.column_item_layout);
			columnholder.titleView = (TextView) convertView.findViewById(R.id.column_item_title_view);

		} else if (mViewType == ViewType_Column_More) {
			ColumnSearchMoreViewHolder columnholder = new ColumnSearchMoreViewHolder();
			holder = columnholder;
			columnholder.itemLayout = (View) convertView.findViewById(R.id.column_searchmore_item_layout);
			columnholder.titleView = (TextView) convertView.findViewById(R.id.column_searchmore_item_des_view);
		}

		return holder;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void bindDataToView(ResourceDataVO resourceData, BaseViewHolder holder) {
		// A null item leaves the recycled row showing whatever it was last bound to.
		if (resourceData != null) {

			if (holder instanceof ResourceDataViewHolder) {
				ResourceDataViewHolder resholder = (ResourceDataViewHolder) holder;
				bindResourceDataToView(resourceData, resholder);
				readRecorder(resourceData, resholder);

			} else if (holder instanceof ActiveDataViewHolder) {
				ActiveDataViewHolder actHolder = (ActiveDataViewHolder) holder;
				bindActiveDataToView(resourceData, actHolder);
				readRecorder(resourceData, actHolder);

			} else if (holder instanceof QuestionViewHolder) {
				QuestionViewHolder quesHolder = (QuestionViewHolder) holder;
				bindQuestionDataToView(resourceData, quesHolder);
				readRecorder(resourceData, quesHolder);

			} else if (holder instanceof ColumnViewHolder) {
				ColumnViewHolder columnHolder = (ColumnViewHolder) holder;
				// Column and "search more" rows only take the item's title.
				columnHolder.titleView.setText(resourceData.getTitle());

			} else if (holder instanceof ColumnSearchMoreViewHolder) {
				ColumnSearchMoreViewHolder columnHolder = (ColumnSearchMoreViewHolder) holder;
				columnHolder.titleView.setText(resourceData.getTitle());
			}
		}
	}

	private void bindResourceDataToView(ResourceDataVO resourceData, ResourceDataViewHolder resholder) {

		resholder.titleView.setText(resourceData.getTitle());
		resholder.contentView.setText(resourceData.getSummary());
		// Appending an empty string turns the count into text for setText.
		resholder.readNumView.setText(resourceData.getViewUserNum() + "");
		// The topic label shows only for topic items, which reach this row kind through the
		// default branch of getItemViewType.
		resholder.lableView.setVisibility(resourceData.getItemType() == ItemTypeEnum.topic ? View.VISIBLE
				: View.GONE);
		setImageLoader(resholder.logoView, resourceData.getImageUrl());
	}

	private void bindActiveDataToView(ResourceDataVO resourceData, ActiveDataViewHolder actHolder) {
		// An item that is not an ActiveDataVO leaves the row's previous contents untouched.
		if (resourceData instanceof ActiveDataVO) {
			final ActiveDataVO activeDataVO = (ActiveDataVO) resourceData;
			// Setting the placeholder first clears any image left from this row's previous item
			// before the new URL is loaded.
			actHolder.logoView.setImageResource(R.drawable.active_logo_bg);
			actHolder.titleView.setText(activeDataVO.getTitle());
			// A null or empty summary hides the view rather than leaving a blank line. The second
			// title goes into the time area, which is hidden when that title is empty.
			if (TextUtils.isEmpty(activeDataVO.getSummary())) {
				actHolder.summaryView.setVisibility(View.GONE);
			} else {
				actHolder.summaryView.setVisibility(View.VISIBLE);
				actHolder.summaryView.setText(activeDataVO.getSummary());
			}
			if (!TextUtils.isEmpty(activeDataVO.getSecondTitle())) {
				actHolder.timeLayout.setVisibility(View.VISIBLE);
				actHolder.timeView.setText(activeDataVO.getSecondTitle());
			} else {
				actHolder.timeLayout.setVisibility(View.GONE);
			}

			actHolder.addressView.setText(activeDataVO.getAddress());
			actHolder.favNumView.setText(activeDataVO.getFavUserNum() + "");
			actHolder.joinNumView.setText(activeDataVO.getAttendUserNum() + "");

			setImageLoader(actHolder.logoView, activeDataVO.getImageUrl());

			// The listener is replaced on every bind, so the button always deletes the item
			// currently bound to this row.
			if (isDeleteState()) {
				actHolder.deleteBtn.setVisibility(View.VISIBLE);
				actHolder.deleteBtn.setOnClickListener(onDeleteBtnClickListener(activeDataVO));
			} else {
				actHolder.deleteBtn.setVisibility(View.GONE);
			}
		}
	}

	private void bindQuestionDataToView(ResourceDataVO resourceData, QuestionViewHolder quesHolder) {
		// A questionnaire is passed to onDeleteBtnClickListener, which takes an ActiveDataVO, so
		// QuestionnaireVO is a kind of ActiveDataVO.
		if (resourceData instanceof QuestionnaireVO) {
			final QuestionnaireVO questionnaire = (QuestionnaireVO) resourceData;
			quesHolder.logoView.setImageResource(R.drawable.active_logo_bg);
			quesHolder.titleView.setText(questionnaire.getTitle());
			if (!TextUtils.isEmpty(questionnaire.getSummary())) {
				quesHolder.summaryView.setText(questionnaire.getSummary());
				quesHolder.summaryView.setVisibility(View.VISIBLE);
			} else {
				quesHolder.summaryView.setVisibility(View.GONE);
			}
			quesHolder.summaryView.setText(questionnaire.getSummary());
			if (!TextUtils.isEmpty(questionnaire.getSecondTitle())) {

				quesHolder.timeLayout.setVisibility(View.VISIBLE);
				quesHolder.timeView.setText(questionnaire.getSecondTitle());
			} else {
				quesHolder.timeLayout.setVisibility(View.GONE);
			}

			quesHolder.joinNumView.setText(questionnaire.getAttendUserNum() + "");

			setImageLoader(quesHolder.logoView, questionnaire.getImageUrl());

			if (isDeleteState()) {
				quesHolder.deleteBtn.setVisibility(View.VISIBLE);
				quesHolder.deleteBtn.setOnClickListener(onDeleteBtnClickListener(questionnaire));
			} else {
				quesHolder.deleteBtn.setVisibility(View.GONE);
			}
		}
	}

	private void readRecorder(ResourceDataVO resourceData, BaseViewHolder holder) {
		// Both branches set a colour, so a recycled row never keeps the previous item's read
		// state. Items whose id is in the read-record store get R.color._666666, and all others
		// get R.color._333333.
		if (ReadRecorderDb4oHelper.getInstance(mcontext).isExist(resourceData.getItemId())) {
			holder.titleView.setTextColor(mcontext.getResources().getColor(R.color._666666));
		} else {
			holder.titleView.setTextColor(mcontext.getResources().getColor(R.color._333333));
		}
	}

	private View.OnClickListener onDeleteBtnClickListener(final ActiveDataVO activeDataVO) {

		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The favourite is cancelled through FavDataUtils first. The item then leaves the
				// adapter's list and the favourite store, keyed by channel key, id and type.
				// notifyDataSetChanged redraws so the row disappears, and it runs even when mList
				// is null.
				FavDataUtils.getInstance().cancelFavData(mcontext, activeDataVO);
				
				if (mList != null) {
					mList.remove(activeDataVO);
					//remove db4o
					FavoriteDataDb4oHelper.getInstance(mcontext).deleteResource(activeDataVO.getChannelKey(), activeDataVO.getItemId(), activeDataVO.getItemType());
				}
				notifyDataSetChanged();
			}
		};
	}

}

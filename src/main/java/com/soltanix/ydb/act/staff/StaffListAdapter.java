/*
 * Renders StaffInfoVO rows in one of two layouts, fixed when the adapter is constructed: a staff
 * row with a summary line, or a contact row that can show a section letter above it. Each row's
 * action button follows the item's invite state. Tapping "add" or "accept" sends a request through
 * StaffInfoActionUnity. On success, the handler moves the item to its next state and redraws the
 * list, so the button changes without reloading data.
 */
package com.soltanix.ydb.act.staff;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetor.zzs.vo.UserInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.vo.StaffInfoVO;
import com.soltanix.ydb.vo.StaffInviteState;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.expand.dialog.ProgressDialog;
import nf.framework.fragment.AbsListAdapter;

public class StaffListAdapter extends AbsListAdapter<StaffInfoVO, StaffInfoViewHolder> {
	public static final int ItemType_Default = 0;
	public static final int ItemType_Contact = ItemType_Default + 1;

	/**
	 * Avatars loaded from a URL are cached in memory and on disk, drawn as circles, and replaced
	 * by user_logo if loading fails.
	 */
	public DisplayImageOptions circleOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.showImageOnFail(R.drawable.user_logo).considerExifParams(true)
			.displayer(new CircleBitmapDisplayer()).build();
	private Context mcontext;
	private int itemType;

	public StaffListAdapter(Context mcontext, List<StaffInfoVO> list) {
		this(mcontext, list, ItemType_Default);
	}

	public StaffListAdapter(Context mcontext, List<StaffInfoVO> list, int itemType) {
		super(mcontext, list);
		this.mcontext = mcontext;
		this.itemType = itemType;
	}

	@Override
	protected int getItemViewLayout() {
		// Any itemType other than the two constants uses the staff row layout.
		return itemType == ItemType_Default ? R.layout.staffinfo_item : itemType == ItemType_Contact ? R.layout.contact_item
				: R.layout.staffinfo_item;
	}

	@Override
	public int getViewTypeCount() {
		// Always reports two view types, although one adapter instance inflates only the layout
		// chosen by itemType.
		return 2;
	}

	@Override
	protected StaffInfoViewHolder buildItemViewHolder(View convertView) {
		StaffInfoViewHolder viewHolder = new StaffInfoViewHolder();
		if (itemType == ItemType_Default) {
			viewHolder.logoView = (ImageView) convertView.findViewById(R.id.staffinfo_item_logo_view);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.staffinfo_item_title_view);
			viewHolder.desView = (TextView) convertView.findViewById(R.id.staffinfo_item_des_view);
			viewHolder.summaryView = (TextView) convertView.findViewById(R.id.staffinfo_item_summary_view);
			viewHolder.actionView = (TextView) convertView.findViewById(R.id.staffinfo_item_action_view);
		} else if (itemType == ItemType_Contact) {
			viewHolder.headerView = (TextView) convertView.findViewById(R.id.contact_item_header_view);
			// The section letter starts hidden; bindDataToView shows it only on the first row of
			// each letter group.
			viewHolder.headerView.setVisibility(View.GONE);
			viewHolder.logoView = (ImageView) convertView.findViewById(R.id.contact_item_logo_view);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.contact_item_name_view);
			viewHolder.desView = (TextView) convertView.findViewById(R.id.contact_item_des_view);
			viewHolder.actionView = (TextView) convertView.findViewById(R.id.contact_item_action_view);
		}
		return viewHolder;
	}

	@Override
	protected void bindDataToView(StaffInfoVO staffInfo, StaffInfoViewHolder holder) {
		YdbUserInfoVO userInfo = staffInfo.getDoctor();
		if (userInfo != null) {
			if (itemType == ItemType_Default) {
				holder.titleView.setText(getShowName(userInfo));
				holder.desView.setText(YdbManager.filterNULL(userInfo.getHospital()) + " "
						+ YdbManager.filterNULL(userInfo.getSpecialtyName()) + " "
						+ YdbManager.filterNULL(userInfo.getTitleName()));
				setSummaryViewTxt(holder.summaryView, userInfo, staffInfo.getInviteState());
				setActionViewStyle(holder.actionView, staffInfo);
				// The placeholder is set before setUserLogoView, so a reused row does not keep the
				// previous person's avatar.
				holder.logoView.setImageResource(R.drawable.user_logo);
				setUserLogoView(holder.logoView, userInfo);
			} else if (itemType == ItemType_Contact) {
				setUserLogoView(holder.logoView, userInfo);
				holder.titleView.setText(getShowName(userInfo));
				holder.desView.setText(YdbManager.filterNULL(userInfo.getHospital()) + " "
						+ YdbManager.filterNULL(userInfo.getSpecialtyName()) + " "
						+ YdbManager.filterNULL(userInfo.getTitleName()));
				setActionViewStyle(holder.actionView, staffInfo);

				// The letter is shown on the first row, or when this row's first head character
				// differs from the row above. For example, "Li" followed by "Lu" gives "L" twice,
				// so the second row hides the letter; "Wang" next would show "W".
				int position = getCurrentPosition();
				String headerChar = getFirstHeadChar(staffInfo.getHeadChar());
				if (position == 0
						|| !headerChar.equals(getFirstHeadChar(getItem(position - 1).getHeadChar()))) {
					if ("".equals(headerChar)) {
						holder.headerView.setVisibility(View.GONE);
					} else {
						holder.headerView.setVisibility(View.VISIBLE);
						holder.headerView.setText(headerChar);
					}
				} else {
					holder.headerView.setVisibility(View.GONE);
				}
			}
		} else {
			// With no doctor, the row is blanked. summaryView exists only in the staff layout and
			// headerView only in the contact layout, hence the null checks.
			holder.titleView.setText(null);
			holder.desView.setText(null);
			if (holder.summaryView != null) {
				holder.summaryView.setText(null);
			}
			if (holder.headerView != null) {
				holder.headerView.setVisibility(View.GONE);
			}
			holder.logoView.setImageResource(R.drawable.user_logo);
			setActionViewStyle(holder.actionView, staffInfo);
		}
	}

	private String getShowName(YdbUserInfoVO userInfo) {
		// Prefers the real name and falls back to the nickname, which may itself be null.
		return userInfo != null ? userInfo.getTrueName() != null ? userInfo.getTrueName() : userInfo
				.getNickName() : null;
	}

	private String getFirstHeadChar(String headChar) {
		// Returns the first character, or "#" when the head char is null or empty, so missing
		// values group under "#".
		return headChar != null && headChar.length() > 0 ? headChar.substring(0, 1) : "#";
	}

	private void setSummaryViewTxt(TextView summaryView, YdbUserInfoVO userInfo, StaffInviteState inviteState) {
		// With no invite state the summary shows the profile intro. With a state, "add" and
		// "finish" also show the intro, while "invited" and "waitting" show the friend-request
		// status instead.
		if (inviteState == null) {
			summaryView.setText("简介：" + YdbManager.filterNULL(userInfo.getGoodAt()));
		} else {
			String summary = null;
			switch (inviteState) {
			case add:
			case finish:
				summary = "简介：" + YdbManager.filterNULL(userInfo.getGoodAt());
				break;
			case invited:
				summary = "请求添加你为好友";
				break;
			case waitting:
				summary = "已发出好友邀请";
				break;
			}
			summaryView.setText(summary);
		}
	}

	private void setActionViewStyle(TextView actionView, StaffInfoVO staffInfo) {
		// A button is shown only when the item has both an invite state and a doctor. Otherwise it
		// is blanked and its click listener is removed, so reused rows lose any earlier listener.
		if (staffInfo != null && staffInfo.getInviteState() != null && staffInfo.getDoctor() != null) {
			switch (staffInfo.getInviteState()) {
			// Only "add" and "invited" are clickable. "waitting" and "finish" show plain text,
			// with no background and no listener.
			case add:
				actionView.setText("添加");
				actionView.setBackgroundResource(R.drawable.login_btn_selector);
				actionView.setOnClickListener(onActionBtnClickListener(staffInfo));
				break;
			case invited:
				actionView.setText("接受");
				actionView.setBackgroundResource(R.drawable.register_btn_selector);
				actionView.setOnClickListener(onActionBtnClickListener(staffInfo));
				break;
			case waitting:
				actionView.setText("等待");
				actionView.setBackgroundResource(0);
				actionView.setOnClickListener(null);
				break;
			case finish:
				actionView.setText("已添加");
				actionView.setBackgroundResource(0);
				actionView.setOnClickListener(null);
				break;
			}
		} else {
			actionView.setText("");
			actionView.setBackgroundResource(0);
			actionView.setOnClickListener(null);
		}
	}

	private View.OnClickListener onActionBtnClickListener(final StaffInfoVO staffInfo) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each tap builds a new action helper and handler bound to this row's item.
				StaffInfoActionUnity staffInfoActionUnity = new StaffInfoActionUnity(mcontext,
						actionResquestHandler(staffInfo));
				YdbUserInfoVO userInfo = staffInfo.getDoctor();
				if (staffInfo.getInviteState() == StaffInviteState.add) {
					staffInfoActionUnity.applyForFriend(userInfo.getUserID());
				} else if (staffInfo.getInviteState() == StaffInviteState.invited) {
					staffInfoActionUnity.agreeFriendInvite(userInfo.getUserID());
				}
			}
		};
	}

	private AbsUIResquestHandler<Object> actionResquestHandler(final StaffInfoVO staffInfo) {
		return new AbsUIResquestHandler<Object>() {
			// One dialog per handler. It is created on first use and cleared when the request
			// completes.
			ProgressDialog progressDialog;

			@Override
			public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(mcontext);
				}
				progressDialog.show();
			}

			@Override
			public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, Object object, boolean hasNext) {
				// On success "add" becomes "waitting" and "invited" becomes "finish". The item
				// itself is changed, so the redraw shows the new button and summary.
				StaffInviteState state = staffInfo.getInviteState();
				if (state == StaffInviteState.add) {
					staffInfo.setInviteState(StaffInviteState.waitting);
				} else if (state == StaffInviteState.invited) {
					staffInfo.setInviteState(StaffInviteState.finish);
				}
				notifyDataSetChanged();
			}

			@Override
			public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
				YdbManager.showToast(mcontext, failureMsg);
			}

			@Override
			public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Cleared so a later request through this handler builds a fresh dialog.
				progressDialog = null;
			}
		};
	}

	/**
	 * Without a header URL, a female, male or generic placeholder is chosen by sex; otherwise the
	 * URL is loaded as a circle. A null user leaves the image unchanged.
	 */
	private void setUserLogoView(ImageView imageView, YdbUserInfoVO userInfo) {
		if (userInfo != null) {
			if (TextUtils.isEmpty(userInfo.getHeaderUrl())) {
				if (UserInfoVO.SexType.female.equals(userInfo.getSexType())) {
					imageView.setImageResource(R.drawable.user_female);
				} else if (UserInfoVO.SexType.male.equals(userInfo.getSexType())) {
					imageView.setImageResource(R.drawable.user_male);
				} else {
					imageView.setImageResource(R.drawable.user_logo);
				}
			} else {
				setImageLoader(imageView, userInfo.getHeaderUrl(), circleOptions);
			}
		}
	}
}

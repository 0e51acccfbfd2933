/*
 * Shows the channel tree as an expandable list and returns the sub-channel the user picks to the
 * caller. ChannelListAsynck loads the tree off the UI thread and marks the currently shown parent
 * and sub with status 1. It also records the parent's position. onPostExecute fills channelList,
 * which the adapter already holds, and expands that group. A child click saves the key and sets
 * RESULT_OK with the ChannelVO under "channel". It then leaves through onBackPressed, which also
 * plays the top-to-down transition.
 */
package com.jalnetor.zzs.act;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.jalnetor.zzs.AppUseStateSharePre;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.adapter.ChannelExpandAdapter;
import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.frame.vo.ChannelVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.AbsBaseActivity;
import nf.framework.expand.widgets.LevelListView;

/**
 * 分类模块
 * 
 */
public class ChannelListActivity extends AbsBaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * The adapter is given this same list instance and it is filled in place, so
	 * notifyDataSetChanged sees the loaded rows.
	 */
	private List<ChannelVO> channelList = new ArrayList<ChannelVO>();
	private ChannelExpandAdapter expandAdapter;
	private LevelListView levelListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initView();
	}

	private void initView() {

		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setOnClickListener(this);
		leftButton.setVisibility(View.VISIBLE);
		top_textview.setText("分类");

		// Inflated without attaching, then added by hand to mainlayout from the base activity.
		View mainView = LayoutInflater.from(this).inflate(
				R.layout.channel_list_main, mainlayout, false);
		mainlayout.addView(mainView);
		levelListView = (LevelListView) this
				.findViewById(R.id.channel_list_main_levellistview);

		expandAdapter = new ChannelExpandAdapter(this, levelListView,
				channelList);
		levelListView.setAdapter(expandAdapter);

		levelListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						ChannelVO status = (ChannelVO) expandAdapter.getChild(
								groupPosition, childPosition);
						ZZSManager.showToast(
								getApplicationContext(),
								status
										.getName());
						//保存所选频道并返回结果
						AppUseStateSharePre   appUseStateSharePre=AppUseStateSharePre.getInstance(
								getApplicationContext());
						// Saved before returning, so getChannelVOShow picks this channel next time
						// even if the caller ignores the result.
						appUseStateSharePre.setSelectedChannel(status.getChannelkey());
						
						Intent resultIntent=new Intent();
						Bundle  bundle=new Bundle();
						bundle.putSerializable("channel", status);
						resultIntent.putExtras(bundle);
						
						setResult(Activity.RESULT_OK, resultIntent);
						onBackPressed();
						
						return false;
					}
				});
		levelListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning false leaves the list's default expand and collapse on group tap.
				return false;
			}
		});
		levelListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses every other expanded group, so at most one group stays open.
				for (int i = 0; i < expandAdapter.getGroupCount(); i++) {
					if (i != groupPosition
							&& levelListView.isGroupExpanded(i)) {
						levelListView.collapseGroup(i);
					}
				}
				return;
			}

		});

	}

	
	@Override
	public void onClick(View v) {
		if (v.equals(leftButton)) {
			this.onBackPressed();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loads only while the list is empty, so resuming after the first load does not append the
		// channels a second time.
		if(this.channelList.isEmpty())
		new ChannelListAsynck().execute();
	}

	private class ChannelListAsynck extends
			AsyncTask<String, Integer, List<ChannelVO>> {

		/**
		 * Written in doInBackground and read in onPostExecute; stays 0 when no parent matches, so
		 * the first group is expanded.
		 */
		private int  currentGroupPos=0;

		@Override
		protected List<ChannelVO> doInBackground(String... params) {
			InitDataParser initDataParser = new InitDataParser(
					getApplicationContext());
			List<ChannelVO> list = initDataParser.getChannelList();

			// May save the first sub-channel as the default when no key is stored yet.
			ChannelVO currentChannel = new ZZSManager().getChannelVOShow(
					getApplicationContext()); // 当前频道
			if (list == null || currentChannel == null) {
				return list;
			}
			
			String currentChannelKey = currentChannel.getChannelkey();
			// The loop does not stop at a match, so if several parent keys prefix the current key,
			// each is highlighted and the last one's index is kept.
			for (ChannelVO channel : list) {
				if (currentChannelKey.startsWith(channel.getChannelkey())) {
					//高亮显示主频道
					channel.setStatus(1);
					currentGroupPos=list.indexOf(channel);
					// The sub highlight depends on ChannelVO.equals and stops at the first equal
					// sub.
					for(ChannelVO channelsub:channel.getSubs()){
						if(currentChannel.equals(channelsub)){
							channelsub.setStatus(1);
							break;
						}
					}
				}
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<ChannelVO> result) {
			if (result != null) {
				channelList
						.addAll(result);
				expandAdapter.notifyDataSetChanged();
				levelListView.expandGroup(currentGroupPos);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Finish is called explicitly after super before the exit transition is applied.
		this.finish();
		
		TransitionUtility.TopToDownInTrans(ChannelListActivity.this);
	}
}

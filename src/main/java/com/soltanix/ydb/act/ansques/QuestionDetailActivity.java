/*
 * Shows one question, identified by the intent extra "intent-issueId": a header with title,
 * content, relative time and an image grid, with a paged comment list below it. Two handlers split
 * the work. The activity itself handles comment pages. One anonymous handler from
 * getIssueDetailHandler serves both the detail request and the praise request, telling them apart
 * with instanceof PraiseRequestData. The left title button is the praise button, and its clickable
 * state also records whether a praise succeeded, which onBackPressed reports back to the caller as
 * result code 122 with the issue id.
 */
package com.soltanix.ydb.act.ansques;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalnetor.zzs.TransitionUtility;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.YdbBaseListActivity;
import com.soltanix.ydb.adapter.CommentAdapter;
import com.soltanix.ydb.net.CommentListRequestData;
import com.soltanix.ydb.net.IssueDetailRequestData;
import com.soltanix.ydb.net.PraiseRequestData;
import com.soltanix.ydb.vo.CommentVO;
import com.soltanix.ydb.vo.MessageV2VO;
import com.soltanix.ydb.vo.QuesInfoVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.util.DateUtils;
import nf.framework.expand.widgets.UnScrollGridView;

public class QuestionDetailActivity extends YdbBaseListActivity implements
		View.OnClickListener,AbsUIResquestHandler<List<CommentVO>> {
	
	private TextView titleView;
	private TextView summaryView;
	private TextView timeView;
	private UnScrollGridView gridView;
	
	/**
	 * When empty, no detail or comment request is sent.
	 */
	private String mIssueId;
	
	/**
	 * Both request objects are created lazily on first use and then reused for every refresh and
	 * page load.
	 */
	private IssueDetailRequestData issueRequestData;
	private CommentListRequestData commentRequestData;
	
	private List<CommentVO> commentList = new ArrayList<CommentVO>();
	/**
	 * Pages apply only to comments; the header detail is reloaded whole each time.
	 */
	private int pageIndex;
	
	private CommentAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentData();
		initView();
	}
	
	private void getIntentData(){
		mIssueId = getIntent().getStringExtra("intent-issueId");
	}

	private void initView() {
		leftButton.setOnClickListener(this);
		leftButton.setImageResource(R.drawable.navigate_usefull_white_btn);
		rightButton.setOnClickListener(this);
		rightButton.setImageResource(R.drawable.navigate_close_btn);
		rightButton.setVisibility(View.VISIBLE);
		// Starts unpraised: white icon, clickable.
		setPraiseBtnState(false);
		top_textview.setText("详情");
		// A transparent selector stops comment rows from showing a pressed highlight.
		mListView.setSelector(R.color.transparent);
		
		View headerView = LayoutInflater.from(this).inflate(R.layout.question_detail_top, null);
		titleView = (TextView) headerView.findViewById(R.id.question_detail_top_title_view);
		summaryView = (TextView) headerView.findViewById(R.id.question_detail_top_summary_view);
		timeView = (TextView) headerView.findViewById(R.id.question_detail_top_time_view);
		gridView = (UnScrollGridView) headerView.findViewById(R.id.unscroll_gridview);
		// The header is added before setAdapter, the order older ListView versions require.
		mListView.addHeaderView(headerView);
		adapter = new CommentAdapter(this,mListView,commentList);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Unlike the list screens, the right button closes this screen and the left one sends a
		// praise.
		if(v.equals(rightButton)){
			onBackPressed();
		}else if(v.equals(leftButton)){
			praiseIssueData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume loads both the header detail and the first comment page.
		if(commentList.isEmpty()){
			onLoadIssueData();
			getCommentData();
		}
	}

	@Override
	public void onRefresh() {
		// A refresh reloads the header and restarts comments at page 0.
		pageIndex = 0;
		onLoadIssueData();
		getCommentData();
	}

	@Override
	public void OnScrollLoadMore(View view) {
		getCommentData();
	}
	
	private void setShareState(boolean isShare){
		// A question that is not shared hides the praise button entirely.
		leftButton.setVisibility(isShare ? View.VISIBLE : View.GONE);
	}
	
	private void setPraiseBtnState(boolean hasPraised){
		// After a praise the button turns grey and unclickable; onBackPressed reads that
		// unclickable state as a record that the praise succeeded.
		if(!hasPraised){
			leftButton.setImageResource(R.drawable.navigate_usefull_white_btn);
			leftButton.setClickable(true);
		}else{
			leftButton.setImageResource(R.drawable.navigate_usefull_grey_btn);
			leftButton.setClickable(false);
		}
	}
	
	private void onLoadIssueData(){
		if(!TextUtils.isEmpty(mIssueId)){
			if(issueRequestData == null){
				issueRequestData = new IssueDetailRequestData(this);
			}
			issueRequestData.requestIssueDetail(mIssueId, getIssueDetailHandler());
			issueRequestData.excute();
		}
	}
	
	private void praiseIssueData(){
		PraiseRequestData praiseRequestData = new PraiseRequestData(this);
		praiseRequestData.praiseData(mIssueId, getIssueDetailHandler());
		praiseRequestData.excute();
	}
	
	/**
	 * A new handler is built for each call; the progress bar and failure toasts apply only to
	 * praise requests, so detail loads fail silently and rely on the list's own refresh indicator.
	 */
	private AbsUIResquestHandler<MessageV2VO> getIssueDetailHandler(){
		return new AbsUIResquestHandler<MessageV2VO>() {

			@Override
			public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
				if(baseRequestData instanceof PraiseRequestData){
					dismissProgressBar();
				}
			}

			@Override
			public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
				if(baseRequestData instanceof PraiseRequestData){
					YdbManager.showToast(getApplicationContext(), failureMsg);
				}
			}

			@Override
			public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
				if(baseRequestData instanceof PraiseRequestData){
					showProgressBar();
				}
			}

			@Override
			public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, MessageV2VO message, boolean hasNext) {
				if(message != null){
					if(baseRequestData instanceof PraiseRequestData){
						// The hot flag is set only on the returned object; the header is not
						// redrawn from it.
						message.setHot(true);
						setPraiseBtnState(true);
					}else{
						titleView.setText(message.getTitle());
						summaryView.setText(message.getContent());
						timeView.setText(DateUtils.friendly_time(message.getCreateAt()));
						// the share flag decides whether the praise button is visible
						if(message instanceof QuesInfoVO){
							setShareState(((QuesInfoVO) message).isShare());
						}
						// A null or empty image array hides the grid, so no empty gap is left in
						// the header.
						if(message.getImages() == null || message.getImages().length == 0){
							gridView.setVisibility(View.GONE);
						}else{
							gridView.setVisibility(View.VISIBLE);
							gridView.setPadding(0, 0, 0, 0);
							YdbManager.showGridView(gridView, message.getImages());
						}
					}
				}
			}
			
		};
	}

	/**
	 * get question's comment data list;
	 */
	private void getCommentData(){
		// Skipped when the id is missing; otherwise it requests the current pageIndex with this
		// activity as the handler.
		if(!TextUtils.isEmpty(mIssueId)){
			if(commentRequestData == null){
				commentRequestData = new CommentListRequestData(this);
			}
			commentRequestData.requestCommentList(pageIndex,mIssueId, this);
			commentRequestData.excute();
		}
	}

	@Override
	public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
		mListView.onPreRefreshView();
	}

	@Override
	public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData,
			List<CommentVO> list, boolean hasNext) {
		// Page 0 replaces the comments and later pages append; hasNext advances pageIndex and
		// keeps the load-more footer.
		if(pageIndex == 0) { commentList.clear(); }
		if(list != null){
			commentList.addAll(list);
		}
		if(hasNext){
			pageIndex++;
			mListView.addAutoFooterView();
		}else{
			mListView.removeAutoFooterView();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData,
			String failureMsg) {
		YdbManager.showToast(getApplicationContext(), failureMsg);
	}

	@Override
	public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
		mListView.onRefreshComplete();
	}
	
	@Override
	public void onBackPressed() {
		// Only a successful praise makes the button unclickable, so only then is result 122 set
		// with the id, which DiscussListActivity uses to add one to that row's count.
		if(!leftButton.isClickable()){
			Intent intent = new Intent();
			intent.putExtra("intent-issueId",mIssueId);
			setResult(122, intent);
		}
		finish();
		// The top-to-down transition runs right after finish so that the screen closes with this
		// animation.
		TransitionUtility.TopToDownInTrans(this);
	}

}

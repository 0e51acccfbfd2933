/*
 * Shows one issue with its comments: a header with author, text, images and like count sits above
 * a paged comment list, and a bottom bar lets the user post a comment. onResume loads the issue
 * detail and the first comment page whenever the comment list is empty. Detail and like requests
 * share a handler from getRequestHandler, which tells them apart by request class. Comment loading
 * and publishing share resquestHandler, which uses isRequestList on the request. Pull-to-refresh
 * resets pageIndex to 0, and each page that reports more data advances it. Leaving after a like
 * returns result code 122 with the issue id.
 */
package com.soltanix.ydb.act.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetor.zzs.TransitionUtility;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.YdbBaseActivity;
import com.soltanix.ydb.adapter.CommentAdapter;
import com.soltanix.ydb.adapter.PicAdapter;
import com.soltanix.ydb.net.CommentListRequestData;
import com.soltanix.ydb.net.IssueDetailRequestData;
import com.soltanix.ydb.net.PraiseRequestData;
import com.soltanix.ydb.vo.CommentVO;
import com.soltanix.ydb.vo.MessageV2VO;
import com.soltanix.ydb.vo.StaffInfoVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.util.DateUtils;
import nf.framework.expand.widgets.OnHeaderRefreshListener;
import nf.framework.expand.widgets.OnScrollLoadMoreListener;
import nf.framework.expand.widgets.UnScrollGridView;
import nf.framework.expand.widgets.UpFreshListView;

/*
 * 评论
 */
public class MessageDetailActivity extends YdbBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnHeaderRefreshListener,
		OnScrollLoadMoreListener {

	private RelativeLayout barCommentLayout;
	private CommentAdapter commentAdapter;
	protected UpFreshListView mListView;
	private List<CommentVO> list = new ArrayList<CommentVO>();
	private EditText contentedit_view;
	private Button publish_btn;

	private boolean EditModel = false;
	private InputMethodManager inputMethodManager = null;

	/**
	 * Page number sent with the next list request; when it is 0, the response replaces the list
	 * instead of being appended to it.
	 */
	private int pageIndex = 0;
	/**
	 * Holds the most recent comment request, either a list load or a publish. resquestHandler
	 * reads the request passed to each callback to decide which kind of response it is handling.
	 */
	private CommentListRequestData requestData = null;

	/******** top layout **********/
	private ImageView logoView;
	private TextView titleView;
	private TextView paramView;
	private TextView summaryView;
	private TextView timeView;
	private View commentLayout, zanLayout;
	private TextView zanView;

	private UnScrollGridView gridView;
	private PicAdapter picAdapter;
	private List<String> picList = new ArrayList<String>();

	private View headerView;
	/**
	 * Read from the "intent-issueId" extra after initView; onResume runs after onCreate, so the id
	 * is set before the first loads.
	 */
	private String issueId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
		getIntentData();
	}

	private void getIntentData() {
		issueId = getIntent().getStringExtra("intent-issueId");
	}

	private void initView() {
		top_textview.setText("详情");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.navigate_close_btn);
		rightButton.setOnClickListener(this);

		View mainView = LayoutInflater.from(MessageDetailActivity.this)
				.inflate(R.layout.comment_layout, mainlayout, false);
		mainlayout.addView(mainView);

		mListView = (UpFreshListView) mainView
				.findViewById(R.id.common_listview);

		// Called before setAdapter, so the header is added to mListView ahead of the adapter.
		initHeaderView();
		commentAdapter = new CommentAdapter(MessageDetailActivity.this,
				mListView, list);
		mListView.setAdapter(commentAdapter);
		commentAdapter.notifyDataSetChanged();
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollLoadMoreListener(this);
		mListView.setOnHeaderRefreshListener(this);

		barCommentLayout = (RelativeLayout) findViewById(R.id.addcomment_bottom_layout);
		publish_btn = (Button) findViewById(R.id.addcomment_publish_btn);
		publish_btn.setOnClickListener(this);

		contentedit_view = (EditText) findViewById(R.id.addcomment_contentedit_view);
		contentedit_view.clearFocus();
	}

	private void initHeaderView() {
		headerView = LayoutInflater.from(MessageDetailActivity.this).inflate(
				R.layout.messagev2_detail_top, null);

		View itemLayout = headerView
				.findViewById(R.id.messagev2_item_layout);
		itemLayout.setBackgroundColor(Color.WHITE);
		/**************** top View *****************/
		logoView = (ImageView) headerView
				.findViewById(R.id.messagev2_item_logoview);
		titleView = (TextView) headerView
				.findViewById(R.id.messagev2_item_title_view);
		paramView = (TextView) headerView
				.findViewById(R.id.messagev2_item_param_view);
		summaryView = (TextView) headerView
				.findViewById(R.id.messagev2_item_summary_view);
		timeView = (TextView) headerView
				.findViewById(R.id.messagev2_item_time_view);
		commentLayout = headerView
				.findViewById(R.id.messagev2_item_comment_layout);
		// The comment count is hidden on this screen, and the like layout is pinned to the right
		// instead.
		commentLayout.setVisibility(View.GONE);
		zanLayout = headerView.findViewById(R.id.messagev2_item_zan_layout);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) zanLayout
				.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		zanLayout.setOnClickListener(this);
		// Clickable means not yet liked on this screen: a successful like turns it off, and
		// onBackPressed checks it to report the change.
		zanLayout.setClickable(true);
		zanView = (TextView) headerView.findViewById(R.id.messagev2_item_zan_view);
		
		gridView = (UnScrollGridView) headerView.findViewById(R.id.unscroll_gridview);
		picAdapter = new PicAdapter(MessageDetailActivity.this, picList);
		gridView.setAdapter(picAdapter);
		gridView.setVisibility(View.GONE);

		/***************** 基础信息 ***********************/
		headerView.setVisibility(View.GONE);
		mListView.addHeaderView(headerView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onRefresh() {
		// Resetting to 0 makes the next successful load clear the list before adding the first
		// page.
		pageIndex = 0;
		getCommentList();
	}

	@Override
	public void OnScrollLoadMore(View v) {
		// Uses the pageIndex left by the last successful load, which already points at the next
		// page.
		getCommentList();
	}

	@Override
	public void onClick(View v) {
		if (rightButton.equals(v)) {
			onBackPressed();
		} else if (zanLayout.equals(v)) {
			praiseData();
		} else if (publish_btn.equals(v)) {
			String content = contentedit_view.getText().toString();
			// Empty text is refused before any request; isEmpty checks only the length, so
			// whitespace-only text is still sent.
			if (TextUtils.isEmpty(content)) {
				YdbManager.showToast(MessageDetailActivity.this
						.getApplicationContext(), "请填写吐槽内容");
			} else {
				publishComment(issueId, content);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An empty list means nothing has loaded yet, or the last load returned nothing; returning
		// to a screen that already shows comments makes no new request.
		if (list.isEmpty()) {
			onLoadMessageDetailData();
			getCommentList();
		}
	}

	private IssueDetailRequestData issueRequestData;

	private void onLoadMessageDetailData() {
		if (!TextUtils.isEmpty(issueId)) {
			// The detail request object is created once and reused for later loads.
			if (issueRequestData == null) {
				issueRequestData = new IssueDetailRequestData(
						MessageDetailActivity.this);
			}
			issueRequestData.requestIssueDetail(issueId, getRequestHandler());
			issueRequestData.excute();
		}
	}

	private void praiseData() {
		// Each like uses a new request, and its result goes to the same handler as the detail
		// load.
		PraiseRequestData requestData = new PraiseRequestData(
				MessageDetailActivity.this);
		requestData.praiseData(issueId, getRequestHandler());
		requestData.excute();
	}

	private AbsUIResquestHandler<MessageV2VO> getRequestHandler() {
		return new AbsUIResquestHandler<MessageV2VO>() {
			@Override
			public void onSuccessPostExecute(
					AbsBaseRequestData<?> baseRequestData,
					MessageV2VO message, boolean hasNext) {
				if (message != null) {
					// A like response only updates the count and disables further likes; any other
					// request reaching this handler is the issue detail and fills the header.
					if (baseRequestData instanceof PraiseRequestData) {
						if(zanView!=null){
							zanView.setText(""+message.getNum());
							zanLayout.setClickable(false);
						}
					} else {
						if (headerView != null)
							headerView.setVisibility(View.VISIBLE);

						setLogoView(message, logoView);
						titleView.setText(message.getUser().getTrueName());
						paramView.setText(message.getUser().getHospital());

						if(!TextUtils.isEmpty(message.getContent())){
							summaryView.setText(message.getContent());
							summaryView.setVisibility(View.VISIBLE);
						}else{
							summaryView.setVisibility(View.GONE);
						}
						
						zanView.setText(""+message.getNum());
						
						timeView.setText(DateUtils.friendly_time(message
								.getCreateAt()));
						
						// The image grid is shown only when the message carries at least one
						// image.
						if(message.getImages()==null ||message.getImages().length==0){
							 gridView.setVisibility(View.GONE);
						}else{
							 gridView.setVisibility(View.VISIBLE);
							 YdbManager.showGridView(gridView, message.getImages());
						}
					}
				}
			}

			@Override
			public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
				// Only likes show the blocking progress bar and toast errors; detail loads show
				// neither.
				if (baseRequestData instanceof PraiseRequestData) {
					showProgressBar();
				}
			}

			@Override
			public void onFailurePostExecute(
					AbsBaseRequestData<?> baseRequestData, String failureMsg) {
				if (baseRequestData instanceof PraiseRequestData) {
					YdbManager.showToast(
							MessageDetailActivity.this.getApplicationContext(),
							failureMsg);
				}
			}

			@Override
			public void onCompleteExcute(
					AbsBaseRequestData<?> baseRequestData) {
				if (baseRequestData instanceof PraiseRequestData) {
					dismissProgressBar();
				}
			}

		};
	}

	/**
	 * Shared by getCommentList and publishComment. Every callback casts the request to
	 * CommentListRequestData, so only that request type may be given this handler.
	 */
	AbsUIResquestHandler<List<CommentVO>> resquestHandler = new AbsUIResquestHandler<List<CommentVO>>() {
		@Override
		public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
			// List loads use the list's own refresh indicator; publishes use the progress bar.
			if (((CommentListRequestData) baseRequestData).isRequestList()) {
				mListView.onPreRefreshView();
			} else {
				showProgressBar();
			}
		}

		@Override
		public void onFailurePostExecute(
				AbsBaseRequestData<?> baseRequestData, String content) {
			YdbManager.showToast(MessageDetailActivity.this
					.getApplicationContext(), content);
		}

		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {

			if (((CommentListRequestData) baseRequestData).isRequestList()) {
				mListView.onRefreshComplete();
			} else {
				dismissProgressBar();
			}

		}

		@Override
		public void onSuccessPostExecute(
				AbsBaseRequestData<?> baseRequestData,
				List<CommentVO> data, boolean hasNext) {

			if (((CommentListRequestData) baseRequestData).isRequestList()) {
				// For example, after a refresh pageIndex is 0, so the list is cleared and page 0
				// is added; if hasNext is true, pageIndex becomes 1 and the footer stays to
				// trigger the next load.
				if (pageIndex == 0) {
					list.clear();
				}

				if (data != null) {
					list.addAll(data);
				}

				if (hasNext) {
					pageIndex++;
					mListView.addAutoFooterView();
				} else {
					mListView.removeAutoFooterView();
				}
			} else {
				// A published comment is put at the top from the first returned item, and the
				// input is cleared only on success, so a failure keeps the typed text.
				if (data != null && !data.isEmpty()) {
					list.add(0, data.get(0));
				}
				contentedit_view.setText("");
			}

			commentAdapter.notifyDataSetChanged();
		}

	};

	private void publishComment(String issueId, String content) {
		// This replaces requestData; each callback is handled by the kind of request it belongs
		// to.
		requestData = new CommentListRequestData(MessageDetailActivity.this);
		requestData.publishCommentData(content, issueId, resquestHandler);
		requestData.excute();
	}

	public void getCommentList() {
		requestData = new CommentListRequestData(MessageDetailActivity.this);
		requestData.requestCommentList(pageIndex, issueId, resquestHandler);
		requestData.excute();
	}

	@Override
	public void onBackPressed() {
        // Result 122 with the issue id tells the caller this issue was liked here; otherwise no
        // result is set.
        if(zanLayout!=null && !zanLayout.isClickable()){
        	Intent intent=new Intent();
        	intent.putExtra("intent-issueId", issueId);
        	setResult(122, intent);
        }
		
		finish();
		TransitionUtility.TopToDownInTrans(MessageDetailActivity.this);
	}
	
	private void setLogoView(final MessageV2VO message,ImageView logoView) {
		// With no user, the logo keeps its layout image; a head image URL is loaded as a circle,
		// and otherwise a drawable chosen by sex type is shown.
		if (message.getUser() != null) {
			if (!TextUtils.isEmpty(message.getUser().getHeadImg())) {
				YdbManager.asyncLoadCircleImage(logoView, message
						.getUser().getHeadImg());
			} else {
				logoView.setImageResource(YdbManager.getSexResId(message
						.getUser().getSexType()));
			}
		}
		
		 logoView.setOnClickListener(new View.OnClickListener(){
			   @Override
			   public void onClick(View v) {
				  // Anonymous messages do not open the author's zone.
				  if(!message.isAnonyMous()){
					  StaffInfoVO staffInfo = new StaffInfoVO();
						staffInfo.setDoctor(message.getUser());
						YdbIntentUtils.intentToUserZoneAct(MessageDetailActivity.this,
								staffInfo);
				  }
			   }});
	}
}

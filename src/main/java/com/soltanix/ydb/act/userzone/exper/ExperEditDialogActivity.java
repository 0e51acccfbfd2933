/*
 * Form for adding or editing one practice-experience entry, holding start and end dates, an
 * organisation picked from a hospital dialog, and a position spinner. A null entry in the intent
 * means add mode; otherwise the fields are filled from it. DbThread workers do the position
 * lookups: one loads the spinner options, one maps a stored position id to a name, and one maps
 * the chosen name back to an id in positionId. The first two report through the shared Handler,
 * and a name that arrives before the options waits in pendingPositionName. CompareDateView's
 * callback collects the form and sends an add or update request.
 */
package com.soltanix.ydb.act.userzone.exper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnetor.zzs.TransitionUtility;
import com.soltanix.ydb.R;
import com.soltanix.ydb.act.YdbBaseActivity;
import com.soltanix.ydb.act.usercenter.widget.HospitalShowDialog;
import com.soltanix.ydb.act.usercenter.widget.SpinnerDataUtil;
import com.soltanix.ydb.act.usercenter.widget.UserManagerUtil;
import com.soltanix.ydb.net.UserExperienceInfoRequestData;
import com.soltanix.ydb.vo.UserExperienceVO;
import com.soltanix.ydb.widget.CompareDateView;

import java.util.List;

import nf.framework.core.exception.LogUtil;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.expand.dialog.AbsBaseDialog;
import nf.framework.expand.dialog.BaseDialog;

/**
 * 新建、修改执业信息
 *
 */
public class ExperEditDialogActivity extends YdbBaseActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener,View.OnTouchListener{
	public static final String Intent_UserExp="intent-userexp";
	private ImageButton closeBtn;
	private TextView titleView;
	private TextView startTimeView;
	private TextView endTimeView;
	private Button orgView;
	private Spinner posView;//下拉列表框
	private Button saveBtn;
	private Context mcontext;
	private UserExperienceInfoRequestData experRequestData;
	/**
	 * Holds the entry from the intent or, in add mode, the one getCurrentExpData creates on the
	 * first save; later saves overwrite that same object.
	 */
	UserExperienceVO userExperience;
	
	/**
	 * volatile because DbThread writes it on a worker thread and getCurrentExpData reads it on the
	 * UI thread; it stays 0 until a lookup finishes.
	 */
	private volatile int positionId;//选中岗位的ID
	/**
	 * Spinner options; they stay null until the InitUserPosition message is handled, and
	 * notifyUpdateUserPositionData uses that null as "not ready yet".
	 */
	private Object[] userPosition;
	/**
	 * Position name received before the options were loaded; it is applied and cleared once they
	 * arrive.
	 */
	private String pendingPositionName;
	
	/**
	 * Stays true in add mode even after a successful save, so each later save with "继续" is another
	 * add.
	 */
	private boolean isAddState=true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext=this;
		userExperience=(UserExperienceVO) getIntent().getSerializableExtra(Intent_UserExp);
		// The handler comes first: initView starts DbThread work that posts to it.
		initHandler();
		initView();
	}

	private void initView() {
		setContentView(R.layout.exper_edit_dialog);
		closeBtn=(ImageButton)findViewById(R.id.exper_edit_dialog_close_btn);
		closeBtn.setOnClickListener(this);
		titleView=(TextView)findViewById(R.id.exper_edit_dialog_titleView);
		startTimeView=(TextView)findViewById(R.id.exper_edit_dialog_starttime_edt);
		endTimeView=(TextView)findViewById(R.id.exper_edit_dialog_endtime_edt);
		orgView=(Button)findViewById(R.id.exper_edit_dialog_org_btn);
		orgView.setOnClickListener(this);
		posView=(Spinner)findViewById(R.id.exper_edit_dialog_pos_edt);
		
		// Starts the options load before setExperienceVO may start the name lookup; the two
		// threads can finish in either order.
		setSpinnerViewContent();
		
		saveBtn=(Button)findViewById(R.id.exper_edit_dialog_btn);
		
		// CompareDateView handles the start and end views and saveBtn; saving only happens through
		// dateCallBack.
		CompareDateView dateView=new CompareDateView(this,dateCallBack);
		dateView.initDateView(startTimeView, endTimeView, saveBtn);
		
		if(userExperience==null){
			titleView.setText("添加执业经历");
			isAddState=true;
		}else{
			titleView.setText("修改执业经历");
			setExperienceVO(userExperience);
			isAddState=false;
		}
		
	}
	/**设置执业信息*/
	private void setExperienceVO(UserExperienceVO userExperience){
		if(userExperience!=null){
			startTimeView.setText(userExperience.getStartTime());
			endTimeView.setText(userExperience.getEndTime());
			orgView.setText(userExperience.getHospital());
			// The hospital key is kept in the tag so a save can use it directly instead of looking
			// up the hospital name.
			orgView.setTag(userExperience.getHospitalKey());
			//此处设置spinnerView需要先获得岗位信息
			new DbThread(DbThread.UpdateUserPosition,StringToInt(userExperience.getTitle())).start();
		}
	}
	/**初始化用户模块spinner局部控件*/
	private void setSpinnerViewContent(){
		new DbThread(DbThread.InitUserPosition).start();
	}
	
	/**获得当前输入的执业信息*/
	private UserExperienceVO getCurrentExpData(){
		String startTimeStr=startTimeView.getText().toString().trim();
		String endTimeStr=endTimeView.getText().toString().trim();
		String orgStr=orgView.getText().toString().trim();
		// If the tag is null or empty, the key is looked up by organisation name further down.
		String hospticalKey=(String)orgView.getTag();
	
		if(userExperience==null){
			userExperience=new UserExperienceVO();
		}
		userExperience.setStartTime(startTimeStr);
		userExperience.setEndTime(endTimeStr);
		userExperience.setHospital(orgStr);
		
		//没有机构key时按机构名称查询
		userExperience.setHospitalKey(TextUtils.isEmpty(hospticalKey)?UserManagerUtil.getInstance().getHospitalIdByHospitalName(this, orgStr):hospticalKey);
		// The position id is stored as text, for example positionId 7 becomes "7"; StringToInt
		// turns it back into an int when editing.
		userExperience.setTitle(String.valueOf(positionId));
		return userExperience;
	}
	
	
	@Override
	public void onClick(View v) {
		if(closeBtn.equals(v)){
			onBackPressed();
		}else if(orgView.equals(v)){//机构弹框选择
			new HospitalShowDialog(this,orgView).show();
		}
	}
	
	/**增加执业信息*/
	private void addExperData(UserExperienceVO userExperience){
		// A new request object is made for each save.
		experRequestData=new UserExperienceInfoRequestData(this);
		experRequestData.addUserExperienceData(userExperience, absUIResquestHandler);
		experRequestData.excute();
	}
	/**修改执业信息*/
	private void updateExperData(UserExperienceVO userExperience){
		experRequestData=new UserExperienceInfoRequestData(this);
		experRequestData.updateUserExperienceData(userExperience, absUIResquestHandler);
		experRequestData.excute();
	}
	
	AbsUIResquestHandler<List<UserExperienceVO>>absUIResquestHandler=new AbsUIResquestHandler<List<UserExperienceVO>>(){
		@Override
		public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
			showProgressBar();
		}
		@Override
		public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData,List<UserExperienceVO> object, boolean hasNext) {
			if(isAddState){
				goOnAddNewItemDialog();
			}else{
				showToast("修改成功");
				// In edit mode a successful save closes the form; in add mode the dialog below
				// asks whether to add another.
				onBackPressed();
			}
		}
		@Override
		public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
			showToast(failureMsg);
		}
		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
			ExperEditDialogActivity.this.dismissProgressBar();
		}
	};
	
	@Override
	public void onBackPressed() {
		finish();
		TransitionUtility.TopToDownInTrans(this);
	}
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}
	/**选中个人岗位*/
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
		if(posView.equals(arg0)){
			// The cast requires the spinner adapter to hold String items. The id lookup runs off
			// the UI thread, so a save made before it finishes uses the previous positionId.
			String positionName=(String)arg0.getSelectedItem();
			//此处岗位信息采用数据库查询缓存
			new DbThread(DbThread.QueryUserPositionId,positionName).start();
		}
	}
	/**未选择个人岗位*/
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		if(posView.equals(arg0)){
			// 0 is also what StringToInt returns for a missing or unparsable title.
			positionId=0;
		}
	}
	/**String 转换为int*/
	private int StringToInt(String idStr){
		// For example "12" gives 12, null or "" gives 0, and "abc" throws inside the try, is
		// logged, and gives 0.
		if(!TextUtils.isEmpty(idStr)){
			try{
				return Integer.valueOf(idStr);
			}catch(Exception e){
				LogUtil.e(this, e.getStackTrace().toString());
			}
		}
		return 0;
	}
	/**日期比较器*/
	CompareDateView.OnCompareDateCallBack dateCallBack=new CompareDateView.OnCompareDateCallBack() {
		@Override
		public void onDateCallBack(String preDate,String sufDate) {
			// May run the hospital-name lookup on the UI thread when the organisation tag has no
			// key.
			UserExperienceVO userExp=getCurrentExpData();//根据输入的机构名称查询数据表里机构key
			if(isAddState){
				addExperData(userExp);
			}else{
				updateExperData(userExp);
			}
		}
	};
	/**添加成功后，询问是否继续添加新的执业经历**/
	private void goOnAddNewItemDialog(){
		final BaseDialog baseDialog=new BaseDialog(this);
		baseDialog.show();
		baseDialog.setContent("添加成功，还需要继续添加吗？");
		baseDialog.setBtnName(null,"不了","继续");
		baseDialog.setDialogLeftBtnOnClickListener(new AbsBaseDialog.DialogLeftBtnOnClickListener() {
			@Override
			public void onButtonClick(View leftBtn) {
				onBackPressed();
			}
		});
		baseDialog.setDialogRightBtnOnClickListener(new AbsBaseDialog.DialogRightBtnOnClickListener() {
			@Override
			public void onButtonClick(View rightBtn) {
				//清空已填写的内容及岗位选择
				startTimeView.setText(null);
				endTimeView.setText(null);
				orgView.setText(null);
				// Resets the spinner by looking up the name for id 0 and selecting it through the
				// Handler.
				new DbThread(DbThread.UpdateUserPosition,0).start();
			}
		});
	}
	private Handler handler=null; 
	@SuppressLint("HandlerLeak")
	private void initHandler(){
		// Created in onCreate on the UI thread, so handleMessage runs there and is the only place
		// the spinner is changed after a lookup.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
					case DbThread.InitUserPosition://初始化职位信息
						notifyInitUserPositionData(msg);
						break;
					case DbThread.UpdateUserPosition:
						notifyUpdateUserPositionData(msg);
						break;
				}
			};
		};
	}
	/**初始化个人岗位下拉列表*/
	private void notifyInitUserPositionData(Message msg){
		// The options are stored before any pending name is applied, because setSpinnerValue needs
		// them.
		userPosition=(Object[]) msg.obj;
		SpinnerDataUtil fragmentUtil = SpinnerDataUtil.getInstance();
		fragmentUtil.setSpinnerAdapterAndListener(this, userPosition, posView, this, this);
		if(pendingPositionName!=null){
			fragmentUtil.setSpinnerValue(posView, userPosition, pendingPositionName);
			pendingPositionName=null;
		}
	}
	/**设置个人岗位信息(SpinnerView岗位名称)*/
	private void notifyUpdateUserPositionData(Message msg){
		String positionName=(String)msg.obj;
		// The options have not arrived yet, so the name is kept; only the most recent pending name
		// survives.
		if(userPosition==null){
			pendingPositionName=positionName;
			return;
		}
		SpinnerDataUtil.getInstance().setSpinnerValue(posView, userPosition, positionName);
	}
	
	
	/**内部工作线程*/
	private class DbThread extends Thread{
		/**
		 * These action codes also serve as Message.what values, which handleMessage switches on.
		 */
		protected static final int InitUserPosition=2;
		protected static final int UpdateUserPosition=4;
		protected static final int QueryUserPositionId=3;
		private int currentAction=-1;
		private Object param;
		
		public DbThread(int doAction){
			currentAction=doAction;
		}
		public DbThread(int doAction,Object param){
			currentAction=doAction;
			this.param=param;
		}
		@Override
		public void run() {
			UserManagerUtil umu=UserManagerUtil.getInstance();
			if(currentAction==InitUserPosition){
				Object[]userPosition= umu.getUserPosition(mcontext);
				sendMessageByHandler(currentAction, userPosition);
			}else if(currentAction==UpdateUserPosition){
				// param must be an Integer; the callers pass int values that are autoboxed.
				String positionName=umu.getUserPositionByID(mcontext, (Integer)param);
				sendMessageByHandler(currentAction, positionName);
			}else if(currentAction==QueryUserPositionId){
				// Sends no message and writes the shared volatile field directly.
				positionId= umu.getUserPositionId(mcontext, (String) param);
			}
		}
		/**
		 * 通过与外部类共有的handler传递数据
		 */
		private void sendMessageByHandler(int what,Object object){
			if(handler==null){
				initHandler();
			}
			Message message=new Message();
			message.what=what;
			message.obj=object;
			handler.sendMessage(message);
		}
	}
	
}

/*
 * Screen for editing a user's profile. It fetches the profile through YdbUserInfoRequestData,
 * fills the text fields, sex radios and three spinners, and sends edits back with the same request
 * type. Spinner lists and id-to-name lookups run on DbThread workers, which post results by action
 * code to a Handler; the Handler updates the views on the thread that created it. The bottom
 * button is both save and logout, chosen by the Boolean tag that showSaveBtnState sets, and
 * onBackPressed reads the same tag to ask before discarding edits.
 */
package com.soltanix.ydb.act.userzone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.vo.UserInfoVO;
import com.soltanix.ydb.LogoutActionThread;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.YdbBaseActivity;
import com.soltanix.ydb.act.usercenter.UserCenterActivity;
import com.soltanix.ydb.act.usercenter.widget.DialogEventValueCallBack;
import com.soltanix.ydb.act.usercenter.widget.HospitalShowDialog;
import com.soltanix.ydb.act.usercenter.widget.SpinnerDataUtil;
import com.soltanix.ydb.act.usercenter.widget.UserManagerUtil;
import com.soltanix.ydb.net.YdbUserInfoRequestData;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import nf.framework.core.exception.LogUtil;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.util.android.CloseActivityClass;
import nf.framework.expand.dialog.AbsBaseDialog;
import nf.framework.expand.dialog.BaseDialog;

/**
 * 用户信息编辑
 */
public class UserZoneEditActivity extends YdbBaseActivity implements View.OnClickListener,
	AdapterView.OnItemSelectedListener,View.OnTouchListener
{
	/**
	 * Bundle key under which the edit screens return their value; onActivityResult reads it for
	 * every request code.
	 */
	public static final String Param="param";
	public static final String RequestCode="requestCode";
	/**
	 * Request codes handed to the edit screens and matched in onActivityResult, so each value must
	 * differ from the others.
	 */
	public static final int MobileRequestCode=0;
	public static final int TrueNameRequestCode=1;
	public static final int AdeptRequestCode=2;
	public static final int EmailRequestCode=3;
	public static final int DocLicenseRequestCode=4;
	/**电话**/
	private TextView mobileView;
	/**姓名**/
	private TextView trueNameView;
	/**邮箱**/
	private TextView emailView;
	/**性别**/
	private RadioGroup sexRadioView;
	/**性别男**/
	private RadioButton maleBtn;
	/**性别女**/
	private RadioButton femaleBtn;
	/**最擅长**/
	private TextView adeptView;
	/**经历**/
	private TextView experienceView;//工作经历
	/**所在科室**/
	private Spinner specialityView;
	/**二级科室**/
	private Spinner childSpecialView;
	/**所在职务**/
	private Spinner positionView;
	/**医师认证**/
	private TextView verifyView;
	/**保存按键**/
	private Button btnView;
	/**所在医院**/
	private Button hospitalView;
	/**标记是否开开保存点击事件监听模式**/
	private boolean isOpenSaveListenMode=false;
	/**上次最后选中的父级科室**/
	private int initParentSpecialityID=0;
	/**
	 * Its visibility is state, not just display: saveUserInfo takes the department from the child
	 * spinner only while this row is visible, and notifyUpdateHospSpecialityData fills the child
	 * spinner only while it is hidden.
	 */
	private View childSpecialLayout;
	private View trueNameLayout;
	private View emailLayout;
	private View adeptLayout;
	private View experLayout;
	private View verifyLayout;
	private View specialLayout;
	private View hospitalLayout;
	private View posLayout;
	private Context mcontext;
	
	 /**
	  * Created in onCreate before any DbThread starts; every worker result passes through it.
	  */
	 private Handler handler=null;
	 /**
	  * Parent department list from the InitHospSpeciality message; setSpinnerValue later searches
	  * it to select a department by name.
	  */
	 private Object[] hospitalSpeciality;
	 private Object[] userPosition;
	 private Object[] hospitalChildDepartments;

	 //存储当前用户信息
	 private YdbUserInfoVO userInfo;
	 
	 /**
	  * Last seen spinner names. OnSelectItemChanged compares new selections against them to decide
	  * whether anything really changed, and saveUserInfo turns positionName into the saved title
	  * id.
	  */
	 private String positionName;
	 private String specialityName;

	 
	 /**
	  * Replaced by a new request object for each load or update.
	  */
	 private  YdbUserInfoRequestData userInfoRequestData;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mcontext=this;
		// Must come before initView, because initView starts worker threads that post to the
		// handler.
		initHandler();
		initView();
		loadData();
	}

	private void initView()
	{
		 LayoutInflater inflater = LayoutInflater.from(this);
		 // Inflated without attaching, then added to the base activity's mainlayout container.
		 View mainView = inflater.inflate(R.layout.userzone_edit_main, mainlayout,false);
		 mainlayout.addView(mainView);
		 
		 leftButton.setVisibility(View.VISIBLE);
		 leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		 leftButton.setOnClickListener(this);
		 top_textview.setText("编辑个人信息");
		 
		 mobileView=(TextView)findViewById(R.id.userzone_edit_layout_mobile_view);
		 mobileView.setOnClickListener(this);
		
		 // Name, email, adept and experience react to taps on their whole row, while the hospital
		 // reacts only to its button.
		 trueNameLayout=(View)findViewById(R.id.userzone_edit_main_truename_layout);
		 trueNameView=(TextView)findViewById(R.id.userzone_edit_layout_truename_view);
		 trueNameLayout.setOnClickListener(this);		 
		 
		 
		 hospitalLayout=(View)findViewById(R.id.userzone_edit_main_hospital_layout);
		 hospitalView=(Button)findViewById(R.id.userzone_edit_layout_hospital_view);
		 hospitalView.setOnClickListener(this);
		
		 emailLayout=(View)findViewById(R.id.userzone_edit_main_email_layout);
		 emailView=(TextView)findViewById(R.id.userzone_edit_layout_email_view);
		 emailLayout.setOnClickListener(this);
		
		 sexRadioView=(RadioGroup)findViewById(R.id.userzone_edit_layout_sex_radioGroup);
		 maleBtn=(RadioButton)findViewById(R.id.userzone_edit_layout_sex_radioMale);
		 // Touch listeners on the radios switch on save-listen mode, so calls to setChecked while
		 // loading do not enable saving.
		 maleBtn.setOnTouchListener(this);
		 
		 femaleBtn=(RadioButton)findViewById(R.id.userzone_edit_layout_sex_radioFemale);
		 femaleBtn.setOnTouchListener(this);
		 
		 specialityView=(Spinner)findViewById(R.id.userzone_edit_layout_specialist_view);
		
		 childSpecialLayout=(View)findViewById(R.id.userzone_edit_layout_child_specialist_layout);
		 // Stays hidden until department data shows a parent that has child departments.
		 childSpecialLayout.setVisibility(View.GONE);
		 
		 childSpecialView=(Spinner)findViewById(R.id.userzone_edit_layout_child_specialist_view);
		 
		 positionView=(Spinner)findViewById(R.id.userzone_edit_layout_position_view);
		
		 adeptLayout=(View)findViewById(R.id.userzone_edit_main_adept_layout);
		 adeptView=(TextView)findViewById(R.id.userzone_edit_layout_adept_view);
		 adeptLayout.setOnClickListener(this);	
		 
		 experLayout=(View)findViewById(R.id.userzone_edit_main_experience_layout);
		 experienceView=(TextView)findViewById(R.id.userzone_edit_layout_experience_view);
		 experLayout.setOnClickListener(this);	
		
		 verifyLayout=(View)findViewById(R.id.userzone_edit_main_verify_layout);
		 verifyView=(TextView)findViewById(R.id.userzone_edit_main_verify_view);
		 verifyLayout.setOnClickListener(this);
		 //隐藏医师认证
		 verifyLayout.setVisibility(View.GONE);
		 
		
		 
		 btnView=(Button)findViewById(R.id.userzone_edit_main_btn);
		 btnView.setOnClickListener(this);

		 // Starts in the logout state, with the tag set to false, so the tag is never null after
		 // initView.
		 showSaveBtnState(false);//默认不可用修改状态
		 
		 
		 // Starts the two lookups that fill the department and position spinners.
		 setSpinnerViewContent();
		 
		 // 添加一个 RadioGroup 监听 
		 sexRadioView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup rgroup, int checked) {
				 if ( checked == maleBtn.getId() )// 选中男性
		            {
		             } 
				 else if ( checked == femaleBtn.getId() )
				 {
				 }
				 // Fires on both user taps and setChecked while loading; only the listen-mode
				 // check separates them.
				 if(isOpenSaveListenMode())
				 {
					 showSaveBtnState(true);
				 }
			}		           
		});
	}
	

	@SuppressLint("HandlerLeak")
	private  void initHandler() {

		// Each case sends one DbThread action code to the method that applies its result to the
		// views; unknown codes are ignored.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case DbThread.InitHospSpeciality:
					notifyInitHospSpecialityData(msg);
					break;
				case DbThread.InitUserPosition:
					notifyInitUserPositionData(msg);
					break;
				case DbThread.UpdateHospSpeciality:
					notifyUpdateHospSpecialityData(msg);
					break;
				case DbThread.UpdateUserPosition:
					notifyUpdateUserPositionData(msg);
					break;
				case DbThread.UpdateChildHospSpeciality:
					notifyUpdateChildHospSpecialityData(msg);
					break;
				}
			}
		};
	}
	
	private void sendMessageByHandler(int what, Object object) {
		Message message = new Message();
		message.what = what;
		// The type of obj depends on what: Object[] for the Init actions, HospSpecialMsgVO for the
		// department updates and String for UpdateUserPosition.
		message.obj = object;
		handler.sendMessage(message);
	}
	
	/**
	 *   【初始医院科室数据】
	 * 
	 * @param msg
	 */
	private void notifyInitHospSpecialityData(Message msg)
	{
		hospitalSpeciality=(Object[])msg.obj;
		SpinnerDataUtil fragmentUtil = SpinnerDataUtil.getInstance();
		// Passes this activity as the listener, so selections reach onItemSelected and touches
		// reach onTouch.
		fragmentUtil.setSpinnerAdapterAndListener(this,
				hospitalSpeciality, specialityView, this,
				this);
	}
	
	/**
	 * 【初始化用户职位数据】
	 * 
	 * @param msg
	 */
	private void notifyInitUserPositionData(Message msg)
	{
		userPosition=(Object[])msg.obj;
		SpinnerDataUtil fragmentUtil = SpinnerDataUtil.getInstance();
		fragmentUtil.setSpinnerAdapterAndListener(this,
		userPosition, positionView, this,
		this);
	}
	
	/**
	 * 【更新医院科室数据】
	 * 
	 * @param msg
	 */
	private void notifyUpdateHospSpecialityData(Message msg)
	{
		SpinnerDataUtil sdu=SpinnerDataUtil.getInstance();
		HospSpecialMsgVO hospSpecialMsg=(HospSpecialMsgVO)msg.obj;
		
		// A top-level department only selects the parent spinner by name. While listen mode is
		// off, the resulting onItemSelected starts no lookup.
		if(!hospSpecialMsg.isChild)
		{
			sdu.setSpinnerValue(specialityView, hospitalSpeciality, hospSpecialMsg.parentSpName);
		}
		else//有二级科室
		{
			sdu.setSpinnerValue(specialityView, hospitalSpeciality, hospSpecialMsg.parentSpName);
			// If the child row is already showing, this message leaves the child spinner's list
			// and choice alone.
			if(childSpecialLayout.getVisibility()!=View.VISIBLE)
			{
				// Recording the parent id means that reselecting this parent later makes
				// UpdateChildHospSpeciality post nothing.
				initParentSpecialityID=hospSpecialMsg.parentId;
				hospitalChildDepartments=hospSpecialMsg.childSpecialitys;
				sdu.setSpinnerAdapterAndListener(mcontext,hospitalChildDepartments, childSpecialView, this,
						this);
				sdu.setSpinnerValue(childSpecialView, hospitalChildDepartments, hospSpecialMsg.childName);
				
				childSpecialLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 【更新用户职位数据】
	 * 
	 * @param msg
	 */
	private void notifyUpdateUserPositionData(Message msg)
	{
		SpinnerDataUtil sdu=SpinnerDataUtil.getInstance();
		String userPositionName=(String)msg.obj;
		sdu.setSpinnerValue(positionView, userPosition, userPositionName);
	}
	
	/**
	 * 【更新二级科室数据】
	 * @param msg
	 */
	private void notifyUpdateChildHospSpecialityData(Message msg)
	{
	
		HospSpecialMsgVO hospSpecialMsg=(HospSpecialMsgVO)msg.obj;
		// The compare must run before specialityName is overwritten. Otherwise the old and new
		// names would always match and saving would never be enabled.
		OnSelectItemChanged(specialityName,hospSpecialMsg.parentSpName);
		specialityName=hospSpecialMsg.parentSpName;
		initParentSpecialityID=hospSpecialMsg.parentId;
		
		// A parent id of 0 hides the child row, whatever else the message carries.
		if(hospSpecialMsg.parentId==0)//不进行操作
		{
			childSpecialLayout.setVisibility(View.GONE);
		}
		else
		{
			if(hospSpecialMsg.isChild)
			{
				childSpecialLayout.setVisibility(View.VISIBLE);
				// A new adapter replaces the child list, so any earlier child choice is dropped.
				SpinnerDataUtil.getInstance().setSpinnerAdapterAndListener(this,hospSpecialMsg.childSpecialitys,
						childSpecialView, this, this);
			}
			else
			{
				childSpecialLayout.setVisibility(View.GONE);
			}
		}
	}

	
	/**
	 * 「设置下拉框内容」
	 */
	private void setSpinnerViewContent()
	{
		// Two separate threads; their results can arrive in either order, and each is handled on
		// its own.
		new DbThread(DbThread.InitHospSpeciality).start();
		new DbThread(DbThread.InitUserPosition).start();
	}
	
	

	@Override
	public void onClick(View v)
	{
		if(v.equals(leftButton))
		{
			onBackPressed();
		}
		else if(v.equals(btnView))
		{
			 // True means there are unsaved edits to send; false means the button currently logs
			 // out.
			 if(btnView.getTag()!=null)
			 {
				 if(btnView.getTag().equals(true))
				 {
					 saveUserInfo();
				 }
				 else//退出当前账号
				 {
					 new LogoutActionThread(this).run();
					 showToast("账户已退出");
					 CloseActivityClass.closeActivityBySimpleName(UserCenterActivity.class.getSimpleName());
					 YdbIntentUtils.intentToLoginAct(this);
					 // The tag is false here, so onBackPressed finishes the screen directly
					 // instead of asking for confirmation.
					 onBackPressed();
				 }
			 }

		}
		else if(v.equals(trueNameLayout))
		{
			// The current text goes in as the starting value, and the edited text returns through
			// onActivityResult under TrueNameRequestCode.
			String param=trueNameView.getText().toString().trim();
			YdbIntentUtils.intentToUserZoneParamEditAct(this, param, TrueNameRequestCode);
		}
		else if(v.equals(emailLayout))
		{
			String param=emailView.getText().toString().trim();
			YdbIntentUtils.intentToUserZoneParamEditAct(this, param, EmailRequestCode);
		}
		else if(v.equals(adeptLayout))
		{
			String param=adeptView.getText().toString().trim();
			YdbIntentUtils.intentToUserZoneParamEditAct(this, param, AdeptRequestCode);
		}
		else if(v.equals(hospitalView))
		{
			String hospital=hospitalView.getText().toString();
			// When the dialog reports a value, the callback below replaces the button text.
			new HospitalShowDialog(this,getHospitalDataCallBack(hospital)).show();
		}
		else if(v.equals(experLayout))
		{
			// Launched without a request code, so no result for it is handled here.
			YdbIntentUtils.intentToExperDataEditAct(this);
		}
		else if(v.equals(verifyLayout))
		{ 
			// While review is pending, a toast is shown instead of opening the license screen.
			if(YdbUserInfoVO.DoctorLicenseType.checking.equals(userInfo.getDocLicenseType()))
			{
				YdbManager.showToast(mcontext, "您的医师信息正在审核中，请耐心等待");
			}
			else
			{
				YdbIntentUtils.intentToDocLicenseAct(this,userInfo,DocLicenseRequestCode);
			}

		}
	}

	private DialogEventValueCallBack getHospitalDataCallBack(String originalVal)
	{	
		DialogEventValueCallBack dataRtnCallBack=new DialogEventValueCallBack(originalVal)
		{
			@Override
			public void getEventCallBackValue(String callBackData)
			{
				hospitalView.setText(callBackData);
				// Any value the dialog reports enables saving, with no comparison against the
				// current text.
				showSaveBtnState(true);
			}
			
		};
		
		return dataRtnCallBack;
	}
	
	
	/**
	 * 保存资料
	 */
	private void saveUserInfo()
	{
		String tempStr="";
		String telphone=mobileView.getText().toString().trim();
		String trueName=trueNameView.getText().toString().trim();
		String email=emailView.getText().toString().trim();
		tempStr=adeptView.getText().toString().trim();
		String adept=(tempStr==null)?"":tempStr;
		tempStr=experienceView.getText().toString().trim();
		
		String hospital=hospitalView.getText().toString().trim();
		// The department sent is the child choice when the child row is visible, otherwise the
		// parent choice. Position 0 counts as no choice and stops the save with a toast.
		String speciality=null;
		//判断所属科室
		if(childSpecialLayout.getVisibility()==View.VISIBLE)
		{
			if(childSpecialView.getSelectedItemPosition()==0)
			{
				YdbManager.showToast(mcontext, "请选择二级科室");
				return;
			}
			
			speciality=(String)childSpecialView.getSelectedItem();
		}
		else
		{
			if(specialityView.getSelectedItemPosition()==0)
			{
				YdbManager.showToast(mcontext, "请选择科室");
				return;
			}
			
			speciality=(String)specialityView.getSelectedItem();
		}
		

		// Before the first load succeeds userInfo is null, and nothing is sent.
		if(userInfo!=null)
		{
			UserManagerUtil umUtil=UserManagerUtil.getInstance();
			userInfo.setMobile(telphone);
			userInfo.setTrueName(trueName);
			userInfo.setEmail(email);
			userInfo.setGoodAt(adept);
			userInfo.setSexType(maleBtn.isChecked()?UserInfoVO.SexType.male:UserInfoVO.SexType.female);
			userInfo.setHospital(hospital);
			
			// The title is saved as the text of the position id looked up by name. For example, an
			// id of 7 is stored as "7".
			int index=umUtil.getUserPositionId(this, positionName);
			userInfo.setTitle(String.valueOf(index));
			
			int spIndex=umUtil.getHospitalSpecialityIdByName(this, speciality);
			userInfo.setSpeciality(String.valueOf(spIndex));
			// The hospital key is looked up from the displayed name, not kept from the dialog.
			userInfo.setHospitalKey(umUtil.getHospitalIdByHospitalName(this, hospital));
			
			// The success callback refills the form from the server's reply and returns the button
			// to the logout state.
			updateUserInfo(userInfo);
		}
	}
	
	
	/**
	 * 设置保存按键状态
	 * @param status 标记是否可以保存 ，true，可以；false，不可以
	 */
	private void showSaveBtnState(boolean status)
	{
		if(status)
		{
			btnView.setText("完成");
			btnView.setTextColor(getResources().getColor(R.color.login_btn_bg_stroke));
			btnView.setBackgroundResource(R.drawable.login_btn_selector);
		}
		else
		{
			btnView.setText("退出账户");
			btnView.setTextColor(getResources().getColor(R.color.logout_btn_bg_stroke));
			btnView.setBackgroundResource(R.drawable.logout_btn_selector);
		}
		
		// onClick and onBackPressed both read this Boolean tag to choose between save and logout,
		// or between confirming and leaving.
		btnView.setTag(status);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled edits and results without extras change nothing.
		if (resultCode == RESULT_OK &&  data != null)
		{  
			Bundle bundle = data.getExtras();
			if(bundle!=null)
			{
				String param=bundle.getString(Param);
				
				if( requestCode == MobileRequestCode )
				{  
					mobileView.setText(param);
					showSaveBtnState(true);
				} 
				else if( requestCode == TrueNameRequestCode )
				{ 
					trueNameView.setText(param);		
					showSaveBtnState(true);
				}
				else if( requestCode == EmailRequestCode )
				{
					emailView.setText(param);
					showSaveBtnState(true);
				}
				else if( requestCode == AdeptRequestCode )
				{ 
					adeptView.setText(param); 	
					showSaveBtnState(true);
				}
				else if( requestCode == DocLicenseRequestCode )
				{
					if(param!=null)
					{
						// The extra carries the license state as decimal text, which is parsed
						// before use.
						setDoctorLicenseState(verifyView,Integer.valueOf(param));
					}
				}
			}
		}  
	} 
	
	
	private void loadData()
	{
		userInfoRequestData=new YdbUserInfoRequestData(this);
		
		// isUpdate false; the load and the update share the same callbacks.
		userInfoRequestData.requestUserInfoData(getAbsUIResquestHandler(false));
		userInfoRequestData.excute();
	}
	
	private void updateUserInfo(YdbUserInfoVO userInfo)
	{
		userInfoRequestData=new YdbUserInfoRequestData(this);
		userInfoRequestData.updateUserInfoData(userInfo, getAbsUIResquestHandler(true));
		userInfoRequestData.excute();
	}
	
	
	private AbsUIResquestHandler<YdbUserInfoVO> getAbsUIResquestHandler(final boolean isUpdate)
	{
		// Progress is shown before the request and dismissed in onCompleteExcute, after either the
		// success or the failure callback.
		AbsUIResquestHandler<YdbUserInfoVO> uiHandler=new AbsUIResquestHandler<YdbUserInfoVO>()
		{
			@Override
			public void onPreExcute(AbsBaseRequestData<?> baseRequestData) 
			{
				showProgressBar();

			}

			@Override
			public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, YdbUserInfoVO userInfo,boolean hasNext)
			{
				// A null reply leaves the form and userInfo as they were.
				if(userInfo!=null)
				{
					UserZoneEditActivity.this.userInfo=userInfo;
					
					if(userInfo.getUserName()!=null)
					{
						mobileView.setText(userInfo.getUserName());
					}
					if(userInfo.getEmail()!=null)
					{
						emailView.setText(userInfo.getEmail());
					}
					if(userInfo.getTrueName()!=null)
					{
						trueNameView.setText(userInfo.getTrueName());
					}
					
					if(userInfo.getHospital()!=null)
					{
						hospitalView.setText(userInfo.getHospital());
					}
					
					if(userInfo.getGoodAt()!=null)
					{
						adeptView.setText(userInfo.getGoodAt());
					}
					
					// The numeric doctor status is turned into a label by setDoctorLicenseState.
					setDoctorLicenseState(verifyView, userInfo.getDoctorStatus());
					
					ZZSManager.getSexResId(userInfo.getSexType());
					// These calls fire the RadioGroup listener, which enables saving only if the
					// user has already touched a radio or spinner.
					maleBtn.setChecked(userInfo.getSexType().equals(UserInfoVO.SexType.male));
					femaleBtn.setChecked(userInfo.getSexType().equals(UserInfoVO.SexType.female));
					
					//从本地数据库来初始化
					int hospdepartmentId=StringToInt(userInfo.getSpeciality());									
					// A missing or unparsable id becomes 0. The worker turns the id into names and
					// posts UpdateHospSpeciality.
					new DbThread(DbThread.UpdateHospSpeciality,hospdepartmentId).start();

					int positionId=StringToInt(userInfo.getTitle());
					new DbThread(DbThread.UpdateUserPosition,positionId).start();
					
					// Runs after every successful load or save, so the form ends in the
					// no-unsaved-edits state.
					showSaveBtnState(false);
				}
			}

			@Override
			public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg)
			{
				// The form keeps whatever the user entered.
				YdbManager.showToast(UserZoneEditActivity.this, failureMsg);
			}

			@Override
			public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData)
			{
				dismissProgressBar();
			}

		};
		
		return uiHandler;
	}

	
	@Override
	public void onBackPressed()
	{
		// A missing tag or a false tag leaves at once; a true tag means unsaved edits, so a
		// confirmation dialog is shown instead.
		if(btnView==null|| btnView.getTag()==null||(Boolean)btnView.getTag()==false)
		{
			super.onBackPressed();
			TransitionUtility.LeftPushInTrans(UserZoneEditActivity.this);
			finish();
		}
		else
		{
			showConfirmDialog();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// A touch on either sex radio button or on a spinner (SpinnerDataUtil gives the spinners
		// this listener) turns this flag on. Until then, radio and spinner changes never enable
		// saving, including those made while loading. Returning false lets the view still handle
		// the touch normally.
		isOpenSaveListenMode=true;
		return false;
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		// For the parent spinner, the change check happens only after the worker resolves child
		// departments, in notifyUpdateChildHospSpecialityData.
		if(specialityView.equals(parent))//所在科室
		{
			String departmentName=(String)parent.getSelectedItem();
			if(isOpenSaveListenMode())
			{
				new DbThread(DbThread.UpdateChildHospSpeciality,departmentName).start();	
			}		
		}
		else if(childSpecialView.equals(parent))//子科室
		{
			String departmentName=(String)parent.getSelectedItem();
			
			if(departmentName!=null)
			{
				// Choosing a child overwrites specialityName with the child's name. A later parent
				// choice is then compared against that child name, so it counts as a change.
				OnSelectItemChanged(specialityName,departmentName);
				specialityName=departmentName;
			}
		}
		else if(positionView.equals(parent))//职位
		{
			String positionName=(String)parent.getSelectedItem();
			// The name is stored even when listen mode is off, so saveUserInfo has the position
			// that was loaded; only the enabling of save is gated.
			OnSelectItemChanged(this.positionName,positionName);
			this.positionName=positionName;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		// Unlike onItemSelected, the parent spinner here is compared directly, without a worker
		// lookup.
		if(specialityView.equals(parent))//所在科室
		{
			String departmentName=(String)parent.getSelectedItem();
			OnSelectItemChanged(specialityName,departmentName);
			specialityName=departmentName;
		}
		else if(childSpecialView.equals(parent))//子科室
		{
			String departmentName=(String)parent.getSelectedItem();
			
			if(departmentName!=null)
			{
				OnSelectItemChanged(specialityName,departmentName);
				specialityName=departmentName;
			}
		}
		else if(positionView.equals(parent))//职位
		{
			String positionName=(String)parent.getSelectedItem();
			OnSelectItemChanged(this.positionName,positionName);
			this.positionName=positionName;
		}	
	}
	
	
	/**
	 * Save is enabled only in listen mode and only on a real difference. "A" to "B" counts, and
	 * null to "A" or "A" to null counts; "A" to "A" and null to null do not.
	 */
	public void OnSelectItemChanged(Object originalObj,Object newObject)
	{
		if(isOpenSaveListenMode())
		{
			if((originalObj!=null&&!originalObj.equals(newObject))||(originalObj==null&&newObject!=null))
			{
				showSaveBtnState(true);	
			}
		}
	}
	
	
	
	private boolean isOpenSaveListenMode(){
		return isOpenSaveListenMode;
	}
	
	private void setDoctorLicenseState(TextView verifyView,int type)
	{
		// States other than the three listed leave the label empty.
		String value="";
		switch (YdbUserInfoVO.DoctorLicenseType.valueOf(type)) 
		{
		case checking:
			value="审核中";
			verifyView.setClickable(false);
			break;
		case pass:
			value="已通过";
			verifyView.setClickable(true);
			break;
		case failure:
			value="认证未通过";
			verifyView.setClickable(true);
			break;
		default:
			break;
		}
		
		verifyView.setText(value);
	}
	
	/**
	 * Returns 0 for null or empty text and for text that is not a plain integer. "15" gives 15,
	 * while " 15" gives 0 because valueOf does not trim.
	 */
	private int StringToInt(String idStr)
	{
		if(!TextUtils.isEmpty(idStr))
		{
			try
			{
				return Integer.valueOf(idStr);
			}
			catch(Exception e)
			{
				LogUtil.e(this, e.getStackTrace().toString());
			}
		}
		return 0;
	}
	
	 @Override
	public void onPause()
	{
		super.onPause();
		
	}
	 
    private void showConfirmDialog()
    {  	   
		   // No dialog is shown once the screen is finishing.
		   if(!isFinishing())
		   {
			   BaseDialog baseDialog=new BaseDialog(this);
			   baseDialog.show(false);
			   baseDialog.setContent("您的信息已经修改，确定要放弃保存吗？");
			   baseDialog.setBtnName(null, "放弃", "保存");
			   baseDialog.setDialogLeftBtnOnClickListener(new AbsBaseDialog.DialogLeftBtnOnClickListener(){

					@Override
					public void onButtonClick(View leftBtn)
					{
						// The tag is cleared first so that the onBackPressed call leaves the
						// screen instead of opening this dialog again.
						showSaveBtnState(false);	
						onBackPressed();
					}
		    	   
		       });
			   
			   baseDialog.setDialogRightBtnOnClickListener(new AbsBaseDialog.DialogRightBtnOnClickListener(){

				@Override
				public void onButtonClick(View rightBtn)
				{
					// Saving does not close the screen; it stays open after the request.
					saveUserInfo();
				}
		    	   
		       });
		   }
    }
	 
	/**查询数据辅助线程**/
	private class DbThread extends Thread
	{
		/**
		 * These codes also serve as Message.what values and must match the cases in the handler's
		 * switch.
		 */
		protected static final int InitHospSpeciality=1;
		protected static final int InitUserPosition=2;	
		protected static final int UpdateHospSpeciality=3;
		protected static final int UpdateUserPosition=4;	
		protected static final int UpdateChildHospSpeciality=5;	

		private int currentAction=-1;
		/**
		 * An Integer id for UpdateHospSpeciality and UpdateUserPosition, a department name String
		 * for UpdateChildHospSpeciality, and unused by the Init actions.
		 */
		private Object param;
		
		public DbThread(int doAction)
		{
			this.currentAction=doAction;
		}
		
		public DbThread(int doAction,Object param)
		{
			this.currentAction=doAction;
			this.param=param;
		}
		
		@Override
		public void run()
		{
			// Database lookups run on this worker thread; each result goes back through
			// sendMessageByHandler so that views are touched only in the handler.
			UserManagerUtil umu=UserManagerUtil.getInstance();
			if(currentAction==InitHospSpeciality)
			{
				Object[] hospitalSpeciality=umu.getHospitalSpeciality(UserZoneEditActivity.this.mcontext);
				sendMessageByHandler(currentAction, hospitalSpeciality);
			}
			else if(currentAction==InitUserPosition)
			{
				Object[] userPosition=umu.getUserPosition(UserZoneEditActivity.this.mcontext);
				sendMessageByHandler(currentAction, userPosition);
			}
			else if(currentAction==UpdateHospSpeciality)
			{
				HospSpecialMsgVO hospSpecialMsg=new HospSpecialMsgVO();
				int specialityId=(Integer)param;
				// For a child id, the message gets the child's name, its parent id and name, and
				// the sibling list under that parent, so both spinners can be set.
				boolean isChild= umu.isChildItem(UserZoneEditActivity.this.mcontext, specialityId);
				
				if(isChild)
				{					
					hospSpecialMsg.childName=umu.getHospitalSpecialityNameByID(UserZoneEditActivity.this.mcontext, specialityId);
					hospSpecialMsg.parentId=umu.getParentItem(UserZoneEditActivity.this.mcontext, specialityId);
					hospSpecialMsg.childSpecialitys=umu.getHospitalSpeciality(UserZoneEditActivity.this.mcontext,hospSpecialMsg.parentId);
					hospSpecialMsg.parentSpName=umu.getParentHospitalName(UserZoneEditActivity.this.mcontext,specialityId);
					
					hospSpecialMsg.childId=specialityId;
					hospSpecialMsg.isChild=isChild;
				}
				else
				{
					// For a top-level id only the parent name is set; parentId stays 0 and the
					// child list stays null.
					hospSpecialMsg.parentSpName=umu.getHospitalSpecialityNameByID(UserZoneEditActivity.this.mcontext,specialityId);
					hospSpecialMsg.isChild=isChild;
				}
				
				sendMessageByHandler(currentAction, hospSpecialMsg);
			}
			else if(currentAction==UpdateUserPosition)
			{			
				String positionName=umu.getUserPositionByID(UserZoneEditActivity.this.mcontext,(Integer)param);
				sendMessageByHandler(currentAction, positionName);				
			}
			else if(currentAction==UpdateChildHospSpeciality)
			{
				int newspecialityId=umu.getHospitalSpecialityIdByName(mcontext, (String)param);			
				
				// Reselecting the parent department that was last applied posts nothing. The child
				// spinner keeps its list and its current child choice.
				if(initParentSpecialityID!=newspecialityId)//不是一个父级科室,不是一样的科室
				{
					HospSpecialMsgVO hospSpecialMsg=new HospSpecialMsgVO();
					boolean hasChild=umu.hasChildItem(mcontext, newspecialityId);
					
					if(hasChild)
					{
						Object[] childSpecialitys=umu.getHospitalSpeciality(mcontext,newspecialityId);
						hospSpecialMsg.childSpecialitys=childSpecialitys;
					}
					// Here isChild means the chosen parent has children, whereas
					// UpdateHospSpeciality uses it to mean the id is itself a child.
					hospSpecialMsg.isChild=hasChild;
					hospSpecialMsg.parentId=newspecialityId;
					hospSpecialMsg.parentSpName=(String)param;
					
					sendMessageByHandler(currentAction, hospSpecialMsg);
				}			
			}
		}
	}
	
	/**
	 * Carries department lookup results from a DbThread to the handler; which fields are filled
	 * depends on the action that built it.
	 */
	private class HospSpecialMsgVO
	{
		int parentId;
		boolean isChild;
		String parentSpName;
		int childId;
		String childName;
		Object[] childSpecialitys;
	}
	 
}

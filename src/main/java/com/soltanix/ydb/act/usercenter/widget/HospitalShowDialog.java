/*
 * Lets the user pick a hospital, either by browsing province, then city, then hospital lists, or
 * by typing a name. The choice is written into a Button, or passed to a DialogEventValueCallBack.
 * Each query runs on a HospitalDbThread worker that holds dbLock and uses one shared
 * SQLiteDatabase, then posts its cursor or value object to the handler. The handler drops results
 * from superseded workers or after dismiss, closing dropped cursors. The back button's tag and
 * text hold the level listed and its area name, which scope text searches and decide what reloads
 * when the search box is cleared.
 */
package com.soltanix.ydb.act.usercenter.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltanix.ydb.R;
import com.soltanix.ydb.act.usercenter.widget.vo.CityVO;
import com.soltanix.ydb.act.usercenter.widget.vo.ProvinceVO;

public class HospitalShowDialog extends Dialog implements TextWatcher,View.OnClickListener{
	
	Context context = null;
	private DialogEventValueCallBack mcallBack;
	/**
	 * When set, it receives the hospital name as text and its id as tag, and it takes priority
	 * over mcallBack.
	 */
	private Button eventView;
	/**
	 * Opened in onCreate, shared by every worker, and closed through the adapter's CloseDB on
	 * dismiss.
	 */
	private SQLiteDatabase database=null;

	private EditText searchEdit;
	private Button deleteBtn;
	private ListView listView;
	private TextView titleTxt;
	private ImageView submitBtn;
	private NavigateLeftButton backBtn;
	private HospitalCursorAdapter hospitalCursorAdapter = null;
	private CursorKeyVO cursorKey = new CursorKeyVO();
	// Each worker takes the next number on the UI thread; only the newest worker's result is applied.
	private int querySeq = 0;
	// The number of the worker that searched the prefilled text; 0 when the dialog opened empty.
	private int prefillSeq = 0;
	/**
	 * Held by each worker for its whole query and by dismiss, so dismiss waits for a running query
	 * and no query starts on the closed database.
	 */
	private final Object dbLock = new Object();
	private boolean dismissed = false;
	
	public HospitalShowDialog(Context context) {
		super(context, R.style.common_base_dialog_style);
		this.context = context;
		// The no-argument Handler binds to the constructing thread's looper, so the dialog must be
		// built on a thread with a looper, and the handler must exist before any worker posts.
		initHandler();
	}

	public HospitalShowDialog(Context context, Button view) {
		super(context, R.style.common_base_dialog_style);
		this.context = context;
		this.eventView = view;
		initHandler();
	}
	
	public HospitalShowDialog(Context context,DialogEventValueCallBack callBack){
		super(context, R.style.common_base_dialog_style);
		this.context = context;
		this.mcallBack=callBack;
		initHandler();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.afum_college_hospital_dialog);
		
		titleTxt = (TextView) findViewById(R.id.afum_college_hospital_dialog_title);
		titleTxt.setText(R.string.HospitalShowDialog_dialog_title);

		backBtn = (NavigateLeftButton) findViewById(R.id.afum_college_hospital_dialog_back_btn);
		backBtn.setImageResource(R.drawable.afum_college_hospital_dialog_widget_back_logo);
		backBtn.setOnClickListener(this);

		searchEdit = (EditText) findViewById(R.id.afum_college_hospital_dialog_search_edit);
		if (eventView != null) {
			// Text is set before the watcher is added below, so prefilling starts no search of its
			// own; the explicit prefill search further down covers it.
			searchEdit.setText(eventView.getText());
		} else if(mcallBack!=null){
			searchEdit.setText(mcallBack.getOriginalValue());
		}
		
		submitBtn = (ImageView) findViewById(R.id.afum_college_hospital_dialog_submit_btn);
		submitBtn.setOnClickListener(this);

		UserDataDbHelper dbsource = new UserDataDbHelper(context);
		database = dbsource.open().getmDb();
		hospitalCursorAdapter=new HospitalCursorAdapter(context, null, 1, database);
		// Registered after the prefill so a prefilled value is not searched twice.
		searchEdit.addTextChangedListener(this);

		deleteBtn = (Button) findViewById(R.id.afum_college_hospital_dialog_delete_btn);
		deleteBtn.setOnClickListener(this);
		deleteBtn.setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.afum_college_hospital_dialog_listview);
		cursorKey.setColumName("tagName");
		cursorKey.setColumnIndex(1);
		// 使用Adapter对象设置ListView
	    listView.setAdapter(hospitalCursorAdapter);
	    
	    if (searchEdit != null && searchEdit.getText().length()==0){
	    	new HospitalDbThread(HospitalDbThread.AllProvince).start();
	    }
	    else{ 
	    	deleteBtn.setVisibility(View.VISIBLE);
	    	String key = searchEdit.getText().toString();  
	    	new HospitalDbThread(HospitalDbThread.QueryHospticalByChar,key).start(); 
	    	// The worker's seq initializer has just raised querySeq on this thread, so this
	    	// records the prefill worker's number, e.g. 1 when it is the first worker.
	    	prefillSeq = querySeq;
	    }
	    
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// CursorAdapter hands back its cursor already moved to the clicked row.
				Cursor cursor = (Cursor)arg0.getItemAtPosition(arg2);
				int currentCursorType = hospitalCursorAdapter.getCurrentCursorType();
				switch (currentCursorType) {
				case HospitalCursorAdapter.CURSOR_TYPE_PROVINCE:
				{
					int provinceId = cursor.getInt(0);
					String provinceName = cursor.getString(1);
					
					new HospitalDbThread(HospitalDbThread.QueryCityByProvinceId,String.valueOf(provinceId)).start();
					
					// The tag records the level now listed, not the level to return to: here
					// cities of the named province.
					setBackBtnShowState(HospitalCursorAdapter.CURSOR_TYPE_CITY, provinceName);
				}
					break;
				case HospitalCursorAdapter.CURSOR_TYPE_CITY:
				{
					int cityId  = cursor.getInt(0);
					String cityName = cursor.getString(1);
					new HospitalDbThread(HospitalDbThread.QueryHospticalByCityId,String.valueOf(cityId)).start();
					
					setBackBtnShowState(HospitalCursorAdapter.CURSOR_TYPE_HOSPITAL, cityName);
				}
					break;
				case HospitalCursorAdapter.CURSOR_TYPE_HOSPITAL:
				{
					// The id is read as a string so it can be stored as the button's tag.
					String hospitalId = cursor.getString(0);
					String hospitalName = cursor.getString(1);
					if(eventView!=null){
						eventView.setTag(hospitalId);
						eventView.setText(hospitalName); 
					}else if(mcallBack!=null){
						// The callback receives only the name, not the id.
						mcallBack.getEventCallBackValue(hospitalName);
					}
					
					dismiss();
				}
					break;
				default:
					break;
				} 
			}
		});
	}
	
	@Override  
	public void onClick(View v) {
		if (v.equals(submitBtn)) { // 确定使用当前输入的医院
			// Submit is visible only after a text search found no rows; the typed text is then
			// used and the tag is cleared, since there is no id.
			if (submitBtn.getVisibility() == View.VISIBLE) {
				if (eventView != null) {
					eventView.setTag(null);
					eventView.setText(searchEdit.getText());
				}else if(mcallBack!=null){
					mcallBack.getEventCallBackValue(searchEdit.getText().toString());
				}
				dismiss();
			}
		} else if (v.equals(backBtn)) {
			if (backBtn.getTag() != null && backBtn.getVisibility() == View.VISIBLE) {
				int state = (Integer) backBtn.getTag();
				switch (state) {
				case HospitalCursorAdapter.CURSOR_TYPE_CITY: {
					new HospitalDbThread(HospitalDbThread.AllProvince).start();
					// Going from cities back to all provinces, tag 0 and null text hide the button
					// and restore the default hint.
					setBackBtnShowState(0, null);
				}
					break;
				case HospitalCursorAdapter.CURSOR_TYPE_HOSPITAL: {
					// From hospitals the label is the city name; a worker looks up its province,
					// and the handler then loads that province's cities and relabels the button.
					String param = backBtn.getText().toString();
					new HospitalDbThread(HospitalDbThread.QueryProvinceIdByCityName, param).start();
				}
					break;
				default:
					break;
				}
			}
		} else if (v.equals(deleteBtn)) {
			// Clearing fires onTextChanged with empty text, which reloads the default list for the
			// current level.
			searchEdit.setText("");
		}
	}
	 @Override
	    public void show() {
	        setCanceledOnTouchOutside(true);
	        super.show();
	 }
	private void setBackBtnShowState(int currentCursorType,String btnText){
		backBtn.setTag(currentCursorType);
		backBtn.setText(btnText);
		// A null or empty label gives zero length, so the button goes invisible.
		backBtn.setVisibility(backBtn.getText().length()==0? View.INVISIBLE :View.VISIBLE);
		setSearchEditHint(backBtn.getText().toString());
	}
	private void setSearchEditHint(String currentArea){
		if(TextUtils.isEmpty(currentArea)){
			searchEdit.setHint(R.string.HospitalShowDialog_dialog_edittext_search_hint);
		}else{
			searchEdit.setHint(new StringBuilder(context.getString(R.string.HospitalShowDialog_dialog_edittext_search_hint_pre))
							.append(currentArea)
							.append(context.getString(R.string.HospitalShowDialog_dialog_edittext_search_hint_suffix)).toString());
		}
	}
	private int getBackBtnShowState(){
		// An unset tag counts as 0, which falls to the all-provinces branch when the search box
		// empties.
		return (Integer) (backBtn.getTag()==null? 0:backBtn.getTag());
	}
	private String getBackBtnShowText(){
		return backBtn.getText().toString();
	}
	
	private void setSubmitBtnShowState(int cursorCount){
		submitBtn.setVisibility(cursorCount==0? View.VISIBLE:View.INVISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	//在指定匹配条件下查询医院  
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (hospitalCursorAdapter != null) {
			if (s.length() != 0) { 
				deleteBtn.setVisibility(View.VISIBLE);
				
				// Every change starts a new worker; older ones still run, but the seq check in the
				// handler discards their results.
				new HospitalDbThread(HospitalDbThread.QueryHospticalByChar, s.toString()).start();
				
			} else {
				deleteBtn.setVisibility(View.GONE);
				/**
				 *  [当前状态检测]
				 *  在无内容状态下输入新的文字可以限定当前省份或者城市条件
				 *  当删除所有内容之后,需要根据当前属于的状态进行对应缺省数据加载
				 */
				int currentState = getBackBtnShowState();
				// For example, with the label at city level, emptying the box reloads the labelled
				// province's cities by name rather than all provinces.
				switch (currentState) {
				case HospitalCursorAdapter.CURSOR_TYPE_CITY:
				{
					String provinceName = getBackBtnShowText();
					new HospitalDbThread(HospitalDbThread.QueryProvinceByProvinceName,provinceName).start();
				}
					break;
				case HospitalCursorAdapter.CURSOR_TYPE_HOSPITAL:
				{
					String cityName = getBackBtnShowText();
					new HospitalDbThread(HospitalDbThread.QueryvCityByCityName,cityName).start();
				}
					break;
				default:
					new HospitalDbThread(HospitalDbThread.AllProvince).start();
					break;
				}
			}
		}
	}

	private void ScrollToTop() {
		hospitalCursorAdapter.notifyDataSetChanged();

		// Posted so the selection is applied after the list has handled the data change.
		listView.post(new Runnable() {
			@Override
			public void run() {
				listView.setSelection(0);
			}
		});
	}

	@Override
	public void dismiss() {
		// The lock makes dismiss wait for a running worker before closing the cursor and database,
		// and the dismissed flag makes later workers return at once and the handler discard their
		// results.
		super.dismiss();
		synchronized (dbLock) {
			dismissed = true;
			Cursor current = hospitalCursorAdapter.getCursor();
			if (current != null) {
				current.close();
			}
			hospitalCursorAdapter.CloseDB();
		}
	}
	
	/**
	 * 
	 * 进行共享参数,出参等进行处理
	 *
	 */
	private class HospitalDbThread extends Thread{
		/**
		 * Action codes double as message.what values, which the handler maps to the matching
		 * notify method.
		 */
		public static final int AllProvince=1;
		public static final int QueryHospticalByChar=2;
		public static final int QueryCityById=3;
		public static final int QueryCityByProvinceId=4;  
		public static final int QueryHospticalByCityId=5;
		public static final int QueryProvinceIdByCityName=6;
		public static final int QueryProvinceByProvinceName=7;
		public static final int QueryvCityByCityName=8;

		private int currentAction=-1;
		private String param;
		/**
		 * The initializer runs in the constructor on the creating UI thread, so querySeq always
		 * equals the newest worker's number; three quick keystrokes give seq 4, 5 and 6, and the
		 * results of 4 and 5 arrive with arg1 not equal to 6.
		 */
		private final int seq = ++querySeq;
		
		public HospitalDbThread(int action,String param){
			currentAction=action; 
			this.param=param;
		}
		
        
		public HospitalDbThread(int action){
			this(action, null);
		}
		@Override
		public void run() { 
			synchronized (dbLock) {
			if (dismissed) {
				return;
			}
			UserManagerUtil umu = UserManagerUtil.getInstance();
			Cursor cursor=null;
			switch (currentAction) {
			case AllProvince: 
				cursor = umu.SelectAllProvince(database);
				sendMessageByHandler(currentAction, cursor);
				break;
			case QueryHospticalByChar: 
				// The current level and label are passed so the text search can be limited to the
				// shown province or city.
				cursor = umu.SelectNewHospticalByChar(param,getBackBtnShowState(),getBackBtnShowText(),database);
				sendMessageByHandler(currentAction, cursor);
				break;
			case QueryCityById:
				if (param != null) {
					// The param comes from String.valueOf on an int, so it parses back to the same
					// id.
					CityVO city = umu.SelectCityByCityId(Integer.valueOf(param),database);
					sendMessageByHandler(currentAction, city);
				} 
				break;
			case QueryCityByProvinceId:
				if (param != null) {
					cursor = umu.SelectCityByProvinceId(Integer.valueOf(param),database);
					sendMessageByHandler(currentAction, cursor);
				} 
				break;
			case QueryHospticalByCityId:
				if (param != null) {
					cursor = umu.SelectHospticalByCityId(Integer.valueOf(param),database);
					sendMessageByHandler(currentAction, cursor);
				} 
				break;
			case QueryProvinceIdByCityName:
				if (param != null) {
					ProvinceVO province= umu.SelectProvinceIdByCityName(param,database);
					sendMessageByHandler(currentAction, province);
				} 
				break;
			case QueryProvinceByProvinceName:
				// Resolves the labelled name to its id, then loads that area's children in the
				// same worker, so only one cursor is posted.
				ProvinceVO province= umu.SelectProvinceVOByProvinceName(param,database);
				cursor=umu.SelectCityByProvinceId(province.getId(),database);
				sendMessageByHandler(currentAction, cursor);
				break;
			case QueryvCityByCityName:
				CityVO city= umu.SelectCityVOByCityName(param,database);
				cursor=umu.SelectHospticalByCityId(city.getId(),database);
				sendMessageByHandler(currentAction, cursor);
				break;
			default:
				break;
			}
			}
		}
	}
	
	/**
	 * arg1 carries the calling worker's number; the cast holds because only HospitalDbThread.run
	 * calls this.
	 */
	private void sendMessageByHandler(int what,Object object){
		Message message=new Message();
        message.what=what;
        message.arg1 = ((HospitalDbThread) Thread.currentThread()).seq;
        message.obj = object;  
        handler.sendMessage(message);
	}
	
	@SuppressLint("HandlerLeak")
	private void initHandler(){
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Stale or post-dismiss results are not shown; their cursors are closed so they do
				// not stay open, and value objects are simply dropped.
				if (dismissed || msg.arg1 != querySeq) {
					if (msg.obj instanceof Cursor) {
						((Cursor) msg.obj).close();
					}
					return;
				}
				
				switch (msg.what) {
				case HospitalDbThread.AllProvince:
					notifyAllProvince((Cursor)msg.obj);
					break;
				case HospitalDbThread.QueryHospticalByChar:
					notifyQueryHospticalByChar((Cursor)msg.obj, true);
					break;
				case HospitalDbThread.QueryCityById:
					notifyQueryCityById((CityVO)msg.obj);
					break;
				case HospitalDbThread.QueryCityByProvinceId:
					notifyQueryCityByProvinceId((Cursor)msg.obj);
					break;
				case HospitalDbThread.QueryHospticalByCityId:
					notifyQueryHospitalByCityId((Cursor)msg.obj);
					break;
				case HospitalDbThread.QueryProvinceIdByCityName:
					notifyQueryProvinceIdByCityName((ProvinceVO)msg.obj);
					break;
				case HospitalDbThread.QueryProvinceByProvinceName:
					// This action returns a city cursor, so it is shown the same way as cities
					// chosen by province id.
					notifyQueryCityByProvinceId((Cursor)msg.obj);
					break;
				case HospitalDbThread.QueryvCityByCityName:
					// A city's hospital reload passes false so it neither reveals submit nor
					// relabels the back button.
					notifyQueryHospticalByChar((Cursor)msg.obj, false);
					break;
				default:
					break;
				}
			}
		};
	}
	private Handler handler;
	/*=========================================================handler 处理部分========================================================*/
	/**所有省份数据索引*/
	private void notifyAllProvince(Cursor cursor){
		hospitalCursorAdapter.changeCursor(cursor, HospitalCursorAdapter.CURSOR_TYPE_PROVINCE);
		ScrollToTop();
	} 
	
	private void notifyQueryHospticalByChar(Cursor cursor,boolean isQueryCity){
		hospitalCursorAdapter.changeCursor(cursor, HospitalCursorAdapter.CURSOR_TYPE_HOSPITAL);
		ScrollToTop();
		// Only for text searches, not a city's reload. Zero rows reveal submit. For the prefilled
		// search alone, column 2 of the first row is taken as the city id to label the back
		// button; a typed search leaves the label, which scopes the next search, as it is.
		if (isQueryCity) {
			int cityId=0;
			if (querySeq == prefillSeq && cursor.moveToNext()) {
				cityId = cursor.getInt(2); 
				// Starting this worker raises querySeq, so prefillSeq stops matching and later
				// searches skip this branch; its result only relabels and keeps the current list.
				new HospitalDbThread(HospitalDbThread.QueryCityById,String.valueOf(cityId)).start();
			} 
			// Zero rows shows submit; any row hides it.
			setSubmitBtnShowState(cursor.getCount());
		}
	} 
	/**查询城市数据*/
	private void notifyQueryCityById(CityVO city){
		if (city != null) {
			// Labelling at hospital level means that clearing the box later reloads this city's
			// hospitals.
			setBackBtnShowState(HospitalCursorAdapter.CURSOR_TYPE_HOSPITAL, city.getCityName());
		}
	}
	
	/**根据省份标签查询对应的城市数据*/
	private void notifyQueryCityByProvinceId(Cursor cursor){
		hospitalCursorAdapter.changeCursor(cursor, HospitalCursorAdapter.CURSOR_TYPE_CITY);
		ScrollToTop();
	}
	
	/**查询指定城市下的所有医院信息*/
	private void notifyQueryHospitalByCityId(Cursor cursor){
		hospitalCursorAdapter.changeCursor(cursor, HospitalCursorAdapter.CURSOR_TYPE_HOSPITAL);
		ScrollToTop();
	}
	
	/**根据城市名称,查找对应省份名称,并且执行切换坐标处理部分*/
	protected void notifyQueryProvinceIdByCityName(ProvinceVO province){
		if (province != null) {
			// Loads the province's cities and labels the back button with the province name at
			// city level.
			new HospitalDbThread(HospitalDbThread.QueryCityByProvinceId, String.valueOf(province.getId())).start();
			setBackBtnShowState(HospitalCursorAdapter.CURSOR_TYPE_CITY, province.getProvinceName());
		}
	}
}

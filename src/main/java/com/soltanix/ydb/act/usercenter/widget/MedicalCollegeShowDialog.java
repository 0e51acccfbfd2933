/*
 * Lets the user pick a medical college from a database-backed list and write it into a target
 * Button, or type a name that has no match. The list starts at provinces; tapping a province swaps
 * the adapter to that province's colleges, and tapping a college puts its id in the target's tag
 * and its name in its text, then closes the dialog. Typing reruns a college search, scoped by the
 * back button, whose tag holds the current list type and whose text holds the province name.
 * dismiss relies on the adapter built in onCreate and closes its cursor and database.
 */
package com.soltanix.ydb.act.usercenter.widget;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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
import com.soltanix.ydb.act.usercenter.widget.vo.ProvinceVO;

public class MedicalCollegeShowDialog extends Dialog implements
		TextWatcher,View.OnClickListener {
	Context context;
	private TextView titleTxt;
	private NavigateLeftButton backBtn;
	private EditText searchEdit;
	private ImageView submitBtn;
	private Button deleteBtn;
	private HospitalCursorAdapter hospitalCursorAdapter=null;
	private SQLiteDatabase database=null;
	/**
	 * Target button that receives the picked college: its tag gets the id and its text gets the
	 * name.
	 */
	private Button eventView;
	private ListView listView;

	public MedicalCollegeShowDialog(final Context context) {
		super(context, R.style.common_base_dialog_style);
		this.context = context;
	}

	public MedicalCollegeShowDialog(final Context context,Button view) {
		super(context, R.style.common_base_dialog_style);
		this.context = context;
		this.eventView=view;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.afum_college_hospital_dialog);
		titleTxt=(TextView)findViewById(R.id.afum_college_hospital_dialog_title);
		titleTxt.setText(R.string.MedicalCollegeShowDialog_dialog_title);
		backBtn=(NavigateLeftButton)findViewById(R.id.afum_college_hospital_dialog_back_btn);
		backBtn.setImageResource(R.drawable.afum_college_hospital_dialog_widget_back_logo);
		backBtn.setOnClickListener(this);
		
		
		searchEdit=(EditText)findViewById(R.id.afum_college_hospital_dialog_search_edit);
		// The one-argument constructor leaves eventView null: the dialog then opens empty and
		// hands its pick to no view.
		if(eventView!=null){
			searchEdit.setText(eventView.getText());
		}
		submitBtn=(ImageView)findViewById(R.id.afum_college_hospital_dialog_submit_btn);
		submitBtn.setOnClickListener(this); 
		// The helper opens the database and the adapter receives it. The adapter starts with a
		// null cursor, and dismiss later closes that database through the adapter's CloseDB.
		UserDataDbHelper dbsource=new UserDataDbHelper(context);
		database=dbsource.open().getmDb();
		hospitalCursorAdapter=new HospitalCursorAdapter(context, null, 1, database);

		// The listener is attached after the prefill above, so the prefilled text fires no
		// onTextChanged; the branch below runs the first query instead.
		searchEdit.addTextChangedListener(this);
		deleteBtn=(Button)findViewById(R.id.afum_college_hospital_dialog_delete_btn);
		deleteBtn.setOnClickListener(this);
		deleteBtn.setVisibility(Button.GONE);
		listView=(ListView)findViewById(R.id.afum_college_hospital_dialog_listview);
		listView.setAdapter(hospitalCursorAdapter);
		if(searchEdit.getText().length()==0){
			Cursor cursor=UserManagerUtil.getInstance().SelectAllProvince(database);
			hospitalCursorAdapter.changeCursor(cursor, HospitalCursorAdapter.CURSOR_TYPE_PROVINCE);
			
		}else{
			deleteBtn.setVisibility(Button.VISIBLE);
			// No back-button state has been set yet, so the search runs with state 0 and empty
			// province text, which means it is not scoped to a province.
			Cursor cursor=UserManagerUtil.getInstance().SelectMedicalCollegeByChar(searchEdit.getText(), getBackBtnShowState(), getBackBtnShowText(), database);
			hospitalCursorAdapter.changeCursor(cursor, HospitalCursorAdapter.CURSOR_TYPE_MEDICALCOLLEGE);
			// The first matching row's third column is the province id; its province name then
			// labels the back button and sets the search hint.
			if(cursor.moveToNext()){
				ProvinceVO province=UserManagerUtil.getInstance().SelectProvinceByProvinceId(cursor.getInt(2), database);
				setBackBtnShowState(HospitalCursorAdapter.CURSOR_TYPE_MEDICALCOLLEGE, province.getProvinceName());
			}
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter item is the cursor moved to the tapped row.
				Cursor cursor=(Cursor)parent.getItemAtPosition(position);
				int currentCursorType=hospitalCursorAdapter.getCurrentCursorType();
				switch (currentCursorType) {
				case HospitalCursorAdapter.CURSOR_TYPE_PROVINCE:
					// Province rows hold the id in column 0 and the name in column 1. The name
					// becomes the back-button label that later searches and the empty-text restore
					// read back.
					int provinceId=cursor.getInt(0);
					String provinceName=cursor.getString(1);
					cursor=UserManagerUtil.getInstance().SelectCollegeByProvinceId(provinceId, database);
					hospitalCursorAdapter.changeCursor(cursor, HospitalCursorAdapter.CURSOR_TYPE_MEDICALCOLLEGE);
					setBackBtnShowState(HospitalCursorAdapter.CURSOR_TYPE_MEDICALCOLLEGE, provinceName);
					ScrollToTop();
					break;
				case HospitalCursorAdapter.CURSOR_TYPE_MEDICALCOLLEGE:
					// College rows hold the id as text in column 0 and the display name in column
					// 1.
					String universityId=cursor.getString(0);
					String collegeName=cursor.getString(1);
					if(eventView!=null){
						eventView.setTag(universityId);
						eventView.setText(collegeName);
					}
					dismiss();
					break;

				default:
					break;
				}
				
			}
			
			
		});
	
		

	}

	@Override
	public void onClick(final View v) {
		if(v.equals(submitBtn)){
			// The submit button is only visible after a search returned no rows; see
			// setSubmitBtnShowState.
			if(submitBtn.getVisibility()==Button.VISIBLE){
				if(eventView!=null){
					// A null tag marks a typed name with no college id behind it.
					eventView.setTag(null);
					eventView.setText(this.searchEdit.getText());
				}
				dismiss();
			}
		}
		else if(v.equals(backBtn)){
			// The tag stays null until a province is chosen, and an empty label makes the button
			// invisible, so back does nothing at the top level.
			if(backBtn.getTag()!=null&&backBtn.getVisibility()==Button.VISIBLE){
				Cursor cursor=null;
				switch ((Integer)backBtn.getTag()) {
				case HospitalCursorAdapter.CURSOR_TYPE_MEDICALCOLLEGE:
					cursor=UserManagerUtil.getInstance().SelectAllProvince(database);
					hospitalCursorAdapter.changeCursor(cursor, HospitalCursorAdapter.CURSOR_TYPE_PROVINCE);
					// The EMPTY type with null text blanks the label, which hides the back button
					// and restores the generic search hint.
					setBackBtnShowState(HospitalCursorAdapter.CURSOR_TYPE_EMPTY, null);
					break;
				default:
					break;
				}
				ScrollToTop();
			}					
		}else if(v.equals(deleteBtn)){
			// Clearing the box fires onTextChanged with empty text, which hides this button and
			// restores the list.
			searchEdit.setText("");
		}
	}


	@Override
	public void show() {
		setCanceledOnTouchOutside(true);
		super.show();
	}

	/**
	 * Stores the list type in the tag and the province name in the label. For example, a province
	 * "X" makes the button visible with hint pre + "X" + suffix; null empties the label, so the
	 * button becomes invisible and the hint is generic.
	 */
	private void setBackBtnShowState(final int currentCursorType,
			final String btnText) {
		backBtn.setTag(currentCursorType);
		backBtn.setText(btnText);
		backBtn.setVisibility(backBtn.getText().length() == 0 ? Button.INVISIBLE: Button.VISIBLE);
		// 设置搜索框的提示信息
		setSearchEditHint(backBtn.getText().toString());
	}

	/**
	 * @Description: 修改编辑搜索框中的提示信息
	 * @param currentArea
	 *            当前显示区域
	 */
	private void setSearchEditHint(final String currentArea) {
		if (TextUtils.isEmpty(currentArea)) {
			searchEdit.setHint(R.string.MedicalCollegeShowDialog_dialog_edittext_search_hint);
		} else {
			searchEdit
					.setHint(context.getString(R.string.MedicalCollegeShowDialog_dialog_edittext_search_hint_pre)
							+ currentArea
							+ context
									.getString(R.string.MedicalCollegeShowDialog_dialog_edittext_search_hint_suffix));
		}
	}

	private int getBackBtnShowState() {
		// Returns 0 while no state was ever stored; 0 is passed to the search as-is.
		return (Integer) (backBtn.getTag() == null ? 0 : backBtn.getTag());
	}

	private String getBackBtnShowText() {
		return backBtn.getText().toString();
	}

	private void setSubmitBtnShowState(final int cursorCount) {
		// Visible only on zero rows: a count of 0 shows the submit button, and a count of 5 hides
		// it.
		submitBtn.setVisibility(cursorCount == 0 ? Button.VISIBLE
				: Button.INVISIBLE);
	}

	@Override
	public void afterTextChanged(final Editable s) {
		
	}

	@Override
	public void beforeTextChanged(final CharSequence s,final int start,final int count,final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start,final int before, final int count) {
		if (hospitalCursorAdapter != null) {
			if (s.length() != 0) {
				deleteBtn.setVisibility(Button.VISIBLE);
				// Each keystroke requeries colleges, filtered by the typed text, the stored list
				// type and the province name on the back button.
				Cursor cursor = UserManagerUtil.getInstance().SelectMedicalCollegeByChar(s, getBackBtnShowState(), getBackBtnShowText(),database);
				hospitalCursorAdapter.changeCursor(cursor, HospitalCursorAdapter.CURSOR_TYPE_MEDICALCOLLEGE);
				setSubmitBtnShowState(cursor.getCount());
			} else {
				deleteBtn.setVisibility(Button.GONE);
				// With empty text the list is rebuilt from the back-button state; state 0 or EMPTY
				// falls to default and lists all provinces.
				int currentState=getBackBtnShowState();
				Cursor cursor=null;
				switch (currentState) {
				case HospitalCursorAdapter.CURSOR_TYPE_MEDICALCOLLEGE:
					// The province is found again by the name shown on the back button, so that
					// label must match a stored province name.
					ProvinceVO province=UserManagerUtil.getInstance().SelectProvinceVOByProvinceName(getBackBtnShowText(), database);
					cursor=UserManagerUtil.getInstance().SelectCollegeByProvinceId(province.getId(), database);
					hospitalCursorAdapter.changeCursor(cursor, HospitalCursorAdapter.CURSOR_TYPE_MEDICALCOLLEGE);
					break;
				case HospitalCursorAdapter.CURSOR_TYPE_PROVINCE:
					ProvinceVO province1=UserManagerUtil.getInstance().SelectProvinceVOByProvinceName(getBackBtnShowText(), database);
					cursor=UserManagerUtil.getInstance().SelectCollegeByProvinceId(province1.getId(), database);
					hospitalCursorAdapter.changeCursor(cursor, HospitalCursorAdapter.CURSOR_TYPE_PROVINCE);
					break;
				default:
					 cursor=UserManagerUtil.getInstance().SelectAllProvince(database);
					hospitalCursorAdapter.changeCursor(cursor, HospitalCursorAdapter.CURSOR_TYPE_PROVINCE);
					break;
				}
			}
			ScrollToTop();
		}
	}

	/**
	 * The selection reset is posted so it runs after the list has taken in the new cursor, not
	 * before.
	 */
	private void ScrollToTop() {
		hospitalCursorAdapter.notifyDataSetChanged();
		listView.post(new Runnable() {

			@Override
			public void run() {
				listView.setSelection(0);
			}

		});
	}


	@Override
	public void dismiss() {
		super.dismiss();
		// Closes the cursor currently held by the adapter, then the adapter's database; this needs
		// the adapter that onCreate built.
		hospitalCursorAdapter.getCursor().close();
		hospitalCursorAdapter.CloseDB();
	}

}

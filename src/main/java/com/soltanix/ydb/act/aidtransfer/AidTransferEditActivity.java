/*
 * Collects a patient's name, sex, age, phone, family phone and case summary for a transfer, on top
 * of BaseEditActivity, which hands the attached photos to onPublishBtnClick. Publishing checks the
 * fields in a fixed order and stops at the first failure with a toast. It then requires login,
 * packs the values and photos into an AidTransferVO and opens the confirm screen; nothing is sent
 * to the server here. Sex is chosen from a two-item dialog, and hasEdited reports whether any
 * field holds text.
 */
package com.soltanix.ydb.act.aidtransfer;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.view.MenuItemVO;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.act.message.BaseEditActivity;
import com.soltanix.ydb.adapter.MenuItemAdapter;
import com.soltanix.ydb.vo.AidTransferVO;
import com.soltanix.ydb.vo.PhotoDataVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.util.PatternUtil;
import nf.framework.expand.dialog.ListItemDialog;

/**
 * 会诊转诊信息编辑页 
 */
public class AidTransferEditActivity extends BaseEditActivity {

	private EditText nameView;
	private EditText ageView;
	private EditText sexView;
	private EditText phoneView;
	private EditText familymobileView;
	private EditText editText;

	@Override
	protected void initView(ViewGroup mainView) {
		View aidView = LayoutInflater.from(this).inflate(R.layout.aidtransfer_edit_part, mainView, false);
		mainView.addView(aidView);
		rightButton.setImageResource(R.drawable.navigate_send_btn);

		nameView = (EditText) aidView.findViewById(R.id.aidtransferEdit_name_view);
		sexView = (EditText) aidView.findViewById(R.id.aidtransferEdit_sex_view);
		// The sex field gets a click listener that opens the choice dialog.
		sexView.setOnClickListener(this);
		ageView = (EditText) aidView.findViewById(R.id.aidtransferEdit_age_view);
		phoneView = (EditText) aidView.findViewById(R.id.aidtransferEdit_mobile_view);
		familymobileView = (EditText) aidView.findViewById(R.id.aidtransferEdit_familymobile_view);
		editText = (EditText) aidView.findViewById(R.id.aidtransferEdit_edit_view);

	}

	@Override
	public void onClick(View v) {
		// The base class handles its own buttons first; the sex field is the only extra target.
		super.onClick(v);
		if (sexView.equals(v)) {
			sexDialog(sexView);
		}
	}

	@Override
	protected boolean hasEdited() {
		// True as soon as any one field is non-empty. Text made only of spaces also counts, since
		// TextUtils.isEmpty does not trim.
		return !TextUtils.isEmpty(nameView.getText().toString()) || !TextUtils.isEmpty(sexView.getText().toString())
				|| !TextUtils.isEmpty(ageView.getText().toString())
				|| !TextUtils.isEmpty(phoneView.getText().toString())
				|| !TextUtils.isEmpty(editText.getText().toString())
				|| !TextUtils.isEmpty(familymobileView.getText().toString());
	}

	/**
	 * The dialog is shown before its list is fetched and filled. The picked item's title, "男" or
	 * "女", becomes the field text and so the sex value that is sent.
	 */
	private void sexDialog(final TextView sexView) {
		final ListItemDialog listItemDialog = new ListItemDialog(this);
		listItemDialog.show();
		ListView listView = listItemDialog.getListView();
		List<MenuItemVO> list = new ArrayList<MenuItemVO>();
		list.add(new MenuItemVO(0, 0, "男"));
		list.add(new MenuItemVO(1, 0, "女"));
		MenuItemAdapter listAdapter = new MenuItemAdapter(this, list);
		listAdapter.setGravity(Gravity.CENTER_HORIZONTAL);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MenuItemVO menuItemVO = (MenuItemVO) parent.getItemAtPosition(position);
				sexView.setText(menuItemVO.getTitle());
				listItemDialog.dismiss();
			}
		});
	}

	/**
	 * Accepts whole numbers from 0 to 150: "45" passes, "151" and "-1" fail, and "4.5" or "abc"
	 * throw NumberFormatException and fail.
	 */
	private static boolean isAgeInRange(String age) {
		try {
			int value = Integer.parseInt(age);
			return value >= 0 && value <= 150;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	protected void onPublishBtnClick(List<PhotoDataVO> photoList) {
		String patient = nameView.getText().toString();
		String sex = sexView.getText().toString();
		String age = ageView.getText().toString();
		String mobile = phoneView.getText().toString();
		String familymobile = familymobileView.getText().toString();
		String content = editText.getText().toString();

		if (TextUtils.isEmpty(patient)) {
			YdbManager.showToast(AidTransferEditActivity.this, "请填写患者姓名");
			return;
		}
		if (TextUtils.isEmpty(sex)) {
			YdbManager.showToast(AidTransferEditActivity.this, "请选择患者性别");
			return;
		}
		// Emptiness is checked before range, so each case gets its own message.
		if (TextUtils.isEmpty(age)) {
			YdbManager.showToast(AidTransferEditActivity.this, "请填写患者年龄");
			return;
		}
		if (!isAgeInRange(age)) {
			YdbManager.showToast(AidTransferEditActivity.this, "请正确填写患者年龄");
			return;
		}
		if (TextUtils.isEmpty(mobile)) {
			YdbManager.showToast(AidTransferEditActivity.this, "请填写患者联系电话");
			return;
		}
		// Both phone fields use the same pattern check and the same invalid-number message.
		if (!PatternUtil.checkTelPhone2(mobile)) {
			YdbManager.showToast(AidTransferEditActivity.this, "您输入的是一个无效手机号码");
			return;
		}
		if (TextUtils.isEmpty(familymobile)) {
			YdbManager.showToast(AidTransferEditActivity.this, "请填写患者家属联系电话");
			return;
		}
		if (!PatternUtil.checkTelPhone2(familymobile)) {
			YdbManager.showToast(AidTransferEditActivity.this, "您输入的是一个无效手机号码");
			return;
		}
		if (TextUtils.isEmpty(content)) {
			YdbManager.showToast(AidTransferEditActivity.this, "请填写病例概要");
			return;
		}

		// Login is checked only after every field passes. A logged-out user goes to the login
		// screen, and the form stays as typed.
		if (!UserInfoSharepre.getInstance(this).getLoginState()) {
			YdbIntentUtils.intentToLoginAct(this);
			return;
		}
		// Age is kept as the entered text, and the local photos are passed along without being
		// uploaded; the confirm screen uploads them.
		AidTransferVO editAid = new AidTransferVO();
		editAid.setPatient(patient);
		editAid.setAge(age);
		editAid.setContent(content);
		editAid.setFamily_mobile(familymobile);
		editAid.setMobile(mobile);
		editAid.setSex(sex);
		editAid.setPhotoList(photoList);
		YdbIntentUtils.intentToAidTransferConfirmAct(this, editAid);
	}
}

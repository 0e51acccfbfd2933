/*
 * Edits one profile text value passed in as the "param" extra and hands the trimmed text back to
 * the caller under the same key with RESULT_OK. The incoming requestCode sets the title, gives the
 * bio case five minimum lines, and picks the check run on save: mobile and e-mail must be
 * non-empty and match a pattern, the name must be non-empty, and other codes pass unchecked. The
 * back button leaves without calling setResult.
 */
package com.soltanix.ydb.act.userzone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.soltanix.ydb.R;
import com.soltanix.ydb.act.YdbBaseActivity;

import nf.framework.core.util.PatternUtil;

/**
 * 个人资料--真实姓名、手机号码、简介、常用邮箱编辑
 *
 */
public class UserZoneParamEditActivity extends YdbBaseActivity implements View.OnClickListener {
	private EditText paramEdt;
	/**
	 * Stays -1 when the intent has no requestCode extra; then no title is set and any text, even
	 * empty, is returned on save.
	 */
	private int requestCode;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the text is set, because paramEdt is only found once the layout has been
		// inflated.
		initView();
		String param=getIntent().getStringExtra("param");
		requestCode=getIntent().getIntExtra("requestCode",-1);
		paramEdt.setText(param);
		
		if(requestCode!=-1){
			switch(requestCode){
			case UserZoneEditActivity.MobileRequestCode:
				top_textview.setText("修改手机号码");
				break;
			case UserZoneEditActivity.TrueNameRequestCode:
				top_textview.setText("修改姓名");
				break;
			case UserZoneEditActivity.AdeptRequestCode:
				top_textview.setText("我的简介");
				paramEdt.setMinLines(5);
				break;
			case UserZoneEditActivity.EmailRequestCode:
				top_textview.setText("修改邮箱");
				break;
			}
		}
		
	}

	private void initView() {
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setOnClickListener(this);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.navigate_save_btn);
		rightButton.setOnClickListener(this);
			
		// Inflated with attachToRoot false so mainlayout's layout params are applied, then added
		// explicitly on the next line.
		View mainView=LayoutInflater.from(this).inflate(R.layout.userzone_param_edit_layout, mainlayout,false);
		mainlayout.addView(mainView);
		paramEdt=(EditText) findViewById(R.id.userzone_param_edit_layout_edt);
	}

	@Override
	public void onClick(View v) {
		if(v.equals(leftButton)){
			onBackPressed();
		}else if(v.equals(rightButton)){
			// Trimmed first, so an entry of only spaces becomes empty and fails the non-empty
			// checks below.
			String param=paramEdt.getText().toString().trim();
			
			if(requestCode!=-1){
				//手机
				if(requestCode==UserZoneEditActivity.MobileRequestCode){
					if(TextUtils.isEmpty(param)||!PatternUtil.checkTelPhone2(param)){
						showToast(getString(R.string.telphone_refer_info));
						return;
					}
					//姓名
				}else if(requestCode==UserZoneEditActivity.TrueNameRequestCode){
					if(TextUtils.isEmpty(param)){
						showToast("请输入中文真实姓名");
						return;
					}
					//邮箱
				}else if(requestCode==UserZoneEditActivity.EmailRequestCode){
					if(TextUtils.isEmpty(param)||!PatternUtil.checkEmail(param)){
						showToast("请输入常用邮箱地址");
						return;
					}
				}
			}
			
			Intent intent=new Intent().putExtra("param", param);//将参数携带回去
			// The result is set before onBackPressed so it is in place when the activity closes.
			setResult(RESULT_OK, intent);
			onBackPressed();
		}
	}

}

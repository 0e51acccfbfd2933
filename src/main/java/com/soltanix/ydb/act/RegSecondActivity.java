/*
 * Shows the screen that follows the second registration step, with two ways out. The right
 * navigation button opens the tabs and the main button opens the apply-mentor screen. Both then
 * leave through onBackPressed, which finishes with a right-push transition.
 */
package com.soltanix.ydb.act;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbTransitionUtility;

public class RegSecondActivity extends YdbBaseActivity implements View.OnClickListener{

	private Button button ;
	
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0) ;
		initView();
	}

	private void initView() {
		rightButton.setOnClickListener(this) ;
		rightButton.setVisibility(View.VISIBLE) ;
		rightButton.setImageResource(R.drawable.navigate_look_btn) ;
		View mView = LayoutInflater.from(this).inflate(R.layout.res_second_main, mainlayout,false) ;
		mainlayout.addView(mView) ;
		
		button = (Button) mView.findViewById(R.id.res_second_main_btn) ;
		button.setOnClickListener(this) ;
	}
	
	@Override
	public void onClick(View v) {
		if (rightButton.equals(v)) {//去围观
			YdbIntentUtils.intentToTabAct(this) ;
			onBackPressed() ;
		}
		else if (button.equals(v)) {//申请导师
			YdbIntentUtils.intentToApplyMentorAct(this) ;
			onBackPressed() ;
		}
	}
	
	
	/**
	 * Consumes every key press here without passing it to super; the screen is left through the
	 * two buttons in onClick.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true ;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed() ;
		finish() ;
		YdbTransitionUtility.RightPushInTrans(this);
	}

}

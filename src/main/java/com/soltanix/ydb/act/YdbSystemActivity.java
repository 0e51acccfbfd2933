/*
 * Replaces the back action on the system screen with routing to the user guide, login or main
 * tabs, based on stored first-use and login state, and then closes this screen.
 */
package com.soltanix.ydb.act;

import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.act.SystemActivity;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;

public class YdbSystemActivity extends SystemActivity{
	
	
	@Override
	public void onBackPressed() {
		boolean isFirstUseApp = YdbAppSharePre.getInstance(this).IsfirstUseState();
		// A first-time user on a non-mentor build goes to the guide; otherwise a logged-out user
		// goes to login, and everyone else goes to the main tabs.
		if(isFirstUseApp&&!YdbManager.isMentorVersion(this))
		{
			YdbIntentUtils.intentToUserGuideActivity(this);
		}else if(!UserInfoSharepre.getInstance(this).getLoginState())
		{
			YdbIntentUtils.intentToLoginAct(this);
		} else {
			YdbIntentUtils.intentToTabAct(this);
		}
		// Finishes after starting the next screen, so back does not return here.
		finish();
	}

}

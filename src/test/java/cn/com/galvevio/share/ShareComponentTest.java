/*
 * Checks the share dialog, the Weibo share answer and the QQ and Weibo sign-in listeners under
 * Robolectric. Each share test builds a resumed bare Activity, opens the dialog through shareFrom,
 * and reads the newest dialog or toast from Robolectric's shadows, so the dialog must be shown
 * before ShadowDialog.getLatestDialog is read. The sign-in test calls the listeners' onComplete
 * directly and checks alert titles, toasts and the stored Weibo preferences.
 */
package cn.com.galvevio.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import cn.com.galvevio.share.weibo.WeiboEntryActivity;

import com.jalnetor.zzs.MenuBtnDialogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * S1: the targets the share dialog offers, opened by MenuBtnDialogUtils.setShare (sharing by e-mail
 * from the detail menu: Z9DetailMenuShareCopyReportTest), and the Weibo client's answer reaching
 * WeiboEntryActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareComponentTest {

	/**
	 * Hands setShare a map with only the common entry filled, and returns the same activity so a
	 * test can wrap the buildActivity call and keep the reference.
	 */
	private Activity shareFrom(Activity activity) {
		ShareContentVO content = new ShareContentVO();
		content.setTitle("【分享】Case review");
		content.setLink("http://web.ydb.example/r/7");
		content.setContent("Brief");
		Map<ShareType, ShareContentVO> map = new HashMap<ShareType, ShareContentVO>();
		map.put(ShareType.common, content);
		new MenuBtnDialogUtils().setShare(activity, map);
		return activity;
	}

	@Test
	public void dialogOffersEveryTarget() {
		Activity activity = shareFrom(Robolectric.buildActivity(Activity.class).setup().get());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Every row of this grid's adapter is a ShareItemVO; the loop below collects their share
		// types in adapter order.
		GridView grid = dialog.findViewById(nf.framework.share.R.id.content_gridview);
		ListAdapter adapter = grid.getAdapter();
		List<ShareType> offered = new ArrayList<ShareType>();
		for (int i = 0; i < adapter.getCount(); i++) {
			offered.add(((ShareItemVO) adapter.getItem(i)).getShareType());
		}
		// List equality compares position by position, so a target added, dropped or moved in the
		// grid fails this check.
		assertEquals(Arrays.asList(ShareType.sina, ShareType.weixin, ShareType.weixin_friend, ShareType.yixin,
				ShareType.yixin_friend, ShareType.QQ, ShareType.QQ_Zone, ShareType.email), offered);
	}

	@Test
	public void weiboAnswerIsToastedAndClosesTheEntry() {
		Activity activity = shareFrom(Robolectric.buildActivity(Activity.class).setup().get());
		Intent answer = new Intent(activity, WeiboEntryActivity.class).putExtra("_weibo_resp_errcode", 1);
		// Setup creates the entry activity with the answer intent, and the assertions expect the
		// toast and the finish to have happened by then.
		WeiboEntryActivity entry = Robolectric.buildActivity(WeiboEntryActivity.class, answer).setup().get();
		assertEquals(activity.getString(nf.framework.share.R.string.weibosdk_toast_share_canceled),
				ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}

	/** A target whose client is missing (as the SDK stand-ins answer), after WeChat's registration broadcast. */
	@Test
	public void weixinWithoutItsClientSaysSo() {
		Activity activity = shareFrom(Robolectric.buildActivity(Activity.class).setup().get());
		// The registration receiver runs with an empty intent before the click.
		new cn.com.galvevio.share.weixin.AppRegister().onReceive(activity, new Intent());
		GridView grid = ShadowDialog.getLatestDialog().findViewById(nf.framework.share.R.id.content_gridview);
		// Position 1 is weixin in the order asserted above, with sina at 0; performItemClick needs
		// a row view, so one is built from the adapter.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertEquals(activity.getString(nf.framework.share.R.string.errcode_uninstall),
				ShadowToast.getTextOfLatestToast());
	}

	/** QQ sign-in: an empty answer fails; Weibo sign-in: a token is kept, a bare code is reported. */
	@Test
	public void qqAndWeiboSignInCallbacks() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		cn.com.galvevio.author.QQBaseUiListener qq = new cn.com.galvevio.author.QQBaseUiListener(activity);
		// Each onComplete shows a new alert, so the latest one is read after each call: an empty
		// object must give the failure title, one with an openid the success title.
		qq.onComplete(new org.json.JSONObject());
		assertEquals("登录失败", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		qq.onComplete(new org.json.JSONObject("{\"openid\":\"qq-7\"}"));
		assertEquals("登录成功", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		cn.com.galvevio.author.WeiboAuthorListener weibo = new cn.com.galvevio.author.WeiboAuthorListener(activity);
		android.os.Bundle token = new android.os.Bundle();
		token.putString("uid", "wb-1");
		token.putString("access_token", "wb-token");
		token.putString("expires_in", "3600");
		weibo.onComplete(token);
		// The token from the first bundle is read back by key from the com_weibo_sdk_android
		// preferences.
		assertEquals("wb-token", activity.getSharedPreferences("com_weibo_sdk_android", 0).getString("access_token", null));
		assertEquals(activity.getString(nf.framework.share.R.string.weibosdk_toast_auth_success),
				ShadowToast.getTextOfLatestToast());
		android.os.Bundle code = new android.os.Bundle();
		code.putString("code", "c-9");
		// This answer has a code but no token, so the failure toast carries the code after a line
		// break.
		weibo.onComplete(code);
		assertEquals(activity.getString(nf.framework.share.R.string.weibosdk_toast_auth_failed)
				+ "\nObtained the code: c-9", ShadowToast.getTextOfLatestToast());
		// The failed answer must leave the token stored by the first call in place.
		assertEquals("wb-token", activity.getSharedPreferences("com_weibo_sdk_android", 0).getString("access_token", null));
	}
}

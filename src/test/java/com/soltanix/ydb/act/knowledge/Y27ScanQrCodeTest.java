/*
 * Signs in user 1001, opens the knowledge screen and taps its title bar's right image. It then
 * picks the '扫一扫' row from the dialog that appears and checks that a CaptureActivity was started
 * for a result. The test hands the activity a result carrying 'handle:userInfo:1003' and waits for
 * the next started activity. That activity's URL must end with user 1001's token, and the page
 * SignInPage fetches for it must name the scanned user. listIn finds the dialog's list by a
 * depth-first search of its decor view.
 */
package com.soltanix.ydb.act.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenlevo.zxing.CaptureActivity;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;

import nf.framework.act.browser.InnerBrowserActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testsupport.FreshZzsSingletons;
import testsupport.ListRows;
import testsupport.RouteTo;
import testsupport.SeedUserSession;
import testsupport.SignInPage;
import testsupport.StandIn;
import testsupport.Wait;

/**
 * Y27: "扫一扫" from the knowledge tab's edit menu opens the scanner; a scanned server code (a
 * colleague's "my QR code") is resolved by the server and its page opened with the user's token.
 */
@RunWith(RobolectricTestRunner.class)
public class Y27ScanQrCodeTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
	}

	@Test
	public void scannedServerCodeOpensItsPage() throws Exception {
		SeedUserSession.signIn(1001);
		KnowledgeActivity kno = RouteTo.open(KnowledgeActivity.class, YdbIntentUtils::intentToKnowledgeAct);
		kno.findViewById(R.id.common_base_toptitle_right_img).performClick();
		ListView menu = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// Every row whose text contains the label is clicked, with header rows added to the
		// position as performItemClick expects.
		for (int i = 0; i < ListRows.items(menu).size(); i++) {
			if (ListRows.text(menu, i).contains("扫一扫")) {
				menu.performItemClick(null, menu.getHeaderViewsCount() + i, 0);
			}
		}
		ShadowActivity.IntentForResult scan = shadowOf(kno).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		// Takes one entry off the started-activity queue before the result is delivered, so the
		// peek below is not satisfied by an earlier start.
		shadowOf(kno).getNextStartedActivity();

		// Delivers RESULT_OK for the scan request, with the scanned text for user 1003 in the
		// 'intent-result' extra.
		shadowOf(kno).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("intent-result", "handle:userInfo:1003"));
		Wait.until("the page", () -> shadowOf(kno).peekNextStartedActivity() != null);
		String url = shadowOf(kno).getNextStartedActivity().getStringExtra(InnerBrowserActivity.INTENT_URL);
		assertTrue(url, url.endsWith("?acc=tk-doctor-1001"));
		assertTrue(SignInPage.show(url).contains("王强"));
	}

	/**
	 * Depth-first search that returns the first ListView under view, or null when there is none.
	 * The view itself is tested before its children.
	 */
	private static ListView listIn(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = listIn(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}

/*
 * Drives the detail screen's bottom menu through BottomMenuTaps: share by e-mail, copy link, open
 * the original and open the report page. Each action is checked through the started intent, the
 * clipboard or the toast, and the report page's address is then passed to SignInPage.show. A
 * second test opens an item without an original address and checks that the menu leaves that entry
 * out and moves later entries up.
 */
package com.jalnetor.zzs.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.jalnetor.zzs.R;

import nf.framework.act.browser.InnerBrowserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.BottomMenuTaps;
import testsupport.SeedUserSession;
import testsupport.SignInPage;
import testsupport.StandIn;
import testsupport.Wait;

/** Z9: the detail menu shares the item, copies its link, opens the original and the report page. */
@RunWith(RobolectricTestRunner.class)
public class Z9DetailMenuShareCopyReportTest {

	@Rule
	public StandIn server = new StandIn();

	@Test
	public void shareCopyOriginalAndReport() throws Exception {
		SeedUserSession.signIn(1003);
		ResourceDetailActivity detail = openLoaded(112, "临床指南解读 第12讲");

		BottomMenuTaps.pick(detail, "分享");
		GridView targets = (GridView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.content_gridview);
		// The e-mail target is taken to be the last item of the share grid, so adding a target
		// after it would change which one this test taps.
		int email = targets.getAdapter().getCount() - 1;
		shadowOf(targets).populateItems();
		targets.performItemClick(targets.getChildAt(email), email, email);
		// The started intent carries the mail intent in EXTRA_INTENT, the way Intent.createChooser
		// does, so the subject and text are read from that inner intent.
		Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("【分享】临床指南解读 第12讲", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Uses startsWith because the text continues past the summary line and the link.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(
				"心血管疾病诊疗指南要点解读（12）\nhttp://files.ydb.example/resource/112.html\n"));

		BottomMenuTaps.pick(detail, "复制链接");
		ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://files.ydb.example/resource/112.html", clip.getText().toString());
		assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());

		BottomMenuTaps.pick(detail, "原文");
		Intent original = shadowOf(detail).getNextStartedActivity();
		assertEquals(InnerBrowserActivity.class.getName(), original.getComponent().getClassName());
		assertEquals("http://files.ydb.example/origin/112.html", original.getStringExtra(InnerBrowserActivity.INTENT_URL));

		BottomMenuTaps.pick(detail, "纠错");
		Intent report = shadowOf(detail).getNextStartedActivity();
		assertEquals("纠错", report.getStringExtra(InnerBrowserActivity.INTENT_TITLE));
		// The report address carries the signed-in account in its acc parameter, so the expected
		// value depends on the user seeded above.
		assertEquals("http://files.ydb.example/mobile/iknow/feedback.html?acc=tk-doctor-1003",
				report.getStringExtra(InnerBrowserActivity.INTENT_URL));
		// The page SignInPage.show returns for that address is expected to contain the feedback
		// form's prompt.
		assertTrue(SignInPage.show(report.getStringExtra(InnerBrowserActivity.INTENT_URL)).contains("请写下您发现的错误"));
	}

	/** "Original" is offered only for an item with an original address. */
	@Test
	public void noOriginalWithoutReferenceUrl() {
		SeedUserSession.signIn(1003);
		ResourceDetailActivity detail = openLoaded(111, "临床指南解读 第11讲");
		GridView menu = BottomMenuTaps.open(detail);
		assertFalse(BottomMenuTaps.titles(menu).contains("原文"));
		// With 原文 absent, 复制链接 moves up to index 2 of the menu titles.
		assertEquals("复制链接", BottomMenuTaps.titles(menu).get(2));
	}

	/**
	 * Opens the item through Z6ItemDetailTabsTest.open and waits for the given title, so the
	 * loaded item is on screen before any menu is opened.
	 */
	static ResourceDetailActivity openLoaded(int id, String title) {
		ResourceDetailActivity detail = Z6ItemDetailTabsTest.open(id, "resource");
		TextView titleView = (TextView) detail.findViewById(R.id.resource_detail_main_title_view);
		Wait.until("detail", () -> title.equals(titleView.getText().toString()));
		return detail;
	}
}

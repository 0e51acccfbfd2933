/*
 * The inner browser is opened the way the app opens it: the helper runs on a bare activity, and
 * the intent it starts is replayed into a built InnerBrowserActivity whose loaded address and
 * title are checked.
 */
package nf.framework.act.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Z22: the inner browser, opened by IntentUtils.intentToInnerBrowserAct, loads the address it is
 * given under the given title (the session added to the address: Z22QuestionLinkTest).
 */
@RunWith(RobolectricTestRunner.class)
public class InnerBrowserActivityTest {

	@Test
	public void loadsTheGivenUrlUnderTheGivenTitle() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		String url = "http://web.ydb.example/feedback/ydb?acc=s-42";
		IntentUtils.intentToInnerBrowserAct(caller, "detail", "纠错", url, false);

		// The helper's intent is taken as it was fired, so the browser receives exactly the extras
		// the helper put in.
		Intent started = shadowOf(caller).getNextStartedActivity();
		InnerBrowserActivity browser = Robolectric.buildActivity(InnerBrowserActivity.class, started)
				.setup().get();

		WebView webView = browser.findViewById(R.id.common_web_main_web_view);
		// The address, query string included, must reach the web view unchanged.
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
		TextView title = browser.findViewById(R.id.common_base_top_title_textview);
		assertEquals("纠错", title.getText().toString());
	}
}

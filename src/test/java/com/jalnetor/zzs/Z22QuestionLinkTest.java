package com.jalnetor.zzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.jalnetor.zzs.act.LoginRegisterActivity;
import com.jalnetor.zzs.vo.ResourceDataVO;

import nf.framework.act.browser.InnerBrowserActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.FreshZzsSingletons;
import testsupport.SeedUserSession;
import testsupport.SignInPage;
import testsupport.StandIn;

/**
 * Z22 by the path the inner-browser test does not take: an item of type question opens in the
 * inner browser (IntentUtils.resourceDataIntentAct) with the user's session added to its address;
 * without a session the login page is opened as well.
 */
@RunWith(RobolectricTestRunner.class)
public class Z22QuestionLinkTest {

	@Rule
	public StandIn server = new StandIn();

	@Before
	public void fresh() {
		FreshZzsSingletons.reset();
	}

	private static Activity openQuestion(String url) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// As a list gives it: the server's item JSON.
		ResourceDataVO question = new Gson().fromJson("{\"itemId\":401,\"itemType\":\"question\",\"channelKey\":\"ydb\","
				+ "\"title\":\"临床调查问卷1\",\"url\":\"" + url + "\"}", ResourceDataVO.class);
		IntentUtils.resourceDataIntentAct(from, question);
		return from;
	}

	@Test
	public void aQuestionOpensWithTheSessionOrAsksToSignIn() throws Exception {
		SeedUserSession.signIn(1001);
		Activity from = openQuestion("http://files.ydb.example/question/401.html?from=app");
		Intent browser = shadowOf(from).getNextStartedActivity();
		assertEquals(InnerBrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://files.ydb.example/question/401.html?from=app&acc=tk-doctor-1001",
				browser.getStringExtra(InnerBrowserActivity.INTENT_URL));
		assertEquals("临床调查问卷1", browser.getStringExtra(InnerBrowserActivity.INTENT_TITLE));
		assertTrue(SignInPage.show(browser.getStringExtra(InnerBrowserActivity.INTENT_URL)).contains("用药习惯调查"));

		UserInfoSharepre.getInstance(from).ClearUserInfo();
		Activity signedOut = openQuestion("http://files.ydb.example/question/401.html");
		// Without a session only the login page opens, not the page without its token.
		assertEquals(LoginRegisterActivity.class.getName(),
				shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(signedOut).getNextStartedActivity());
	}
}

/*
 * Drives the app under Robolectric from the launcher intent through LoadingActivity, the first-use
 * guide and sign-in to the tab screen. It runs against the backend of the StandIn rule and a
 * hosted MQTT service. Each test resets the singletons, shapes the preferences or the backend's
 * data, calls launch and then follows started activities with NextScreen. Sign-in is driven by
 * calling the LoginActivity JS bridge methods directly, with answers produced by SignInPage.
 */
package com.soltanix.ydb.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.frame.InitDataParser;
import com.soltanix.im.mqtt.Connections;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.YdbConstant;
import com.soltanix.ydb.act.usercenter.widget.UserDataDbHelper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.FreshZzsSingletons;
import testsupport.MqttServiceHost;
import testsupport.NextScreen;
import testsupport.SeedUserSession;
import testsupport.SignInPage;
import testsupport.StandIn;
import testsupport.Wait;

/** Y1–Y3: the app started from its launcher, through the splash, the guide and sign-in, to the tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * Serves the backend the splash and the sign-in steps call; tests read its request log and
	 * edit its "server" object.
	 */
	@Rule
	public StandIn server = new StandIn();
	/**
	 * Hosts the MQTT service, so the splash and sign-in can open a chat connection whose client id
	 * the tests inspect.
	 */
	@Rule
	public MqttServiceHost mqtt = new MqttServiceHost();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void freshInstall() {
		// Runs before every test, so preferences such as the first-use flag and the stored session
		// start empty, as on a fresh install.
		FreshZzsSingletons.reset();
	}

	/** The launcher starts the splash; its checks run on a worker thread and it routes on. */
	private void launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, LoadingActivity.class);
		// setup drives the activity through create, start and resume. The routing happens later on
		// a worker thread, so nothing can be asserted about the next screen yet.
		Robolectric.buildActivity(LoadingActivity.class, launcher).setup();
		// Polls until the splash has started some activity; tests that need a specific screen then
		// take it with NextScreen.
		Wait.until("the splash to route on", () -> shadowOf(app).peekNextStartedActivity() != null);
	}

	private static String title(Activity screen) {
		// Reads the title from the shared top bar's text view, which has a com.jalnetor.zzs id
		// rather than an app id.
		return ((TextView) screen.findViewById(com.jalnetor.zzs.R.id.common_base_top_title_textview)).getText()
				.toString();
	}

	@Test
	public void freshInstallGoesFromSplashThroughGuideToLogin() {
		launch();
		// With no first-use flag set, the splash must still have asked serverCheck, imported
		// InitData, created the user database and asked for a chat connection before routing to
		// the guide.
		assertTrue(server.backend().log().contains("System/serverCheck"));
		assertTrue(new InitDataParser(app).isExistInitData());
		assertTrue(new UserDataDbHelper(app).isUserDbExist());
		assertNotNull("the splash asks the broker for a connection",
				Connections.getInstance(app).getConnections().values().iterator().next());

		UserGuideActivity guide = NextScreen.open(UserGuideActivity.class);
		ViewPager pager = guide.findViewById(R.id.pager);
		// The guide has three pages; only the last page's view has a click listener, which
		// lastPage finds after moving to index 2.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		lastPage(pager).performClick();

		LoginActivity login = NextScreen.open(LoginActivity.class);
		// Tapping the last guide page must clear the first-use flag, so a later launch skips the
		// guide.
		assertFalse(YdbAppSharePre.getInstance(app).IsfirstUseState());
		assertEquals("登录", title(login));
		WebView page = login.findViewById(R.id.common_web_main_web_view);
		// The login page URL carries the package name as softKey.
		assertEquals(YdbConstant.Url_Login + "?softKey=com.soltanix.ydb", page.getUrl());
	}

	private static View lastPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				return pager.getChildAt(i);
			}
		}
		// If no child has a listener, the last page is not among the pager's laid-out children,
		// and the test fails here.
		throw new AssertionError("the guide's last page is not shown");
	}

	@Test
	public void signingInOnTheLoginPageSavesTheSessionAndOpensTheTabs() throws Exception {
		// Marks the app as already used, so launch routes past the guide straight to login.
		YdbAppSharePre.getInstance(app).setUseState();
		launch();
		LoginActivity login = NextScreen.open(LoginActivity.class);
		WebView page = login.findViewById(R.id.common_web_main_web_view);

		// Robolectric runs no JavaScript, so the bridge method the page would call is invoked
		// directly with the JSON answer of a real login request.
		LoginActivity.LoginRegisterHostJsScope.getUserInfo(page, SignInPage.login("13800000001", "123456"));

		// Seed user 13800000001 is user 1001 with token tk-doctor-1001; the bridge must store
		// both, finish the login screen and start the tabs.
		assertEquals("tk-doctor-1001", UserInfoSharepre.getInstance(app).getSession());
		assertEquals(1001, UserInfoSharepre.getInstance(app).getUserId());
		assertTrue(login.isFinishing());
		NextScreen.intent(TabManagerActivity.class);
		// After sign-in, work continues in the background: the team list is requested and the chat
		// connection is replaced by one whose client id starts with "1001/".
		Wait.until("the log-in work to ask for the user's team",
				() -> server.backend().log().contains("TeacherSystem/getMyDoctorTeamList"));
		Wait.until("the chat connection to switch to the user", () -> Connections.getInstance(app).getConnections()
				.values().stream().anyMatch(c -> c.getClient().getClientId().startsWith("1001/")));
	}

	@Test
	public void theAddInfoPageLeadsANewUserToTheSecondRegisterStep() throws Exception {
		YdbAppSharePre.getInstance(app).setUseState();
		launch();
		LoginActivity login = NextScreen.open(LoginActivity.class);
		WebView page = login.findViewById(R.id.common_web_main_web_view);
		// A new user's second register step is opened with the mobile number as a query parameter,
		// as the page itself would.
		page.loadUrl(YdbConstant.Url_Second_Register + "?mobile=13912345678");
		assertTrue(SignInPage.show(page.getUrl()).contains("action=\"/Passport/register\""));
		// refusal checks the messages the register form gives for a missing password and for a
		// missing mobile number.
		assertEquals("请输入密码", SignInPage.refusal("Passport/register", "mobile=13912345678&password="));
		assertEquals("请输入手机号", SignInPage.refusal("Passport/register", "mobile=&password=abc123"));
		String user = SignInPage.register("13912345678", "abc123", "新医生");

		// A registration answer passed to the bridge signs the user in with the chosen nickname
		// and leads to RegSecondActivity instead of the tabs. The top bar's right image there
		// skips on to the tabs.
		LoginActivity.LoginRegisterHostJsScope.getUserInfo(page, user);

		assertTrue(UserInfoSharepre.getInstance(app).getLoginState());
		assertEquals("新医生", UserInfoSharepre.getInstance(app).getNickName());
		RegSecondActivity second = NextScreen.open(RegSecondActivity.class);
		assertEquals("申请导师", ((TextView) second.findViewById(R.id.res_second_main_btn)).getText().toString());
		second.findViewById(R.id.common_base_toptitle_right_img).performClick();
		NextScreen.intent(TabManagerActivity.class);
	}

	@Test
	public void theLoginPageOpensResetPasswordAndACompletedProfileEndsInTheTabs() throws Exception {
		YdbAppSharePre.getInstance(app).setUseState();
		launch();
		LoginActivity login = NextScreen.open(LoginActivity.class);
		WebView page = login.findViewById(R.id.common_web_main_web_view);

		// jumpFunction with "toForgetPasswordForm" does not load the reset page itself; it runs
		// the page's openUrl script with the reset URL.
		LoginActivity.LoginRegisterHostJsScope.jumpFunction(page, "toForgetPasswordForm");
		assertEquals("javascript:openUrl('" + YdbConstant.Url_getPwd + "');", page.getUrl());
		assertTrue(SignInPage.show(YdbConstant.Url_getPwd).contains("action=\"/Passport/resetPassword\""));
		assertEquals("请输入密码", SignInPage.refusal("Passport/resetPassword", "mobile=13800000003"));
		SignInPage.resetPassword("13800000003", "654321");
		// Reset the password, then log in with the new one to get the token that completeProfile
		// needs.
		String token = JsonParser.parseString(SignInPage.login("13800000003", "654321")).getAsJsonObject()
				.get("token").getAsString();

		page.loadUrl(YdbConstant.Url_Third_Register);
		assertTrue(SignInPage.show(page.getUrl()).contains("action=\"/UserInfo/updateDoctorInfo\""));
		// perfectSuccess stores the completed profile: user 1003 with the true name given,
		// finishes login and opens the tabs.
		LoginActivity.LoginRegisterHostJsScope.perfectSuccess(page, SignInPage.completeProfile(token, "赵敏"));

		assertEquals(1003, UserInfoSharepre.getInstance(app).getUserId());
		assertEquals("赵敏", UserInfoSharepre.getInstance(app).getUserInfo().getTrueName());
		assertTrue(login.isFinishing());
		NextScreen.intent(TabManagerActivity.class);
	}

	/** A notice the server holds: Quit, ShowMessage. */
	private void notice(String status, String titile, String msg) {
		// The checkStatus value picks the splash's route: "Quit" stops the app on the system
		// screen, and "ShowMessage" shows the text with a button to go on.
		JsonObject notice = new JsonObject();
		notice.addProperty("checkStatus", status);
		// The key is spelled "titile", as the server's notice format is read here.
		notice.addProperty("titile", titile);
		notice.addProperty("msg", msg);
		// Placed on the backend before launch, so the splash's serverCheck answer carries this
		// notice.
		server.backend().object("server").add("notice", notice);
	}

	@Test
	public void aServerCheckAnsweringQuitShowsItsMessageOnTheSystemScreen() {
		// A Quit notice routes the splash to YdbSystemActivity, which shows its title and message
		// and does not go on.
		notice("Quit", "停机维护", "服务器维护中，请稍后再来");
		launch();

		YdbSystemActivity system = NextScreen.open(YdbSystemActivity.class);
		assertEquals("停机维护", ((TextView) system.findViewById(com.jalnetor.zzs.R.id.sys_update_main_titleview))
				.getText().toString());
		assertEquals("服务器维护中，请稍后再来",
				((TextView) system.findViewById(com.jalnetor.zzs.R.id.sys_update_main_contentview)).getText()
						.toString());
	}

	@Test
	public void aNewDataPackIsDownloadedAndUnpackedBeforeTheAppGoesOn() throws Exception {
		ByteArrayOutputStream pack = new ByteArrayOutputStream();
		// Builds in memory a zip holding one update.Info that declares updatePackageVersion 2.
		try (ZipOutputStream zip = new ZipOutputStream(pack)) {
			zip.putNextEntry(new ZipEntry("InitData/data/update.Info"));
			zip.write("{\"deviceOSType\": \"android\", \"softKey\": \"com.soltanix.ydb\", \"updatePackageVersion\": 2, \"softVersion\": 1}"
					.getBytes(StandardCharsets.UTF_8));
		}
		// A packVersion of 2 together with a packUrl served by the backend makes the splash show
		// the updating screen and download the zip.
		server.backend().object("server").addProperty("packVersion", 2);
		server.backend().object("server").addProperty("packUrl",
				server.backend().storeFile("initdata.zip", pack.toByteArray()));
		launch();

		YdbSystemActivity system = NextScreen.open(YdbSystemActivity.class);
		assertEquals("应用更新中...", ((TextView) system.findViewById(com.jalnetor.zzs.R.id.sys_update_main_titleview))
				.getText().toString());
		// The download and unpacking finish on another thread; the activity started afterwards
		// marks the end.
		Wait.until("the data pack to be unpacked", () -> shadowOf(app).peekNextStartedActivity() != null);
		// The local version now reads 2, showing the unpacked update.Info replaced the local one;
		// with the first-use flag unset, the app goes on to the guide.
		assertEquals(2, new InitDataParser(app).getLocalSoftVersionVO().getUpdatePackageVersion());
		NextScreen.intent(UserGuideActivity.class);
	}

	@Test
	public void aServerMessageIsShownAndTheUserGoesOnAfterReadingIt() {
		notice("ShowMessage", "通知", "新版本功能介绍");
		launch();

		YdbSystemActivity system = NextScreen.open(YdbSystemActivity.class);
		TextView button = system.findViewById(com.jalnetor.zzs.R.id.sys_update_main_btn);
		assertEquals("了解了", button.getText().toString());
		button.performClick();
		// The button's click goes on to the update check, which runs before routing to the guide.
		Wait.until("the update check", () -> shadowOf(app).peekNextStartedActivity() != null);
		NextScreen.intent(UserGuideActivity.class);
	}

	@Test
	public void aReturningSignedInUserGoesStraightToTheFiveTabs() {
		YdbAppSharePre.getInstance(app).setUseState();
		// With the first-use flag set and a stored session for user 1001, the splash goes straight
		// to the tab screen, skipping the guide and login.
		SeedUserSession.signIn(1001);
		launch();

		TabManagerActivity tabs = NextScreen.open(TabManagerActivity.class);
		TabHost host = ((TabActivity) tabs).getTabHost();
		// Robolectric's TabHost keeps each tab's spec and starts no tab activity: each tab's
		// activity is opened here from the intent its tab holds.
		String[] titles = { "消息", "导师墙", "知识", "同行圈", "我的" };
		// Tab tags are "0" to "4" in the order of titles; each indicator's label must match, and
		// each tab's activity must open without finishing itself.
		for (int i = 0; i < titles.length; i++) {
			TabHost.TabSpec tab = shadowOf(host).getSpecByTag(String.valueOf(i));
			TextView label = shadowOf(tab).getIndicatorAsView().findViewById(R.id.tab_item_text);
			assertEquals(titles[i], label.getText().toString());
			Intent content = shadowOf(tab).getContentAsIntent();
			// The tab intent names its activity class; activityClass loads that class so
			// Robolectric can build it from the intent.
			Activity screen = Robolectric.buildActivity(activityClass(content), content).setup().get();
			assertFalse(titles[i] + " closed itself", screen.isFinishing());
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// A class named by a tab intent that cannot be loaded fails the test.
			throw new AssertionError(e);
		}
	}
}

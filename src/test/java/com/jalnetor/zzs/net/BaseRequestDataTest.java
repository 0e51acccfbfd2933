/*
 * Drives ActiveRequestData and FavoriteRequestData against a LocalServer. Each test sets the
 * server's canned answer, runs the request with excute and waits until the Recorder has seen
 * complete. It then checks the call order, the handler's fields, and the URL and form the server
 * received. Success gives pre, success, complete; a refusal, an unreadable body or no server gives
 * pre, failure, complete with a message. An expired token or a signed-out user clears the session
 * and starts LoginRegisterActivity.
 */
package com.jalnetor.zzs.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.act.LoginRegisterActivity;
import com.jalnetor.zzs.db4o.FavoriteDataDb4oHelper;
import com.jalnetor.zzs.vo.ActiveDataVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.http.LocalServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Request classes from a screen: what they post, and how the answer reaches the screen's handler
 * on the UI thread.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestDataTest {

	/** Records the handler calls in order. */
	static class Recorder<T> implements AbsUIResquestHandler<T> {
		/**
		 * Each callback appends its name here, so a test can compare the exact order, e.g. pre,
		 * success, complete.
		 */
		final List<String> calls = new ArrayList<>();
		/**
		 * Last values passed to the success or failure callback; they keep their defaults when
		 * that callback never runs.
		 */
		T object;
		boolean flag;
		String failureMsg;

		@Override
		public void onPreExcute(AbsBaseRequestData<?> request) {
			calls.add("pre");
		}

		@Override
		public void onSuccessPostExecute(AbsBaseRequestData<?> request, T object, boolean flag) {
			calls.add("success");
			this.object = object;
			this.flag = flag;
		}

		@Override
		public void onFailurePostExecute(AbsBaseRequestData<?> request, String failureMsg) {
			calls.add("failure");
			this.failureMsg = failureMsg;
		}

		@Override
		public void onCompleteExcute(AbsBaseRequestData<?> request) {
			calls.add("complete");
		}
	}

	private LocalServer server;
	private Activity activity;

	@Before
	public void signIn() throws Exception {
		// A new server for each test, so its answer and received list start empty; stopServer
		// closes it.
		server = new LocalServer();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UserInfoSharepre.uiu = null;
		// Nulling both cached singletons makes them rebuild for the user saved next, so no earlier
		// test's user or favourites file carries over.
		FavoriteDataDb4oHelper.favoriteDataDb4oHelper = null;
		UserInfoSharepre.getInstance(activity)
				.SaveUserInfo("{\"userID\":5,\"mobile\":\"13800000000\",\"tokenKey\":\"tk-5\"}");
	}

	@After
	public void stopServer() {
		server.close();
	}

	@Test
	public void activeListReachesTheScreenAndStaysReadableOffline() throws Exception {
		server.answer = "{\"result\":true,\"hasNext\":true,\"retObj\":[{\"itemId\":11,"
				+ "\"itemType\":\"active\",\"channelKey\":\"ch1\",\"title\":\"Suturing workshop\"}]}";
		Recorder<List<ActiveDataVO>> handler = new Recorder<>();
		ActiveRequestData request = new ActiveRequestData(activity, "ch1");
		// requestActiveData sets up the request and excute starts it; the callbacks arrive later,
		// so nothing is checked until complete is recorded.
		request.requestActiveData(handler, 0);
		request.excute();
		LocalServer.waitFor(() -> handler.calls.contains("complete"));

		assertEquals(Arrays.asList("pre", "success", "complete"), handler.calls);
		// The flag comes out true for this answer, which has hasNext true.
		assertTrue(handler.flag);
		assertEquals(11, handler.object.get(0).getItemId());
		LocalServer.Received sent = server.received.get(0);
		assertEquals("http://api.ydb.example/PublicResource/getActiveList", sent.url);
		// Wrapping both sides in a TreeMap makes field order irrelevant; the form holds exactly
		// channelKey and the page index as text.
		assertEquals(new TreeMap<>(Map.of("channelKey", "ch1", "pageIndex", "0")), sent.form());

		// With the server stopped, a new request for the same channel still reads the list from
		// its cache, so the successful answer was stored.
		server.stop();
		List<ActiveDataVO> cached = new ActiveRequestData(activity, "ch1").getDataFromCache();
		assertEquals("Suturing workshop", cached.get(0).getTitle());
	}

	@Test
	public void refusedFavouriteShowsTheServersMessage() throws Exception {
		// With result false, the failure callback gets errMsg exactly as sent.
		server.answer = "{\"result\":false,\"errMsg\":\"已经收藏过了\",\"errorCode\":\"FAV_EXISTS\"}";
		Recorder<Boolean> handler = new Recorder<>();
		FavoriteRequestData request = new FavoriteRequestData(activity);
		request.favResourceRequestData("ch1", ItemTypeEnum.resource, 7, true, handler);
		request.excute();
		LocalServer.waitFor(() -> handler.calls.contains("complete"));

		assertEquals(Arrays.asList("pre", "failure", "complete"), handler.calls);
		assertEquals("已经收藏过了", handler.failureMsg);
		LocalServer.Received sent = server.received.get(0);
		assertEquals("http://api.ydb.example/User/fav", sent.url);
		// Favourites post a URL-encoded form; tokenKey is the saved user's token, module comes
		// from the item type, and tag is sent as well.
		assertTrue(sent.contentType.startsWith("application/x-www-form-urlencoded"));
		assertEquals(new TreeMap<>(Map.of("channelKey", "ch1", "module", "resource",
				"itemId", "7", "tag", "default", "tokenKey", "tk-5")), sent.form());
		// An ordinary refusal leaves the user signed in, unlike the INVALID_TOKENKEY case.
		assertTrue(UserInfoSharepre.getInstance(activity).getLoginState());

		// A refusal without a message gets the one its code maps to; a word code maps as unreadable.
		server.answer = "{\"result\":false,\"errorCode\":\"NOT_FOUND\"}";
		Recorder<Boolean> unexplained = new Recorder<>();
		FavoriteRequestData again = new FavoriteRequestData(activity);
		again.favResourceRequestData("ch1", ItemTypeEnum.resource, 7, true, unexplained);
		assertEquals("网络连接异常", run(again, unexplained).failureMsg);
	}

	/** The device's task list as it is with the caller on top (the login jump reads it). */
	private void callerOnTop() {
		// Only one task is reported, so the top activity seen by the login jump is always the test
		// activity.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = activity.getComponentName();
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(top));
	}

	/**
	 * Starts the request and waits until complete is recorded, then returns the same handler so
	 * its calls and failureMsg can be read inline.
	 */
	private <T> Recorder<T> run(AbsBaseRequestData<T> request, Recorder<T> handler) throws Exception {
		request.excute();
		LocalServer.waitFor(() -> handler.calls.contains("complete"));
		return handler;
	}

	@Test
	public void expiredTokenSignsOutAndOpensLogin() throws Exception {
		callerOnTop();
		// The errorCode INVALID_TOKENKEY makes the request sign the user out, as well as pass
		// errMsg to the handler.
		server.answer = "{\"result\":false,\"errMsg\":\"登录已过期\",\"errorCode\":\"INVALID_TOKENKEY\"}";
		Recorder<Boolean> handler = new Recorder<>();
		FavoriteRequestData request = new FavoriteRequestData(activity);
		request.favResourceRequestData("ch1", ItemTypeEnum.resource, 7, false, handler);
		request.excute();
		LocalServer.waitFor(() -> handler.calls.contains("complete"));

		assertEquals("登录已过期", handler.failureMsg);
		assertFalse(UserInfoSharepre.getInstance(activity).getLoginState());
		assertNull(UserInfoSharepre.getInstance(activity).getSession());
		assertEquals(LoginRegisterActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signedOutUserSendsNothingAndIsSentToLogin() throws Exception {
		callerOnTop();
		// With the saved user cleared there is no token, so the request must not be posted at all.
		UserInfoSharepre.getInstance(activity).ClearUserInfo();
		Recorder<Boolean> handler = new Recorder<>();
		FavoriteRequestData request = new FavoriteRequestData(activity);
		request.favResourceRequestData("ch1", ItemTypeEnum.resource, 7, true, handler);
		request.excute();
		Thread.sleep(500); // time enough for a request that should not be sent to arrive
		LocalServer.waitFor(() -> true);

		// Only complete is reported: neither pre nor failure runs.
		assertEquals(Arrays.asList("complete"), handler.calls);
		assertTrue(server.received.isEmpty());
		assertEquals(LoginRegisterActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unreadableOrMissingAnswerGivesTheNetworkMessage() throws Exception {
		// A body that is not JSON is reported exactly like a failed connection, with the same
		// network message.
		server.answer = "<html>502 Bad Gateway</html>";
		ActiveRequestData garbled = new ActiveRequestData(activity, "ch1");
		Recorder<List<ActiveDataVO>> first = new Recorder<>();
		garbled.requestActiveData(first, 0);
		assertEquals(Arrays.asList("pre", "failure", "complete"), run(garbled, first).calls);
		assertEquals("网络连接异常", first.failureMsg);

		// Stopping the server makes the connection itself fail, and the outcome is identical.
		server.stop();
		ActiveRequestData offline = new ActiveRequestData(activity, "ch1");
		Recorder<List<ActiveDataVO>> second = new Recorder<>();
		offline.requestActiveData(second, 0);
		assertEquals(Arrays.asList("pre", "failure", "complete"), run(offline, second).calls);
		assertEquals("网络连接异常", second.failureMsg);
	}
}

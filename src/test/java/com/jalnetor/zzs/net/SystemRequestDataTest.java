/*
 * Checks SystemRequestData.requestSystemDataVO, which returns its result directly instead of
 * through a handler. It posts a form to the serverCheck path and maps retObj to a ServerCheckInfo.
 * With the server stopped it returns null rather than throwing.
 */
package com.jalnetor.zzs.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import com.jalnetor.zzs.vo.ServerCheckInfo;
import java.util.Map;
import nf.framework.core.http.LocalServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server check is a synchronous form POST; its answer is parsed, and no server means null. */
@RunWith(RobolectricTestRunner.class)
public class SystemRequestDataTest {

	private LocalServer server;

	@After
	public void stopServer() {
		server.close();
	}

	@Test
	public void serverCheckPostsTheDeviceAndReadsTheAnswer() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		server = new LocalServer();
		server.answer = "{\"result\":true,\"retObj\":{\"msg\":\"维护中\",\"titile\":\"通知\"}}";

		ServerCheckInfo info = new SystemRequestData(app).requestSystemDataVO();

		assertEquals("维护中", info.getMsg());
		LocalServer.Received sent = server.received.get(0);
		assertEquals("http://api.ydb.example/System/serverCheck", sent.url);
		Map<String, String> form = sent.form();
		assertEquals(app.getPackageName(), form.get("softKey"));
		// deviceOS is the word android followed by the running release. The form has four fields
		// in all, one of them softKey, the package name.
		assertEquals("android" + android.os.Build.VERSION.RELEASE, form.get("deviceOS"));
		assertEquals(4, form.size());

		server.stop();
		assertNull(new SystemRequestData(app).requestSystemDataVO());
	}
}

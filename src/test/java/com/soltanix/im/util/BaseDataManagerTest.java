/*
 * Signs in user 5 with a token, writes a small picture to the cache directory, and sends it
 * through BaseDataManager.getHttpResponse to a LocalServer that records each request and answers
 * with a fixed JSON body. The test then checks the status code and that parserPath returns the
 * path held in the answer's retObj array. It also checks that the recorded request is a multipart
 * form carrying the user id, the type chat and the file part, closed by the final boundary.
 */
package com.soltanix.im.util;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.jalnetor.zzs.UserInfoSharepre;
import java.io.File;
import java.nio.file.Files;
import nf.framework.core.http.LocalServer;
import nf.framework.core.http.ResponseData;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A chat upload reaches the upload server as multipart, and the stored file's path comes back. */
@RunWith(RobolectricTestRunner.class)
public class BaseDataManagerTest {

	/**
	 * Assigned inside the test and closed by stopServer after it, so each test gets its own
	 * request recorder.
	 */
	private LocalServer server;

	@After
	public void stopServer() {
		server.close();
	}

	@Test
	public void chatPictureIsUploadedAsMultipart() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Clears the static uiu before saving, so user state left by an earlier test in the same
		// JVM does not carry over.
		UserInfoSharepre.uiu = null;
		// The saved userID 5 is what the upload must send as the userId form field, as asserted
		// below.
		UserInfoSharepre.getInstance(app).SaveUserInfo("{\"userID\":5,\"tokenKey\":\"tk-5\"}");
		File picture = new File(app.getCacheDir(), "case.jpg");
		Files.write(picture.toPath(), "jpeg-bytes".getBytes(UTF_8));
		server = new LocalServer();
		// The answer is fixed before the call: getHttpResponse receives it, and parserPath must
		// pick "chat/5/case.jpg" out of retObj.
		server.answer = "{\"result\":true,\"retObj\":[\"chat/5/case.jpg\"]}";

		ResponseData response = BaseDataManager.getHttpResponse(app, picture.getPath());

		assertEquals(200, response.getResponseCode());
		assertEquals("chat/5/case.jpg", BaseDataManager.parserPath(response.getResponse()));
		LocalServer.Received sent = server.received.get(0);
		assertEquals("http://upload.example/uploadFiles.do", sent.url);
		// The boundary is everything after "boundary=", which is 9 characters long; the last
		// assertion uses it to require the closing delimiter "--boundary--" plus CRLF at the very
		// end.
		String boundary = sent.contentType.substring(sent.contentType.indexOf("boundary=") + 9);
		assertTrue(sent.contentType.startsWith("multipart/form-data"));
		// Each text part carries its own Content-Type header, a blank line, the value and a CRLF
		// before the next delimiter.
		assertTrue(sent.body.contains("name=\"userId\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n5\r\n"));
		assertTrue(sent.body.contains("name=\"type\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\nchat\r\n"));
		assertTrue(sent.body.contains("name=\"uploadFile\"; filename=\"case.jpg\"\r\nContent-Type: image/jpeg\r\n\r\njpeg-bytes\r\n"));
		assertTrue(sent.body.endsWith("--" + boundary + "--\r\n"));
	}
}

package testsupport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Plays the stand-in sign-in pages, whose script Robolectric does not run: the page posts its
 * form to the sign-in service (the backend stand-in, reached through the JVM's HTTP proxy) and
 * hands the user JSON it answers to the app's JS bridge. Robolectric's WebView loads no page:
 * show fetches what a web screen would show.
 */
public final class SignInPage {

	private SignInPage() {
	}

	/** What the login page gets for a mobile and password: the user JSON. */
	public static String login(String mobile, String password) throws IOException {
		return post("Passport/login", "mobile=" + enc(mobile) + "&password=" + enc(password));
	}

	/**
	 * What the register page gets for a new account, the name as true name and nickname: the new
	 * user's JSON.
	 */
	public static String register(String mobile, String password, String name) throws IOException {
		return post("Passport/register", "mobile=" + enc(mobile) + "&password=" + enc(password) + "&trueName="
				+ enc(name) + "&nickName=" + enc(name));
	}

	/** What the reset-password page posts: the account's new password. */
	public static void resetPassword(String mobile, String password) throws IOException {
		post("Passport/resetPassword", "mobile=" + enc(mobile) + "&password=" + enc(password));
	}

	/** What the complete-profile page gets for the signed-in user's true name: the user JSON. */
	public static String completeProfile(String token, String trueName) throws IOException {
		return post("UserInfo/updateDoctorInfo", "tokenKey=" + enc(token) + "&trueName=" + enc(trueName));
	}

	/** The page at the address, as a web screen loads it from the stand-in (an error page too). */
	public static String show(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The message a page shows when the sign-in service refuses its form. */
	public static String refusal(String path, String form) throws IOException {
		JsonObject answer = answer(path, form);
		assertFalse("accepted: " + answer, answer.get("result").getAsBoolean());
		return answer.get("errMsg").getAsString();
	}

	private static String post(String path, String form) throws IOException {
		JsonObject answer = answer(path, form);
		assertTrue("sign-in refused: " + answer, answer.get("result").getAsBoolean());
		return answer.get("retObj").toString();
	}

	private static JsonObject answer(String path, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://passport.ydb.example/" + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	private static String enc(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}

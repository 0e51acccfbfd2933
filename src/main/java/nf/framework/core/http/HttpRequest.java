package nf.framework.core.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

import nf.framework.core.exception.LogUtil;

/**
 * One HTTP exchange at a time over HttpURLConnection: GET, form POST and multipart POST with
 * files. Each call blocks, so none belongs on the UI thread. After a call getResponseCode() holds
 * the HTTP status, or -1 when no answer came.
 */
public class HttpRequest {

	private static final String Charset = "UTF-8";
	private static final String Line_End = "\r\n";
	private static final int Default_ConnectOutTime = 15000;
	private static final int Default_ReadOutTime = 30000;

	private int connectOutTime = Default_ConnectOutTime;
	private int readOutTime = Default_ReadOutTime;
	private int responseCode = -1;
	/** The connection in flight, so that abort() can close it from another thread. */
	private volatile HttpURLConnection mConnection;

	/**
	 * The caller's context; sending needs nothing from it.
	 */
	public HttpRequest(Context context) {
	}

	/**
	 * 连接超时(毫秒), used by the next request.
	 */
	public void setConnectOutTime(int connectOutTime) {
		this.connectOutTime = connectOutTime;
	}

	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * Posts params and files as multipart/form-data: each param a text part, each file a part
	 * named by its key with the file's own name. Returns the response body, or null when the
	 * server could not be reached or a file could not be read; the status is in
	 * getResponseCode().
	 */
	public String postParamAndFile(String url, Map<String, String> params,
			Map<String, File> files) {
		try {
			return postFiles(url, params, files);
		} catch (IOException e) {
			LogUtil.e("HttpRequest", "postParamAndFile " + url + ": " + e);
			return null;
		}
	}

	String get(String url) throws IOException {
		return send(url, null, null);
	}

	/**
	 * Form POST (application/x-www-form-urlencoded). A null value is sent as an empty one.
	 */
	String post(String url, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), Charset)).append('=');
				if (entry.getValue() != null) {
					body.append(URLEncoder.encode(entry.getValue(), Charset));
				}
			}
		}
		return send(url, "application/x-www-form-urlencoded; charset=" + Charset,
				body.toString().getBytes(Charset));
	}

	String postFiles(String url, Map<String, String> params,
			Map<String, File> files) throws IOException {
		String boundary = "----NFFormBoundary" + Long.toHexString(System.nanoTime());
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				writeText(body, "--" + boundary + Line_End);
				writeText(body, "Content-Disposition: form-data; name=\""
						+ entry.getKey() + "\"" + Line_End);
				writeText(body, "Content-Type: text/plain; charset=" + Charset
						+ Line_End + Line_End);
				writeText(body, entry.getValue() == null ? "" : entry.getValue());
				writeText(body, Line_End);
			}
		}
		if (files != null) {
			for (Map.Entry<String, File> entry : files.entrySet()) {
				File file = entry.getValue();
				String contentType = URLConnection.guessContentTypeFromName(file.getName());
				writeText(body, "--" + boundary + Line_End);
				writeText(body, "Content-Disposition: form-data; name=\""
						+ entry.getKey() + "\"; filename=\"" + file.getName() + "\""
						+ Line_End);
				writeText(body, "Content-Type: "
						+ (contentType == null ? "application/octet-stream" : contentType)
						+ Line_End + Line_End);
				InputStream in = new FileInputStream(file);
				try {
					copy(in, body);
				} finally {
					in.close();
				}
				writeText(body, Line_End);
			}
		}
		writeText(body, "--" + boundary + "--" + Line_End);
		return send(url, "multipart/form-data; boundary=" + boundary, body.toByteArray());
	}

	/**
	 * Closes the connection in flight, if any; the blocked call then ends with an IOException.
	 */
	void abort() {
		HttpURLConnection connection = mConnection;
		if (connection != null) {
			connection.disconnect();
		}
	}

	/**
	 * Sends body as POST when it is not null, else GET. The body of an error status (400 and
	 * above) is read from the error stream.
	 */
	private String send(String url, String contentType, byte[] body) throws IOException {
		responseCode = -1;
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		mConnection = connection;
		try {
			connection.setConnectTimeout(connectOutTime);
			connection.setReadTimeout(readOutTime);
			connection.setUseCaches(false);
			if (body != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}
			responseCode = connection.getResponseCode();
			InputStream in = responseCode >= HttpURLConnection.HTTP_BAD_REQUEST ? connection
					.getErrorStream() : connection.getInputStream();
			if (in == null) {
				return null;
			}
			try {
				ByteArrayOutputStream result = new ByteArrayOutputStream();
				copy(in, result);
				return result.toString(Charset);
			} finally {
				in.close();
			}
		} finally {
			mConnection = null;
			connection.disconnect();
		}
	}

	private static void writeText(OutputStream out, String text) throws IOException {
		out.write(text.getBytes(Charset));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}
}

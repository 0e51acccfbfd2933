package nf.framework.core.http;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.exception.LogUtil;

import org.apache.commons.httpclient.NameValuePair;

/**
 * Base of the synchronous services: each call blocks until the answer is in, so it must run off
 * the UI thread.
 */
public abstract class AbstractHttpService {

	private static final String TAG = "AbstractHttpService";

	private final HttpRequest httpRequest;

	public AbstractHttpService(Context context) {
		httpRequest = new HttpRequest(context);
	}

	/**
	 * Posts params form-encoded to url and returns the response body; null when the server could
	 * not be reached or did not answer with HTTP 200.
	 */
	protected String getDataByHttp(String url, List<NameValuePair> params) {
		Map<String, String> paramMap = new LinkedHashMap<String, String>();
		if (params != null) {
			for (NameValuePair pair : params) {
				paramMap.put(pair.getName(), pair.getValue());
			}
		}
		try {
			String response = httpRequest.post(url, paramMap);
			if (httpRequest.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtil.e(TAG, url + ": HTTP " + httpRequest.getResponseCode());
				return null;
			}
			return response;
		} catch (IOException e) {
			LogUtil.e(TAG, url + ": " + e);
			return null;
		}
	}
}

package nf.framework.core.http;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.Map;

import nf.framework.core.exception.LogUtil;

/**
 * Asynchronous request engine. A subclass fills its parameters in requestDataFromNet, then the
 * caller starts it with excute(): the request runs on its own worker thread and the outcome goes
 * to getHttpRequestInterface() on that thread.
 * <p>
 * With isCacheData on, every answered response is also kept whole in the file named by
 * getCacheFileName(), so that getDataFromCache() can show the last data while the network is
 * away.
 */
public abstract class AbsBaseRequestData<T> {

	private static final String TAG = "AbsBaseRequestData";
	private static final String Cache_Charset = "UTF-8";

	/** 网络连接异常: the server could not be reached or the connection broke */
	public static final int Error_Net_Exception = 1001;
	/** 网络连接超时 */
	public static final int Error_Net_Timeout = 1002;
	/** 请求已取消 (cancel()); the UI layer shows no message for it */
	public static final int Error_Cancel = 1004;

	protected Context mcontext;
	private final boolean isCacheData;
	private volatile boolean isInterrupt = false;
	private final HttpRequest mNetworkRequest;

	public AbsBaseRequestData(Context mcontext, boolean isCacheData) {
		this.mcontext = mcontext;
		this.isCacheData = isCacheData;
		this.mNetworkRequest = new HttpRequest(mcontext);
	}

	/**
	 * Prepares the request from map and keeps the handler; excute() then sends it.
	 */
	public abstract void requestDataFromNet(Map<String, String> map,
			AbsUIResquestHandler<T> absUIResquestHandler);

	/**
	 * Address, parameters and callbacks of the request; asked for once per excute().
	 */
	public abstract HttpRequestInterface getHttpRequestInterface();

	/** 解析数据 */
	protected abstract T resolveJsonToObject(String jsonData);

	/** 缓存文件名, null or empty for a request that keeps no cache */
	protected abstract String getCacheFileName();

	/** 读取缓存数据 */
	public abstract T getDataFromCache();

	/**
	 * Sends the request on a new worker thread. Nothing is sent, and no callback comes, once the
	 * request is interrupted (setInterrupt(true) or cancel()).
	 */
	public void excute() {
		if (isInterrupt) {
			return;
		}
		final HttpRequestInterface requestInterface = getHttpRequestInterface();
		if (requestInterface == null) {
			return;
		}
		Thread worker = new Thread(new Runnable() {

			@Override
			public void run() {
				doRequest(requestInterface);
			}
		}, getClass().getSimpleName());
		worker.start();
	}

	/**
	 * Stops the request: one not yet sent is never sent, and one in flight is closed and ends
	 * with onRequestFailured(Error_Cancel, ...) instead of its response.
	 */
	public void cancel() {
		setInterrupt(true);
		mNetworkRequest.abort();
	}

	public void setInterrupt(boolean isInterrupt) {
		this.isInterrupt = isInterrupt;
	}

	/**
	 * The connection settings of this request, e.g. its connect timeout.
	 */
	public HttpRequest getmNetworkRequest() {
		return mNetworkRequest;
	}

	/**
	 * The last response kept for getCacheFileName(), or null when there is none.
	 */
	protected String getCacheStr() {
		File cacheFile = getCacheFile();
		if (cacheFile == null || !cacheFile.exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(cacheFile);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				return out.toString(Cache_Charset);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			LogUtil.e(TAG, "read cache " + cacheFile + ": " + e);
			return null;
		}
	}

	/**
	 * 清除缓存: deletes the file kept for getCacheFileName().
	 */
	public void clearCacheData() {
		File cacheFile = getCacheFile();
		if (cacheFile != null && cacheFile.exists()) {
			cacheFile.delete();
		}
	}

	private File getCacheFile() {
		String cacheFileName = getCacheFileName();
		if (TextUtils.isEmpty(cacheFileName)) {
			return null;
		}
		return new File(mcontext.getCacheDir(), cacheFileName);
	}

	/**
	 * Written to a temporary file first and then renamed, so a reader never sees half a response.
	 */
	private void saveCacheStr(String responseData) {
		File cacheFile = getCacheFile();
		if (cacheFile == null) {
			return;
		}
		File tempFile = new File(cacheFile.getPath() + ".tmp");
		try {
			cacheFile.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(tempFile);
			try {
				out.write(responseData.getBytes(Cache_Charset));
			} finally {
				out.close();
			}
			if (!tempFile.renameTo(cacheFile)) {
				tempFile.delete();
			}
		} catch (IOException e) {
			LogUtil.e(TAG, "write cache " + cacheFile + ": " + e);
		}
	}

	/**
	 * Runs on the worker thread: GET for a plain HttpRequestInterface, form POST for
	 * HttpPostRequestInterface, multipart for HttpPostFilesRequestInterface. Only an HTTP 200
	 * answer reaches onRequestCompleted (and the cache).
	 */
	private void doRequest(HttpRequestInterface requestInterface) {
		if (isInterrupt) {
			return;
		}
		String url = requestInterface.buildUrl();
		String responseData;
		try {
			if (requestInterface instanceof HttpPostFilesRequestInterface) {
				HttpPostFilesRequestInterface filesRequest = (HttpPostFilesRequestInterface) requestInterface;
				responseData = mNetworkRequest.postFiles(url,
						filesRequest.getPostParamMap(),
						filesRequest.getPostFilesMap());
			} else if (requestInterface instanceof HttpPostRequestInterface) {
				responseData = mNetworkRequest.post(url,
						((HttpPostRequestInterface) requestInterface)
								.getPostParamMap());
			} else {
				responseData = mNetworkRequest.get(url);
			}
		} catch (SocketTimeoutException e) {
			onRequestEnded(requestInterface, Error_Net_Timeout, "网络连接超时");
			return;
		} catch (IOException e) {
			LogUtil.e(TAG, url + ": " + e);
			onRequestEnded(requestInterface, Error_Net_Exception, "网络连接异常");
			return;
		}
		int responseCode = mNetworkRequest.getResponseCode();
		if (responseCode != HttpURLConnection.HTTP_OK) {
			onRequestEnded(requestInterface, responseCode, "服务器响应异常(" + responseCode + ")");
			return;
		}
		if (isInterrupt) {
			requestInterface.onRequestFailured(Error_Cancel, "请求已取消");
			return;
		}
		if (isCacheData && !TextUtils.isEmpty(responseData)) {
			saveCacheStr(responseData);
		}
		requestInterface.onRequestCompleted(responseData);
	}

	/** A failure caused by cancel() is reported as Error_Cancel. */
	private void onRequestEnded(HttpRequestInterface requestInterface,
			int errorCode, String errorMsg) {
		if (isInterrupt) {
			requestInterface.onRequestFailured(Error_Cancel, "请求已取消");
		} else {
			requestInterface.onRequestFailured(errorCode, errorMsg);
		}
	}
}

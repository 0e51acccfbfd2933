/*
 * Base for the app's POST requests: it holds the parameter map and UI handler for the current
 * request, attaches the session token when asked, and turns each response into a BaseResultVO.
 * requestDataFromNet must run first, because it stores the map and handler that the adapter from
 * getHttpRequestInterface later hands to the transport. Results are delivered on the UI thread
 * through the Activity passed as the context, to the handler's failure callback or the subclass
 * success hook, and then to onCompleteExcute. A missing or rejected token clears user data and
 * opens the login screen.
 */
package com.jalnetor.zzs.net;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.act.LoginRegisterActivity;
import com.jalnetor.zzs.vo.BaseResultVO;

import java.util.HashMap;
import java.util.Map;

import nf.framework.core.exception.LogUtil;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.http.HttpPostRequestInterface;
import nf.framework.core.http.HttpRequestInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequestData<T> extends
		AbsBaseRequestData<T> {

	protected static final String Param_Token = "tokenKey";
	protected static final String Param_Channelkey = "channelKey";
	protected static final String Param_PageIndex = "pageIndex";
	protected static final String Param_PageSize = "pageSize";
	protected static final String Res_Error_Invalid_tokenKey = "INVALID_TOKENKEY";

	protected static final int Net_UnAvailable = 404; // 不可用
	protected static final int Data_parserError = 1000; // 数据解析错误

	/**
	 * Parameters for the current request; each requestDataFromNet call replaces them, and
	 * subclasses read them back in onAsyncRequestCompleted.
	 */
	protected Map<String, String> mMap = new HashMap<String, String>();
	protected AbsUIResquestHandler<T> absUIResquestHandler;
	private UserInfoSharepre userInfoSharepre;

	public BaseRequestData(Context mcontext, boolean isCacheData) {
		super(mcontext, isCacheData);
		userInfoSharepre = UserInfoSharepre.getInstance(mcontext);
	}

	/**
	 * Plain requests send no token.
	 */
	@Override
	public void requestDataFromNet(Map<String, String> map,
			AbsUIResquestHandler<T> absUIResquestHandler) {
		requestDataFromNet(map, absUIResquestHandler, false);
	}

	public void requestDataFromNet(Map<String, String> map,
			AbsUIResquestHandler<T> absUIResquestHandler, boolean isNeedSession) {
		// Handler and map are stored before any check, so the interrupt path and the later POST
		// both use this request's values.
		this.absUIResquestHandler = absUIResquestHandler;
		mMap = map;
		// With a null map no token is added and the request goes on without one.
		if (isNeedSession && mMap != null) {
			String token = userInfoSharepre.getSession();
			LogUtil.d("BaseRequestData", "-------" + (TextUtils.isEmpty(token) ? "no token" : "token present"));
			if (TextUtils.isEmpty(token)) {
				// No stored session: mark the request interrupted, report completion without ever
				// calling onPreExcute, then go to login.
				super.setInterrupt(true);
				if (this.absUIResquestHandler != null) {
					this.absUIResquestHandler.onCompleteExcute(this);
				}
				onInvalidTonkenKey();
				return;
			}
			mMap.put(Param_Token, userInfoSharepre.getSession());
		}
		// onPreExcute fires only when the request was not interrupted.
		if (this.absUIResquestHandler != null) {
			this.absUIResquestHandler.onPreExcute(this);
		}
	}

	/**
	 * True when the login screen is the top activity of the single topmost running task; it keeps
	 * the login screen from being opened twice.
	 */
	protected boolean isCurrentAct() {
		ActivityManager activityManager = (ActivityManager) mcontext
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo info = activityManager.getRunningTasks(1).get(0);
		String topActivityClassName = info.topActivity.getClassName();
		return topActivityClassName.equals(LoginRegisterActivity.class
				.getName());
	}

	/**
	 * Clears stored user info first, then opens the login screen in login mode unless it is
	 * already showing; mcontext must be an Activity for the cast.
	 */
	protected void onInvalidTonkenKey() {
		UserInfoSharepre.getInstance(mcontext).ClearUserInfo();
		boolean isCurrAct = isCurrentAct();
		if (!isCurrAct) {
			IntentUtils.intentToLoginRegisterAct((Activity) mcontext, LoginRegisterActivity.Type_Login);
		}

	}

	protected abstract String buildUrl();

	protected abstract void onAsyncRequestCompleted(BaseResultVO<T> baseResult);

	/**
	 * Only INVALID_TOKENKEY, in any letter case, triggers the logout path; other codes are ignored
	 * here.
	 */
	protected void onResponseErrorCode(String errorCode) {
		if (Res_Error_Invalid_tokenKey.equalsIgnoreCase(errorCode)) {
			onInvalidTonkenKey();
		}
	}

	@Override
	public HttpRequestInterface getHttpRequestInterface() {
		// Adapter given to the transport: it asks this object for the URL and the parameters, and
		// receives raw response text or a failure code.
		return new HttpPostRequestInterface() {

			@Override
			public String buildUrl() {
				return BaseRequestData.this.buildUrl();
			}

			@Override
			public void onRequestCompleted(String responseData) {
				LogUtil.d(mcontext, "Success:::::" + responseData);
				// Parsing happens in the callback's own thread; only the handling below is posted
				// to the UI thread.
				final BaseResultVO<T> baseResult = parserBaseResultVO(responseData);
				((Activity) mcontext).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A null result (empty body) and result=false both take the failure path.
						if (baseResult == null || !baseResult.isResult()) {
							if (absUIResquestHandler != null) {
								String errMsg;
								// The server's errMsg wins. Otherwise the errorCode is mapped
								// through getErrorMsg, and an empty or non-numeric code (such as
								// INVALID_TOKENKEY) counts as Data_parserError.
								if (baseResult != null) {
									if (baseResult.getErrMsg() == null) {
										int errorCode = Data_parserError;
										try {
											errorCode = Integer.parseInt(baseResult.getErrorCode());
										} catch (NumberFormatException e) {
										}
										errMsg = getErrorMsg(errorCode);
									} else {
										errMsg = baseResult.getErrMsg();
									}
								} else {
									errMsg = getErrorMsg(Data_parserError);
								}
								// The handler gets the failure message first, then the error code
								// is checked for an invalid token. Both happen only when a handler
								// is set, and an empty body reports code 1000, which never
								// triggers logout.
								absUIResquestHandler.onFailurePostExecute(
										BaseRequestData.this, errMsg);
								// 错误码处理
								BaseRequestData.this
										.onResponseErrorCode(baseResult == null ? String
												.valueOf(Data_parserError)
												: baseResult.getErrorCode());
							}
						} else {
							// On success the subclass receives baseResult with its entry already
							// resolved.
							onAsyncRequestCompleted(baseResult);
						}
						// onCompleteExcute follows either outcome, after the failure or success
						// callback.
						if (absUIResquestHandler != null) {
							absUIResquestHandler
									.onCompleteExcute(BaseRequestData.this);
						}
					}
				});

			}

			@Override
			public void onRequestFailured(final int errorCode,
					final String requestErrorMsg) {
				LogUtil.e(mcontext, requestErrorMsg);
				((Activity) mcontext).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (absUIResquestHandler != null) {
							// A cancelled request skips the failure message but still completes.
							if (errorCode != Error_Cancel) {
								absUIResquestHandler.onFailurePostExecute(
										BaseRequestData.this, requestErrorMsg);
							}
							absUIResquestHandler
									.onCompleteExcute(BaseRequestData.this);
						}
					}
				});

			}

			@Override
			public Map<String, String> getPostParamMap() {
				// Returns the map as stored, including any token added in requestDataFromNet.
				return mMap;
			}

		};
	}

	/**
	 * Returns null for an empty body. Otherwise it returns an object, with result forced to false
	 * and errorCode set to 1000 when the JSON or the subclass parser throws. retObj is kept as a
	 * JSONArray, else a JSONObject, else a string; a missing retObj becomes "", since optString
	 * falls back to an empty string. resolveJsonToObject runs on that text only when result is
	 * true, so {"result":true,"retObj":[...]} fills the entry, while result false leaves it null.
	 */
	protected BaseResultVO<T> parserBaseResultVO(String jsonData) {
		BaseResultVO<T> baseResultVO = null;
		if (TextUtils.isEmpty(jsonData)) {
			baseResultVO = null;
		} else {
			baseResultVO = new BaseResultVO<T>();
			try {
				JSONObject jsonObj = new JSONObject(jsonData);
				// errMsg defaults to null, not to empty, so the UI path can tell when to fall back
				// to getErrorMsg.
				baseResultVO.setErrMsg(jsonObj.optString("errMsg", null));
				baseResultVO.setErrorCode(jsonObj.optString("errorCode"));
				baseResultVO.setErrorType(jsonObj.optInt("errorType"));
				baseResultVO.setHasNext(jsonObj.optBoolean("hasNext"));
				baseResultVO.setResult(jsonObj.optBoolean("result"));
				// 解析retObj成为JSONObject
				JSONArray jsonArr = jsonObj.optJSONArray("retObj");
				if (jsonArr != null) {
					baseResultVO.setRetObj(jsonArr);
				} else if (jsonObj.optJSONObject("retObj") != null) {
					baseResultVO.setRetObj(jsonObj.optJSONObject("retObj"));
				} else if (jsonObj.optString("retObj") != null) {
					baseResultVO.setRetObj(jsonObj.optString("retObj"));
				}
				if (baseResultVO.isResult() && baseResultVO.getRetObj() != null) {
					T Entry = resolveJsonToObject(baseResultVO.getRetObj()
							.toString());
					baseResultVO.setEntry(Entry);
				}
			} catch (JSONException | RuntimeException e) {
				baseResultVO.setErrorCode(String
						.valueOf(BaseRequestData.Data_parserError));
				baseResultVO.setResult(false);
				LogUtil.e("BaseRequestData", e.getMessage());
			}
		}
		return baseResultVO;
	}

	/**
	 * Maps only 404 to the network-unavailable text; every other code, including 1000 for parse
	 * errors, gets the generic network error text.
	 */
	protected String getErrorMsg(int errorCode) {
		String errorMsg;
		switch (errorCode) {
		case Net_UnAvailable:
			errorMsg = "网络连接不可用";
			break;
		default:
			errorMsg = "网络连接异常";
			break;
		}
		return errorMsg;
	}
}

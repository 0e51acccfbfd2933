/*
 * Uploads a doctor license file as a multipart post with a token and reports the outcome to a UI
 * handler. updateLoadDocLicense stores the file path and sends the parameters through
 * requestDataFromNet. getHttpRequestInterface supplies the post fields from mMap, the file under
 * "filename", its own fixed upload address, and callbacks that move to the UI thread before
 * calling the handler. The class's own buildUrl returns null; the upload address is the one the
 * interface returns.
 */
package com.soltanix.ydb.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jalnetor.zzs.net.BaseRequestData;
import com.jalnetor.zzs.vo.BaseResultVO;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import nf.framework.core.exception.LogUtil;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.http.HttpPostFilesRequestInterface;

public class UploadFileToService extends BaseRequestData<Object> {

	protected AbsUIResquestHandler<Object>	mAbsUIResquestHandler;

	private String							filePath;

	public UploadFileToService(Context context) {
		super(context, false);
	}

	/** 上传执业证 */
	public void updateLoadDocLicense(String path, String tokenKey, final AbsUIResquestHandler<Object> resquestHandler) {
		// With a null path or token nothing is sent and the handler is never called.
		if (path != null && tokenKey != null) {
			this.filePath = path;
			Map<String, String> paramMap = new HashMap<String, String>();
			// 必要参数
			paramMap.put("tokenKey", tokenKey);
			paramMap.put("m", "doctorLicense");

			super.requestDataFromNet(paramMap, resquestHandler, TextUtils.isEmpty(tokenKey));
		}
	}

	@Override
	public HttpPostFilesRequestInterface getHttpRequestInterface() {
		HttpPostFilesRequestInterface interface1 = new HttpPostFilesRequestInterface() {

			@Override
			public Map<String, String> getPostParamMap() {
				return mMap;
			}

			@Override
			public Map<String, File> getPostFilesMap() {
				Map<String, File> map = null;
				// A null path gives a null file map rather than an empty one.
				if (filePath != null) {
					map = new HashMap<String, File>();
					File file = new File(filePath);
					map.put("filename", file);
				}
				return map;
			}

			@Override
			public String buildUrl() {
				return "http://servlet.mservice.cn/YiDbFileServlet/upload?";
			}

			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void onRequestCompleted(String responseStr) {
				LogUtil.d("UploadFileToService", responseStr);
				final BaseResultVO baseResult = parserBaseResultVO(responseStr);

				((Activity)mcontext).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Only a parsed reply whose result is true counts as success; a null parse
						// or a false result goes to the error branch.
						if (baseResult != null && baseResult.isResult()) {
							onAsyncRequestCompleted(baseResult);
						} else {

							if (absUIResquestHandler != null) {
								String errMsg = null;
								// The server message is used when present; otherwise the generic
								// text from getErrorMsg(Data_parserError) is used.
								if (baseResult == null || baseResult.getErrMsg() == null) {
									errMsg = getErrorMsg(Data_parserError);
								} else {
									errMsg = baseResult.getErrMsg();
								}
								absUIResquestHandler.onFailurePostExecute(UploadFileToService.this, errMsg);
								if (baseResult != null) {
									onResponseErrorCode(baseResult.getErrorCode());
								}
							}
						}
						// onCompleteExcute follows either branch, so a set handler always receives
						// a final call.
						if (absUIResquestHandler != null) {
							absUIResquestHandler.onCompleteExcute(UploadFileToService.this);
						}
					}
				});

			}

			@Override
			public void onRequestFailured(final int errorCode, final String requestErrorMsg) {
				LogUtil.e("UploadFileToService", requestErrorMsg);

				((Activity)mcontext).runOnUiThread(new Runnable() {

					@Override
					public void run() {

						if (absUIResquestHandler != null) {
							// Error code 1004 skips the failure callback but still sends
							// completion.
							if (errorCode != 1004) {
								absUIResquestHandler.onFailurePostExecute(UploadFileToService.this, requestErrorMsg);
							}
							absUIResquestHandler.onCompleteExcute(UploadFileToService.this);
						}
					}
				});
			}
		};

		return interface1;

	}

	@Override
	protected void onAsyncRequestCompleted(BaseResultVO<Object> baseResultVO) {

		// Success data is retObj; resolveJsonToObject is not used on this path.
		if (baseResultVO != null) {
			if (absUIResquestHandler != null) {
				absUIResquestHandler.onSuccessPostExecute(UploadFileToService.this, baseResultVO.getRetObj(),
						baseResultVO.isHasNext());
			}
		}

	}

	@Override
	protected Object resolveJsonToObject(String jsonData) {
		return null;
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	protected String buildUrl() {
		return null;
	}

	@Override
	public Object getDataFromCache() {
		return null;
	}

}

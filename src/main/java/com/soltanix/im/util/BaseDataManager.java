/*
 * Uploads a local file with the current user's id in a multipart POST and turns the server's JSON
 * reply into a result object or a single path string. getHttpResponse wraps the raw reply text and
 * HTTP status code in a ResponseData. A caller can then pass that reply text to parserPath, which
 * goes through parserBaseResultVO to reach retObj.
 */
package com.soltanix.im.util;

import android.content.Context;
import android.text.TextUtils;

import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.vo.BaseResultVO;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import nf.framework.core.exception.LogUtil;
import nf.framework.core.http.HttpRequest;
import nf.framework.core.http.ResponseData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseDataManager {


	/**
	 * Synchronized on the class, so only one upload through this method runs at a time. The userId
	 * comes from the stored user info, and type is added only when non-null, so passing null sends
	 * just userId plus the file under the part name uploadFile.
	 */
	public synchronized static ResponseData getHttpResponse(Context context, String uploadFile, String type){
        int currentUserId = UserInfoSharepre.getInstance(context).getUserId();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", String.valueOf(currentUserId));
        if (type != null) {
            params.put("type", type);
		}
		Map<String, File> files = new HashMap<String, File>();
		File file = new File(uploadFile);
		files.put("uploadFile", file);
		HttpRequest request = new HttpRequest(context);
		ResponseData responseData = new ResponseData();
		String result = request.postParamAndFile(
				"http://upload.example/uploadFiles.do",
				params, files);
		responseData.setResponse(result);
		responseData.setResponseCode(request.getResponseCode());
		return responseData;
	}

    /**
     * Same upload with type fixed to "chat".
     */
    public static ResponseData getHttpResponse(Context context, String uploadFile){
        return getHttpResponse(context, uploadFile, "chat");
    }



	/**
	 * Returns the first element when retObj is a JSON array (["a.png","b.png"] gives "a.png") and
	 * the value itself when it is a string. It returns null for an empty array, for any other
	 * type, and for an empty or null reply.
	 */
	public static String parserPath(String result) {
        BaseResultVO<String> resultVO = parserBaseResultVO(result);
        if(resultVO==null){
            return null;
        }
        Object retObj = resultVO.getRetObj();
        if(retObj instanceof JSONArray){
            JSONArray jsonArray=(JSONArray)retObj;
            if(jsonArray.length()>0){
                return jsonArray.optString(0);
            }
            return null;
        }
        return retObj instanceof String ? (String)retObj : null;
	}

	/**
	 * 功能：解析BaseResultVO对象数据
	 * 
	 * @param result
	 */
	protected static BaseResultVO<String> parserBaseResultVO(String result) {
		BaseResultVO<String> resultVO = null;
		// An empty or null reply yields null, while a reply that fails to parse as JSON yields a
		// non-null object with no fields set.
		if (!TextUtils.isEmpty(result)) {
			resultVO = new BaseResultVO<String>();
			try {
				JSONObject json = new JSONObject(result);
                resultVO.setErrMsg(json
                        .optString("errMsg"));
                resultVO.setErrorCode(json
                        .optString("errorCode"));
                resultVO.setErrorType(json
                        .optInt("errorType"));
                resultVO.setHasNext(json
                        .optBoolean("hasNext"));
                resultVO.setResult(json
                        .optBoolean("result"));
                // 解析retObj数据
                if (json.optString("retObj") != null) {
                    // opt keeps the raw type, so retObj may be a JSONArray, a String or another
                    // JSON value, which parserPath then checks.
                    resultVO.setRetObj(json.opt("retObj"));
                }
            } catch (JSONException e) {
                LogUtil.e("BaseRequestData", e.getStackTrace().toString());
            }
        }
        return resultVO;
    }

}

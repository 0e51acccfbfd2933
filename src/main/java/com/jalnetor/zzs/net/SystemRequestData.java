/*
 * Performs two blocking checks against the system endpoints: a server check and a software update
 * check. Each builds device and app fields as name-value pairs, fetches the reply as a string with
 * the inherited getDataByHttp, and unwraps the common envelope with parserBaseResultVO. It then
 * converts the retObj part to ServerCheckInfo or SoftCheckInfo with Gson. A null result comes from
 * an empty reply, a null retObj or, for the update check, a null local version.
 */
package com.jalnetor.zzs.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.frame.vo.SoftVersionVO;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.jalnetor.zzs.vo.ServerCheckInfo;
import com.jalnetor.zzs.vo.SoftCheckInfo;

import java.util.ArrayList;

import nf.framework.core.exception.LogUtil;
import nf.framework.core.http.AbstractHttpService;
import nf.framework.core.util.android.PhoneInfoUtils;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemRequestData extends AbstractHttpService {

	private Context mcontext;

	public SystemRequestData(Context context) {
		super(context);
		mcontext = context;
	}
	
	public String requestSystemData(){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// deviceOS is the text "android" followed by the OS version number.
		params.add(new NameValuePair("deviceOS", "android"+ PhoneInfoUtils.getOSVersionNum()));
		params.add(new NameValuePair("deviceId", PhoneInfoUtils.getDeviceId(mcontext)));
		params.add(new NameValuePair("softKey", mcontext.getPackageName())); // 软件的包名
		// Concatenating with "" turns the integer version code into text, e.g. 12 becomes "12".
		params.add(new NameValuePair("softVersion", ""+ PhoneInfoUtils.getVersionCode(mcontext)));
		// The URL is SystemIP followed by the enum constant name "serverCheck".
		String url = ZZSContant.SystemIP+ ZZSContant.SystemEnum.serverCheck.name();
		return super.getDataByHttp(url, params);
	}
	
	public ServerCheckInfo requestSystemDataVO(){
		ServerCheckInfo serverCheckInfo=null;
		String respJson=requestSystemData();
		LogUtil.d(mcontext, "ServerCheckInfo===="+respJson);
		if (!TextUtils.isEmpty(respJson)) {
			// respJson is non-empty here, so the parser returns a non-null envelope.
			BaseResultVO baseResultVO=parserBaseResultVO(respJson);
			if(baseResultVO.getRetObj()!=null){
				// toString on the stored JSONObject or JSONArray gives its JSON text back, which
				// Gson then parses again.
				serverCheckInfo=resolveJsonToServerCheckInfo(baseResultVO.getRetObj().toString());
			}
		}
		return serverCheckInfo;
	}
	
	public String requestSoftData(SoftVersionVO localSoftVersion) {
		// A null local version returns null without sending anything.
		if (localSoftVersion == null) {
			return null;
		}
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("deviceOS", "android"+ PhoneInfoUtils.getOSVersionNum()));
		params.add(new NameValuePair("softKey", mcontext.getPackageName())); // 软件的包名
		params.add(new NameValuePair("softVersion", ""+ PhoneInfoUtils.getVersionCode(mcontext)));
		// This is the locally recorded update package version, sent alongside the installed
		// version code.
		params.add(new NameValuePair("updatePackageVersion",""+ localSoftVersion.getUpdatePackageVersion()));
		String url = ZZSContant.SystemIP
				+ ZZSContant.SystemEnum.softUpdate.name();
		return super.getDataByHttp(url, params);
	}
	
	public SoftCheckInfo requestSoftDataVO(SoftVersionVO localSoftVersion){
		SoftCheckInfo softCheckInfo=null;
		// Checked here as well, so a null version returns null without logging.
		if(localSoftVersion!=null){
			String respJson=requestSoftData(localSoftVersion);
			LogUtil.d(mcontext, respJson);
			if (!TextUtils.isEmpty(respJson)) {
				BaseResultVO baseResultVO=parserBaseResultVO(respJson);
				if(baseResultVO.getRetObj()!=null){
					softCheckInfo=resolveJsonToSoftCheckInfo(baseResultVO.getRetObj().toString());
				}
			}
		}
		return softCheckInfo;
	}
	
	private ServerCheckInfo resolveJsonToServerCheckInfo(String jsonData){
		ServerCheckInfo serverCheckInfo=null;
		if(TextUtils.isEmpty(jsonData)){
			
		}else{
			GsonBuilder gb = new GsonBuilder();
			Gson gs = gb.create();
			serverCheckInfo = gs.fromJson(jsonData, ServerCheckInfo.class);
		}
		return serverCheckInfo;
	}
	
	protected SoftCheckInfo resolveJsonToSoftCheckInfo(String json) {
		SoftCheckInfo resultVO = null;
		if (TextUtils.isEmpty(json)) {

		} else {
			GsonBuilder gb = new GsonBuilder();
			Gson gs = gb.create();
			resultVO = gs.fromJson(json, SoftCheckInfo.class);
		}
		return resultVO;
	}
	
	protected BaseResultVO parserBaseResultVO(String json) {
		BaseResultVO baseResultVO = null;
		if (TextUtils.isEmpty(json)) {

		} else {
			baseResultVO = new BaseResultVO();
			try {
				JSONObject jso_root = new JSONObject(json);
				// optString, optInt and optBoolean return "", 0 and false for missing keys, so
				// absent fields never throw.
				baseResultVO.setErrMsg(jso_root.optString("errMsg").toString());
				baseResultVO.setErrorType(jso_root.optInt("errorType"));
				baseResultVO.setHasNext(jso_root.optBoolean("hasNext"));
				baseResultVO.setResult(jso_root.optBoolean("result"));
				// 处理retObj 既有可能是json数组,也可能是对象
				JSONArray retObjJSONArray = jso_root.optJSONArray("retObj");
				if (retObjJSONArray != null) {
					baseResultVO.setRetObj(retObjJSONArray);
				} else {
					JSONObject retObjJSONObject = jso_root.optJSONObject("retObj");
					baseResultVO.setRetObj(retObjJSONObject);
				}
			} catch (JSONException e) {
				LogUtil.e("BaseRequestData", "parse failed: " + e.toString());
				baseResultVO.setErrMsg(e.toString());
			}
		}
		return baseResultVO;
	}
}

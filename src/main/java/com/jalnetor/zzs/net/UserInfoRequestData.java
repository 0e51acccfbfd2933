/*
 * Loads or updates the signed-in user's profile and stores any returned profile locally.
 * requestUserInfoData and updateUserInfoData each set isUpdateState before sending. buildUrl reads
 * that flag to pick the passport lookup endpoint or the user update endpoint, so the most recent
 * call decides the URL. On completion, a profile without a token gets the saved session, is saved,
 * and then goes to the UI handler.
 */
package com.jalnetor.zzs.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.jalnetor.zzs.vo.UserInfoVO;

import java.util.HashMap;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class UserInfoRequestData extends BaseRequestData<UserInfoVO> {
	
	/**
	 * Set by each public request method before its request starts; buildUrl reads it to choose the
	 * endpoint.
	 */
	private boolean isUpdateState = false;

	public UserInfoRequestData(Context context) {
		super(context, false);
	}

	public void requestUserInfoData(
			AbsUIResquestHandler<UserInfoVO> absUIResquestHandler) {
		isUpdateState=false;
		Map<String, String> params = new HashMap<String, String>();
		// The lookup sends no parameters of its own.
		super.requestDataFromNet(params, absUIResquestHandler, true);
	}
	
	public void updateUserInfoData(UserInfoVO userInfoVO,AbsUIResquestHandler<UserInfoVO> absUIResquestHandler){
		isUpdateState=true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("nickName", userInfoVO.getNickName());
		params.put("trueName", userInfoVO.getTrueName());
		// Sex is sent as the value of the profile's sex type, not its enum name.
		params.put("sex", userInfoVO.getSexType().getValue());
		params.put("email", userInfoVO.getEmail());
		super.requestDataFromNet(params, absUIResquestHandler, true);
	}

	@Override
	protected UserInfoVO resolveJsonToObject(String jsonData) {
		UserInfoVO resultrVO = null;
		if (TextUtils.isEmpty(jsonData)) {

		} else {
			GsonBuilder gb = new GsonBuilder();
			Gson gs = gb.create();
			resultrVO = gs.fromJson(jsonData, UserInfoVO.class);
		}
		return resultrVO;
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public UserInfoVO getDataFromCache() {
		return null;
	}
	
	@Override
	protected void onAsyncRequestCompleted(
			BaseResultVO<UserInfoVO> baseResult) {
		UserInfoVO userInfoVO=baseResult.getEntry();
		if(userInfoVO!=null){
			UserInfoSharepre mUserInfoSharepre=UserInfoSharepre.getInstance(mcontext);
			// An empty token from the server is replaced by the saved session, so saving the
			// profile does not wipe the stored token.
			if(TextUtils.isEmpty(userInfoVO.getToken())){
				userInfoVO.setToken(mUserInfoSharepre.getSession());
			}
			mUserInfoSharepre.saveUserInfo(userInfoVO);
		}
		// Runs even when the entry is null, so the handler always receives the outcome.
		absUIResquestHandler.onSuccessPostExecute(this, userInfoVO, baseResult.isHasNext());
	}

	@Override
	protected String buildUrl() {
		String url;
		if(isUpdateState){
			url = ZZSContant.UserInfoIP+ ZZSContant.UserInfoEnum.updateUserInfo.name();
		}else{
			url = ZZSContant.PassPortIP
			+ ZZSContant.PassPortEnum.getUserInformation.name();
		}
		return url;
	}

}

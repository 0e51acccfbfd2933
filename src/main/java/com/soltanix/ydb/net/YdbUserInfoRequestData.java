/*
 * Fetches the logged-in doctor's profile, updates it, or refreshes its token, and keeps the copy
 * stored in UserInfoSharepre current. Each request method writes its target address into url
 * before calling requestDataFromNet, and buildUrl returns that field, so the latest call decides
 * the endpoint. Each reply is parsed as a single YdbUserInfoVO, merged with the stored profile,
 * and saved before the handler is told.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.soltanix.ydb.YdbConstant;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import java.util.HashMap;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class YdbUserInfoRequestData extends YdbBaseRequestData<YdbUserInfoVO> {

	/**
	 * The URL stays null until one of the request methods runs.
	 */
	private String url = null;
	public YdbUserInfoRequestData(Context mcontext) {
		super(mcontext, false);
	}
	
	/**
	 * 请求医生的基本信息
	 * @param absUIResquestHandler
	 */
	public void requestUserInfoData(AbsUIResquestHandler<YdbUserInfoVO> absUIResquestHandler){
		// The profile fetch and the token refresh use the passport address, while the update uses
		// the user-info address.
		url = YdbConstant.PassPortIP+YdbConstant.PassPortEnum.getDoctorInformation;
		HashMap<String, String> map=new HashMap<String, String>();
		requestDataFromNet(map, absUIResquestHandler, true);
	}
	
	/**
	 * 提交修改用户数据
	 * @param userInfo
	 * @param absUIResquestHandler
	 */
	public void updateUserInfoData(YdbUserInfoVO userInfo,AbsUIResquestHandler<YdbUserInfoVO> absUIResquestHandler){
		url = YdbConstant.UserInfoIP+YdbConstant.UserInfoEnum.updateDoctorInfo;
		Map<String, String> param= new HashMap<String, String>();
		param.put("userName", userInfo.getUserName());
		param.put("nickName", userInfo.getNickName());
		param.put("trueName", userInfo.getTrueName());
		param.put("title", userInfo.getTitle());
		param.put("hospital", userInfo.getHospital());
		param.put("hospitalKey", userInfo.getHospitalKey());
		param.put("goodAt", userInfo.getGoodAt());
		// getSexType must not be null here, or getValue throws before any request is made.
		param.put("sex", userInfo.getSexType().getValue());
		param.put("email", userInfo.getEmail());
		param.put("speciality", userInfo.getSpeciality());
		requestDataFromNet(param, absUIResquestHandler, true);
	}
	
	
	/**
	 * 更新医生数据token
	 * @param resquestHandler
	 */
	public void updateDoctorTokenData(AbsUIResquestHandler<YdbUserInfoVO> resquestHandler){
		url = YdbConstant.PassPortIP+YdbConstant.PassPortEnum.updateDoctorToken;
		Map<String, String> param= new HashMap<String, String>();
		requestDataFromNet(param, resquestHandler, true);
	}
	
	@Override
	protected YdbUserInfoVO resolveJsonToObject(String jsonData) {
		YdbUserInfoVO yuserInfo=null;
		if(TextUtils.isEmpty(jsonData)){
			return yuserInfo;
		}
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.create();
		yuserInfo = gson.fromJson(jsonData, YdbUserInfoVO.class);
		return yuserInfo;
	}
	
	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public YdbUserInfoVO getDataFromCache() {
		return null;
	}
	
	
	@Override
	protected void onAsyncRequestCompleted(BaseResultVO<YdbUserInfoVO> baseResult) {
		YdbUserInfoVO user = baseResult.getEntry();
		if (user != null) {
			UserInfoSharepre userInfoSharepre = UserInfoSharepre
					.getInstance(mcontext);
			// If the reply has no token, the stored session value is used as its token.
			if (TextUtils.isEmpty(user.getToken())) {
				user.setToken(userInfoSharepre.getSession());
			}
			// The reply is saved only when a user is already stored, so this path never writes the
			// first stored profile.
			if (userInfoSharepre.getUserInfo() != null) {
				String userType = ((YdbUserInfoVO) userInfoSharepre.getUserInfo())
						.getDoctorType(); // 可能存过医导标志的
				// A stored tutor type is kept when the reply's doctorType is empty. Any other
				// stored type is replaced by whatever the reply holds.
				if (YdbUserInfoVO.YdbUserItemType.tutor.equals(userType)
						&& TextUtils.isEmpty(user.getDoctorType())) {
					// 有存过医导标志
					user.setDoctorType(userType);
				}
				userInfoSharepre.saveUserInfo(user);
			}
		}

		// Success is reported without checking isResult, and even when the entry is null.
		if (absUIResquestHandler != null) {
			absUIResquestHandler.onSuccessPostExecute(this, user, baseResult.isHasNext());
		}
	}

	@Override
	protected String buildUrl() {
		return url;
	}
}

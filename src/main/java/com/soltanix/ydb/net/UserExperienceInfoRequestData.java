/*
 * Sends the current user's work-experience records to a user-info endpoint for listing, adding,
 * updating or deleting, and turns each reply into a list of UserExperienceVO. Each public request
 * method first stores its operation in userInfoEnum, then passes its form fields to
 * requestDataFromNet. buildUrl appends that stored value to YdbConstant.UserInfoIP, so the field
 * picks the endpoint and has to be set before the request goes out. Replies are parsed by
 * resolveJsonToObject and handed straight to the handler, and nothing is cached.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.soltanix.ydb.YdbConstant;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.vo.UserExperienceVO;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class UserExperienceInfoRequestData extends YdbBaseRequestData<List<UserExperienceVO>>{

	/**
	 * Holds the operation of the most recent call and is read by buildUrl, so an instance tracks
	 * only the latest request.
	 */
	YdbConstant.UserInfoEnum userInfoEnum;
	public UserExperienceInfoRequestData(Context mcontext) {
		// Passes false as the base isCacheData flag, which matches the null cache name and null
		// cache data below.
		super(mcontext, false);
	}
	
	/**
	 * 获取用户的从业经历
	 * @param absUIResquestHandler
	 */
	public void requestUserExperienceData(AbsUIResquestHandler<List<UserExperienceVO>> absUIResquestHandler){
		userInfoEnum = YdbConstant.UserInfoEnum.getDoctorExperienceList;
		// Listing sends no form fields, so only the URL tells the server which operation to run.
		Map<String, String> map= new HashMap<String, String>();
		requestDataFromNet(map, absUIResquestHandler, true);
	}
	
	/**
	 * 添加用户从业经历
	 * @param absUIResquestHandler
	 */
	public void addUserExperienceData(UserExperienceVO exp,AbsUIResquestHandler<List<UserExperienceVO>> absUIResquestHandler){
		userInfoEnum = YdbConstant.UserInfoEnum.addDoctorExperienceInfo;
		Map<String, String> map= new HashMap<String, String>();
		map.put("title", exp.getTitle());
		map.put("hospital", exp.getHospital());
		map.put("hospitalKey", exp.getHospitalKey());
		map.put("beginTime", UserExperienceVO.getFormatTime(exp.getStartTime()));
		map.put("endTime", UserExperienceVO.getFormatTime(exp.getEndTime()));
		map.put("experience", exp.getExperience());
		requestDataFromNet(map, absUIResquestHandler, true);
	}
	
	/**
	 * 修改用户从业经历数据
	 * @param exp
	 * @param absUIResquestHandler
	 */
	public void updateUserExperienceData(UserExperienceVO exp,AbsUIResquestHandler<List<UserExperienceVO>> absUIResquestHandler){
		userInfoEnum = YdbConstant.UserInfoEnum.updateDoctorExperienceInfo;
		// An id of 0 marks a record with no server id. A toast is shown, no request is sent, and
		// the handler is never called.
		if(exp.getId() == 0){
			YdbManager.showToast(mcontext, "数据参数不合法，不能编辑修改");
		}else{
			Map<String, String> map= new HashMap<String, String>();
			// experienceInfoId selects the stored record. The other fields use the same names as
			// in addUserExperienceData.
			map.put("experienceInfoId", String.valueOf(exp.getId()));
			map.put("title", exp.getTitle());
			map.put("hospital", exp.getHospital());
			map.put("hospitalKey", exp.getHospitalKey());
			map.put("beginTime", UserExperienceVO.getFormatTime(exp.getStartTime()));
			map.put("endTime", UserExperienceVO.getFormatTime(exp.getEndTime()));
			map.put("experience", exp.getExperience());
			requestDataFromNet(map, absUIResquestHandler, true);
		}
	}
	
	/**
	 * 删除用户的从业经历
	 * @param exp
	 * @param absUIResquestHandler
	 */
	public void deleteUserExperienceData(UserExperienceVO exp,AbsUIResquestHandler<List<UserExperienceVO>> absUIResquestHandler){
		userInfoEnum = YdbConstant.UserInfoEnum.deleteDoctorExperienceInfo;
		// The same id rule as the update applies here: 0 shows the toast and sends nothing.
		if(exp.getId() == 0){
			YdbManager.showToast(mcontext, "数据参数不合法，不能编辑修改");
		}else{
			HashMap<String, String> map= new HashMap<String, String>();
			map.put("experienceInfoId", String.valueOf(exp.getId()));
			requestDataFromNet(map, absUIResquestHandler, true);
		}
	}
	
	@Override
	protected void onAsyncRequestCompleted(BaseResultVO<List<UserExperienceVO>> baseResult) {
		// isResult is not checked here, so the entry, even a null one, always goes to
		// onSuccessPostExecute.
		List<UserExperienceVO> userExpList = baseResult.getEntry();
		absUIResquestHandler.onSuccessPostExecute(this, userExpList, baseResult.isHasNext());
	}

	@Override
	protected String buildUrl() {
		// The enum is joined by its string form, so getDoctorExperienceList goes after UserInfoIP.
		return YdbConstant.UserInfoIP+userInfoEnum;
	}
	
	@Override
	protected List<UserExperienceVO> resolveJsonToObject(String jsonData) {
		List<UserExperienceVO> userExpList=null;
		// A null or empty body returns null rather than an empty list.
		if(TextUtils.isEmpty(jsonData)){
			return userExpList;
		}
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.create();
		// The TypeToken keeps the List element type, so Gson builds UserExperienceVO items instead
		// of generic maps.
		Type listType = new TypeToken<List<UserExperienceVO>>(){}.getType();
		userExpList = gson.fromJson(jsonData, listType);
		
		return userExpList;
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public List<UserExperienceVO> getDataFromCache() {
		return null;
	}
}

/*
 * Pages through transfer records for the signed-in user, either those the user sent or those
 * addressed to the user, from one list endpoint. Both request methods build the same paging
 * parameters and differ only in the filter key. The reply is parsed as a JSON array of
 * AidTransferVO, and nothing is cached.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.UserInfoSharepre;
import com.soltanix.ydb.vo.AidTransferVO;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

/**
 * <p>
 * 救助转院列表
 * </p>
 */

public class AidTransferListRequestData extends YdbBaseRequestData<List<AidTransferVO>> {

	public AidTransferListRequestData(Context mcontext) {
		super(mcontext, false);
	}

	/**
	 * <p>
	 * 请求我的求助列表
	 * </p>
	 * 
	 * @param pageIndex
	 * @param resquestHandler
	 */
	public void requestListData(int pageIndex,
			AbsUIResquestHandler<List<AidTransferVO>> resquestHandler) {
		Map<String, String> map = new HashMap<String, String>();
		// Page index and a fixed page size of 20, e.g. pageIndex 3 sends ec_p=3 and ec_crd=20.
		map.put("ec_p", String.valueOf(pageIndex) + "");
		map.put("ec_crd", String.valueOf(20) + "");
		// Filters on the sender's user id, read from UserInfoSharepre at call time.
		map.put("ec_f_user.userID",
				UserInfoSharepre.getInstance(mcontext).getUserId() + "");
		requestDataFromNet(map, resquestHandler, true);
	}

	/**
	 * <p>
	 * 请求会诊请求列表
	 * </p>
	 * 
	 * @param pageIndex
	 * @param resquestHandler
	 */
	public void requestMentorListData(int pageIndex,
            AbsUIResquestHandler<List<AidTransferVO>> resquestHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ec_p", String.valueOf(pageIndex) + "");
		map.put("ec_crd", String.valueOf(20) + "");
		// Filters on the recipient field toUser instead of user, so the same endpoint returns
		// requests sent to this user.
		map.put("ec_f_toUser.userID",
				UserInfoSharepre.getInstance(mcontext).getUserId() + "");
		requestDataFromNet(map, resquestHandler, true);
	}

	@Override
	protected String buildUrl() {
		return "http://api.clinic.example/transfer/page";
	}

	@Override
	protected List<AidTransferVO> resolveJsonToObject(String jsonStr) {
		List<AidTransferVO> messageV2List = null;
		// A null or empty body gives null rather than an empty list.
		if (TextUtils.isEmpty(jsonStr)) {
			return messageV2List;
		}
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		Type type = new TypeToken<List<AidTransferVO>>() {
		}.getType();
		messageV2List = gson.fromJson(jsonStr, type);
		return messageV2List;
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public List<AidTransferVO> getDataFromCache() {
		return null;
	}
}

/*
 * Submits a transfer record built from an AidTransferVO and any image values, then decodes the
 * reply into an AidTransferVO with plain Gson. The recipient is the team leader info that
 * MentorTeamRequestData stored in YdbAppSharePre. Nothing is cached.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.vo.AidTransferVO;

import java.lang.reflect.Type;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

/**
 * 增加或编辑接诊详细数据类
 */
public class PublishAidTransferRequestData extends YdbBaseRequestData<AidTransferVO> {

	public PublishAidTransferRequestData(Context mcontext) {
		super(mcontext, false);
	}

	public void uploadTransferData(AidTransferVO editAidTransfer, List<String> imglist,
			AbsUIResquestHandler<AidTransferVO> resquestHandler) {
		// An IdentityHashMap compares keys by reference, so several entries with the text "images"
		// can exist side by side.
		Map<String, String> map = new IdentityHashMap<String, String>();
		// Reads the leader info saved by the own-teams request; if that request has not run,
		// whatever the preference returns is sent.
		map.put("toUser", YdbAppSharePre.getInstance_2(mcontext).getMyDocTeamLeader());
		map.put("patient", editAidTransfer.getPatient());
		map.put("sex", editAidTransfer.getSex());
		map.put("age", editAidTransfer.getAge());
		map.put("mobile", editAidTransfer.getMobile());
		map.put("family_mobile", editAidTransfer.getFamily_mobile());
		map.put("content", editAidTransfer.getContent());
		// A null or empty image list simply sends no images entries.
		if (imglist != null && !imglist.isEmpty()) {
			for (String image : imglist) {
				// a new key instance per image so the IdentityHashMap keeps every entry
				String key = new String("images");
				map.put(key, image);
			}
		}

		requestDataFromNet(map, resquestHandler, true);
	}

	@Override
	protected String buildUrl() {
		// The same save endpoint is used whether the record is new or edited.
		return "http://web.clinicapp.example/transfer/save";
	}

	@Override
	protected AidTransferVO resolveJsonToObject(String jsonData) {
		// An empty reply gives a null result instead of being parsed.
		if (TextUtils.isEmpty(jsonData)) {
			return null;
		}

		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();

		Type typeObj = new TypeToken<AidTransferVO>() {
		}.getType();
		AidTransferVO data = gson.fromJson(jsonData, typeObj);
		return data;
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public AidTransferVO getDataFromCache() {
		return null;
	}

}

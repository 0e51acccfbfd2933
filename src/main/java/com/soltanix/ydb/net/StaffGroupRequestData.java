/*
 * Fetches the staff group list and flattens it into one list in which each group's header item
 * comes before its members. requestStaffGroupData sends an empty parameter map, and the reply is
 * turned into the flat list by resolveJsonToObject. getCacheFileName names a "staffgroup" cache,
 * and getDataFromCache reads the stored text through getCacheStr and parserBaseResultVO.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.soltanix.ydb.vo.StaffGropVO;
import com.soltanix.ydb.vo.StaffGroupModelVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class StaffGroupRequestData extends YdbBaseRequestData<List<StaffGropVO>> {

	public StaffGroupRequestData(Context context) {
		super(context, true);
	}

	public void requestStaffGroupData(final AbsUIResquestHandler<List<StaffGropVO>> absUIResquestHandler) {
		final Map<String, String> paramMap = new HashMap<String, String>();
		super.requestDataFromNet(paramMap, absUIResquestHandler);
	}

	@Override
	protected String getCacheFileName() {
		return "staffgroup";
	}

	@Override
	protected String buildUrl() {
		return "http://web.medbigbang.com/topic/group_topic_list";
	}

	@Override
	protected List<StaffGropVO> resolveJsonToObject(String jsonData) {
		List<StaffGropVO> staffList = null;
		if (!TextUtils.isEmpty(jsonData)) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			Type listType = new TypeToken<List<StaffGroupModelVO>>() {
			}.getType();
			List<StaffGroupModelVO> stafflist = gson.fromJson(jsonData, listType);
			// A null or empty array leaves staffList null, so callers get null rather than an
			// empty list.
			if (stafflist != null && !stafflist.isEmpty()) {
				staffList = new ArrayList<StaffGropVO>();
				// each group is flattened into a header item followed by its members
				for (int i = 0; i < stafflist.size(); i++) {
					StaffGroupModelVO staffmodel = stafflist.get(i);
					StaffGropVO grop = new StaffGropVO();
					// setParent(true) marks the built header item; member items are added as the
					// server sent them.
					grop.setParent(true);
					grop.setName(staffmodel.getGroupName());
					staffList.add(grop);
					staffList.addAll(staffmodel.getList());
				}
			}
		}
		return staffList;
	}

	@Override
	public List<StaffGropVO> getDataFromCache() {
		List<StaffGropVO> data = null;
		String cacheStr = getCacheStr();
		if (!TextUtils.isEmpty(cacheStr)) {
			// Cached data is taken from the wrapper's entry directly and is not run through
			// resolveJsonToObject.
			BaseResultVO<List<StaffGropVO>> parserBaseResultVO = parserBaseResultVO(cacheStr);
			data = parserBaseResultVO.getEntry();
		}
		return data;
	}

}

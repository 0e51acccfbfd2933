/*
 * Creates a note or pages through the user's notes, with isRequestList selecting both the endpoint
 * and the parse shape. A page request expects a JSON array, and a create request expects a single
 * object, which is wrapped in a one-element list so both paths return List<NoteVO>. Cached results
 * are read under the class's full name, and any failure while reading them gives null.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.soltanix.ydb.vo.NoteVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

/**
 * 便签管理请求类
 * 
 */
public class NoteRequestData extends YdbBaseRequestData<List<NoteVO>> {

	public NoteRequestData(Context mcontext, boolean isCacheData) {
		super(mcontext, isCacheData);
	}

	/**
	 * Set by each request method before the request starts; buildUrl and resolveJsonToObject both
	 * depend on it.
	 */
	private boolean isRequestList;

	public void createNote(String content, AbsUIResquestHandler<List<NoteVO>> handler) {
		isRequestList = false;
		Map<String, String> map = new HashMap<String, String>();
		// The note text is the only parameter sent to the publish endpoint.
		map.put("content", content);
		requestDataFromNet(map, handler, true);
	}

	public void requestNoteList(int pageIndex, AbsUIResquestHandler<List<NoteVO>> handler) {
		isRequestList = true;
		Map<String, String> map = new HashMap<String, String>();
		map.put("ec_p", String.valueOf(pageIndex));
		// Fixed page size of 20 notes.
		map.put("ec_crd", String.valueOf(20));
		requestDataFromNet(map, handler, true);
	}

	@Override
	protected String buildUrl() {

		return isRequestList ? "http://web.clinicapp.example/tip/page"
				: "http://web.clinicapp.example/tip/pub";
	}

	@Override
	protected List<NoteVO> resolveJsonToObject(String jsonData) {
		if (TextUtils.isEmpty(jsonData)) {
			return null;
		}

		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		List<NoteVO> data = null;
		// The same flag that picked the URL picks the parse shape, so a reply handled after a
		// different request call would be decoded with the wrong type.
		if (isRequestList) {
			Type listType = new TypeToken<List<NoteVO>>() {
			}.getType();
			data = gson.fromJson(jsonData, listType);
		} else {
			// Example: a create reply {"content":"x"} becomes a list holding that one NoteVO.
			data = new ArrayList<NoteVO>();
			Type typeObj = new TypeToken<NoteVO>() {
			}.getType();
			NoteVO note = gson.fromJson(jsonData, typeObj);
			data.add(note);
		}

		return data;
	}

	@Override
	protected String getCacheFileName() {
		// Uses the fully qualified class name, unlike the other requests, which use a simple name
		// or a fixed file name.
		return NoteRequestData.class.getName();
	}

	@Override
	public List<NoteVO> getDataFromCache() {
		// Any exception from reading or parsing the cache is swallowed, and the method returns
		// null.
		try {
			String cache = getCacheStr();
			if (!TextUtils.isEmpty(cache)) {
				BaseResultVO<List<NoteVO>> baseResult = parserBaseResultVO(cache);
				if (baseResult != null) {
					return baseResult.getEntry();
				}
			}
		} catch (Exception e) {
		}

		return null;
	}

}

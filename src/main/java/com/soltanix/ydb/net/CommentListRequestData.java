/*
 * Lists or posts comments on one issue through one instance, with isRequestList choosing both the
 * endpoint and the reply shape. Each public method sets the flag before requesting, and buildUrl
 * and resolveJsonToObject read it afterwards, so the most recent call decides both. Both paths
 * return a List<CommentVO>.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.soltanix.ydb.vo.CommentVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

/**
 * <p>
 * 问答/投票评论 请求
 * </p>
 */

public class CommentListRequestData extends YdbBaseRequestData<List<CommentVO>> {

	private boolean isRequestList = true;

	public CommentListRequestData(Context mcontext) {
		super(mcontext, false);
	}

	/**
	 * <p>
	 * 请求评论列表
	 * </p>
	 * 
	 * @param pageIndex
	 * @param mIssueId
	 * @param absUIResquestHandler
	 */
	public void requestCommentList(int pageIndex, String mIssueId,
			AbsUIResquestHandler<List<CommentVO>> absUIResquestHandler) {
		isRequestList = true;
		Map<String, String> map = new HashMap<String, String>();
		// Page index plus a fixed page size of 20, filtered by issue id; e.g. page 2 sends ec_p=2
		// and ec_crd=20.
		map.put("ec_p", String.valueOf(pageIndex) + "");
		map.put("ec_crd", String.valueOf(20) + "");
		map.put("ec_f_issue_id", mIssueId);
		requestDataFromNet(map, absUIResquestHandler, true);
	}

	/**
	 * <p>
	 * 提交评论
	 * </p>
	 * 
	 * @param content
	 * @param mIssueId
	 * @param absUIResquestHandler
	 */
	public void publishCommentData(String content, String mIssueId,
			AbsUIResquestHandler<List<CommentVO>> absUIResquestHandler) {
		isRequestList = false;
		Map<String, String> map = new HashMap<String, String>();
		map.put("issue_id", mIssueId);
		map.put("content", content);
		requestDataFromNet(map, absUIResquestHandler, true);
	}

	@Override
	protected String buildUrl() {
		return isRequestList ? "http://api.clinic.example/reply/page"
				: "http://api.clinic.example/reply/pub";
	}

	@Override
	protected List<CommentVO> resolveJsonToObject(String jsonStr) {
		List<CommentVO> commentVOList = null;
		if (TextUtils.isEmpty(jsonStr)) {
			return commentVOList;
		}
		// For a non-empty body, the list branch replaces this list with Gson's result, while the
		// publish branch parses one CommentVO and adds it, giving a one-element list.
		commentVOList = new ArrayList<CommentVO>();
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		if (isRequestList) {
			Type listType = new TypeToken<List<CommentVO>>() {
			}.getType();
			commentVOList = gson.fromJson(jsonStr, listType);
		} else {

			Type listType = new TypeToken<CommentVO>() {
			}.getType();
			CommentVO comment = gson.fromJson(jsonStr, listType);
			commentVOList.add(comment);
		}
		return commentVOList;
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public List<CommentVO> getDataFromCache() {
		return null;
	}

	/**
	 * Lets a handler tell whether a result came from a list request or a post, since both share
	 * the List<CommentVO> type.
	 */
	public boolean isRequestList() {
		return isRequestList;
	}

}

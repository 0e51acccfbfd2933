/*
 * Posts an empty parameter set to the course-application endpoint of the teacher system. The reply
 * body is not parsed: resolveJsonToObject returns null for every input, so a success callback
 * carries a null entry. Nothing is cached.
 */
package com.soltanix.ydb.net;

import android.content.Context;

import com.soltanix.ydb.YdbConstant;

import java.util.HashMap;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

/**
 * <p>
 * 申请加入课程
 * </p>
 */

public class ApplyCourseRequestData extends YdbBaseRequestData<String> {

	public ApplyCourseRequestData(Context mcontext) {
		super(mcontext, false);
	}

	public void request(AbsUIResquestHandler<String> absUIResquestHandler) {
		Map<String, String> map = new HashMap<String, String>();
		requestDataFromNet(map, absUIResquestHandler, true);
	}

	@Override
	protected String buildUrl() {
		return YdbConstant.TeacherSystemIP + YdbConstant.TeacherSystemEnum.iWantCourse;
	}

	@Override
	protected String resolveJsonToObject(String jsonStr) {
		return null;
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	public String getDataFromCache() {
		return null;
	}
}

/*
 * Requests a user's banner by user ID and passes the server's retObj straight to the handler as a
 * String. resolveJsonToObject returns the reply text unchanged, and no cache is used.
 */
package com.soltanix.ydb.net;

import android.content.Context;

import com.jalnetor.zzs.vo.BaseResultVO;
import com.soltanix.ydb.YdbConstant;
import com.soltanix.ydb.YdbConstant.SNSEnum;

import java.util.HashMap;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

public class UserBannerRequestData extends YdbBaseRequestData<String> {

	public UserBannerRequestData(Context context) {
		super(context, false);
	}

	public void getUserBannerRequest(int userID, final AbsUIResquestHandler<String> resquestHandler) {

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userID", String.valueOf(userID));
		requestDataFromNet(paramMap, resquestHandler, true);
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	@Override
	protected void onAsyncRequestCompleted(BaseResultVO<String> baseResultVO) {
		// The success callback runs whatever isResult says, and retObj must really be a String or
		// the cast throws ClassCastException.
		if (absUIResquestHandler != null) {
			absUIResquestHandler.onSuccessPostExecute(UserBannerRequestData.this, (String) baseResultVO.getRetObj(),
					baseResultVO.isHasNext());
		}
	}

	@Override
	protected String buildUrl() {

		return YdbConstant.SNSIp + SNSEnum.getUserBanner;
	}

	@Override
	protected String resolveJsonToObject(String jsonData) {

		// No parsing is done; the body text itself is the value.
		return jsonData;
	}

	@Override
	public String getDataFromCache() {
		return null;
	}

}

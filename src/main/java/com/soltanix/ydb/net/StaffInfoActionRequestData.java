/*
 * Sends a friend action (accept invite, request, or remove) for one friend ID. Each public method
 * goes through setActionMap, which stores the chosen SNSEnum in a field before requesting, because
 * buildUrl later reads that field to form the endpoint. The reply body is never parsed; the
 * handler receives the result's retObj, and nothing is cached.
 */
package com.soltanix.ydb.net;

import android.content.Context;

import com.jalnetor.zzs.vo.BaseResultVO;
import com.soltanix.ydb.YdbConstant;
import com.soltanix.ydb.YdbConstant.SNSEnum;

import java.util.HashMap;
import java.util.Map;

import nf.framework.core.exception.NFRuntimeException;
import nf.framework.core.http.AbsUIResquestHandler;

public class StaffInfoActionRequestData extends YdbBaseRequestData<Object> {

	/**
	 * Holds the action of the latest call and is overwritten by each one; buildUrl throws if it
	 * was never set.
	 */
	private SNSEnum	snsEnum;

	private static final String	Param_friendID	= "friendID";

	public StaffInfoActionRequestData(Context context) {
		super(context, false);
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	public void agreeFriendInvite(int friendID, final AbsUIResquestHandler<Object> absUIResquestHandler) {
		setActionMap(friendID, SNSEnum.agreeFriendInvite, absUIResquestHandler);
	}

	public void applyForFriend(int friendID, final AbsUIResquestHandler<Object> absUIResquestHandler) {
		setActionMap(friendID, SNSEnum.applyForFriend, absUIResquestHandler);
	}

	public void removeFriend(int friendID, final AbsUIResquestHandler<Object> absUIResquestHandler) {
		setActionMap(friendID, SNSEnum.removeFriend, absUIResquestHandler);
	}

	private void setActionMap(int friendID, SNSEnum snsEnum, final AbsUIResquestHandler<Object> absUIResquestHandler) {
		this.snsEnum = snsEnum;
		
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(Param_friendID, String.valueOf(friendID));
		
		requestDataFromNet(paramMap, absUIResquestHandler, true);
	}

	@Override
	protected void onAsyncRequestCompleted(BaseResultVO<Object> baseResultVO) {

		// On success, retObj and hasNext go to the handler; on failure, the server error message
		// goes instead. With no handler the result is dropped.
		if (absUIResquestHandler != null) {
			if (baseResultVO.isResult()) {
				absUIResquestHandler.onSuccessPostExecute(StaffInfoActionRequestData.this, baseResultVO.getRetObj(),
						baseResultVO.isHasNext());
			} else {
				absUIResquestHandler.onFailurePostExecute(StaffInfoActionRequestData.this, baseResultVO.getErrMsg());
			}
		}

	}

	@Override
	protected String buildUrl() {
		if (snsEnum == null) {
			throw new NFRuntimeException("snsEnum is Empty");
		}
		// The enum is joined by string concatenation, so the endpoint path is whatever the enum's
		// toString returns.
		return YdbConstant.SNSIp + snsEnum;
	}

	@Override
	protected Object resolveJsonToObject(String jsonData) {
		// Returns null because success data is taken from retObj in onAsyncRequestCompleted.
		return null;
	}

	@Override
	public Object getDataFromCache() {
		return null;
	}

}

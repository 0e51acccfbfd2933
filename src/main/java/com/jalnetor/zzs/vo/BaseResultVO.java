/*
 * Generic serializable envelope for a call's outcome: a success flag, an error type, code and
 * message, a paging flag, an untyped payload and an entry typed T.
 */
package com.jalnetor.zzs.vo;

import java.io.Serializable;

public class BaseResultVO<T> implements Serializable {

	private static final long serialVersionUID = -906253810448774296L;

	boolean hasNext;

	boolean result;
	int errorType;
	String errMsg;
	Object retObj;
	// 错误码
	String errorCode;

	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public int getErrorType() {
		return errorType;
	}

	public void setErrorType(int errorType) {
		this.errorType = errorType;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public Object getRetObj() {
		// Never returns null: an unset retObj comes back as an empty String, so a caller casting
		// the result to another type gets a ClassCastException.
		return retObj == null ? "" : retObj;
	}

	public void setRetObj(Object retObj) {
		this.retObj = retObj;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	// 查询模式下的结果
	T entry;


	public T getEntry() {
		return entry;
	}

	public void setEntry(T entry) {
		this.entry = entry;
	}


}

package nf.framework.core.http;

/**
 * The screen's side of a request. The request classes decide on which thread each call comes;
 * the BaseRequestData family calls onPreExcute on the caller's thread and the rest on the UI
 * thread. onCompleteExcute follows every outcome.
 */
public interface AbsUIResquestHandler<T> {

	/** 请求开始前 */
	void onPreExcute(AbsBaseRequestData<?> baseRequestData);

	/** 请求成功, with the parsed data and the request's extra flag (hasNext for lists) */
	void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, T object,
			boolean hasNext);

	/** 请求失败, with a message fit for the user */
	void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData,
			String failureMsg);

	/** 请求结束 */
	void onCompleteExcute(AbsBaseRequestData<?> baseRequestData);
}

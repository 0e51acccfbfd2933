package nf.framework.core.http;

/**
 * What AbsBaseRequestData needs from a request: the address, and the two outcomes. A plain
 * HttpRequestInterface is sent as GET; HttpPostRequestInterface and HttpPostFilesRequestInterface
 * add a form body or multipart files. Both callbacks run on the request's worker thread, so UI
 * work must be moved to the UI thread by the implementer.
 */
public interface HttpRequestInterface {

	/** 请求地址 */
	String buildUrl();

	/** The response body of a request that reached the server and got HTTP 200. */
	void onRequestCompleted(String responseData);

	/**
	 * The request did not complete: errorCode is the HTTP status for a non-200 answer, or one of
	 * the AbsBaseRequestData.Error_* codes (1004 when the request was cancelled).
	 */
	void onRequestFailured(int errorCode, String requestErrorMsg);
}

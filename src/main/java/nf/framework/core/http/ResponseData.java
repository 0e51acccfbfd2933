package nf.framework.core.http;

/**
 * The body and HTTP status of one synchronous request.
 */
public class ResponseData {

	/** 响应内容, null when nothing was read */
	private String response;
	/** HTTP status, -1 when the server was not reached */
	private int responseCode = -1;

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}
}

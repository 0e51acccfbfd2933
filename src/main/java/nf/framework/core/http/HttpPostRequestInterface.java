package nf.framework.core.http;

import java.util.Map;

/**
 * A request sent as POST, its parameters form-encoded (application/x-www-form-urlencoded, UTF-8).
 */
public interface HttpPostRequestInterface extends HttpRequestInterface {

	/** POST参数, entries are sent in the map's iteration order; a null map sends an empty body. */
	Map<String, String> getPostParamMap();
}

package nf.framework.core.http;

import java.io.File;
import java.util.Map;

/**
 * A request sent as multipart/form-data: the POST parameters as text parts and each file as a
 * file part named by its key.
 */
public interface HttpPostFilesRequestInterface extends HttpPostRequestInterface {

	/** 上传文件, key is the part name; a null map sends the parameters alone. */
	Map<String, File> getPostFilesMap();
}

/*
 * Picture record holding a position, a local path and a remote url. It converts to and from
 * org.json objects, and it can delete its local file when flagged as temporary.
 */
package com.soltanix.ydb.vo;

import java.io.File;
import java.io.Serializable;

import nf.framework.core.exception.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片信息封装模型
 *
 */
public class PhotoDataVO implements Serializable {

	private static final long serialVersionUID = 6446516674576340293L;
	/**
	 * -1 means no position has been assigned yet.
	 */
	public int index = -1;
	public String path = null;
	public String url = null;
	public Boolean delete = false;
	
	public PhotoDataVO(){
		
	}

	public PhotoDataVO(JSONObject jsonObj){
		parserJson(jsonObj);
	}
	
	private void parserJson(JSONObject jsonObj){
		if(jsonObj != null){
			// Missing keys give 0 for index, empty strings for path and url, and false for delete,
			// not the field defaults above.
			index = jsonObj.optInt("index");
			path = jsonObj.optString("path");
			url = jsonObj.optString("url");
			delete = jsonObj.optBoolean("delete");
		}
	}
	
	/**
	 * Returns a JSONObject typed as Object. A failed put is ignored, and the object comes back
	 * with the keys written so far.
	 */
	public Object toJSONObject(){
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("index", index);
			jsonObj.put("path", path);
			jsonObj.put("url",url);
			jsonObj.put("delete", delete);
		} catch (JSONException e) {
		}
		
		return jsonObj;
	}
	
	/**
	 * Deletes the file at path only when delete is true. A failed delete or a bad path is ignored,
	 * and only a success is logged.
	 */
	public void deleteTempImageIfNecessary() {
		if (delete) {
			try {
				File file = new File(path);
				if(file.delete()){
					LogUtil.e("View","删除临时文件："+path);
				}
			} catch (Exception e) {
			}
		}
	}
}

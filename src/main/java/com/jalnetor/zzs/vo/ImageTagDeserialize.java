/*
 * Turns a JSON object that carries its image tags as escaped text under tagJson into a List of
 * ImageTagVO. deserialize logs the raw input, pulls out tagJson, strips backslashes from its text
 * and parses the result with a separate default Gson. A missing tagJson member yields null.
 */
package com.jalnetor.zzs.vo;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import nf.framework.expand.widgets.zoomPhotoView.ImageTagVO;

/**
 * 自定义图片标签解析，标签json 增加了转义符，Gson的默认解析 会报错，出现类型转换失败的问题，
 * 所以要自动义Gson序列化接口
 */
public class ImageTagDeserialize implements JsonDeserializer<List<ImageTagVO>> {

	@Override
	public List<ImageTagVO> deserialize(JsonElement json, java.lang.reflect.Type typeOf,
			JsonDeserializationContext context) throws JsonParseException {
		Log.d(ImageTagDeserialize.class.getSimpleName(), json.toString());
		List<ImageTagVO> tempImageList = null;
		// getAsJsonObject throws if the input is not a JSON object. A missing tagJson member
		// leaves the result null.
		JsonElement element = json.getAsJsonObject().get("tagJson");
		if (element != null) {
			// The Java literal is the regex \\ that matches one backslash, so the text [{\"a\":1}]
			// becomes [{"a":1}].
			String regEx = "\\\\";
			// Every backslash is stripped from the element's text before parsing, including
			// any literal backslash inside a tag value.
			String tagJson = (element.isJsonPrimitive() ? element.getAsString() : element.toString()).replaceAll(regEx, "");
			// A fresh Gson has no registered adapters, so the inner parse uses plain reflection
			// and cannot call back into this deserializer.
			GsonBuilder gsonb = new GsonBuilder();
			Gson gson = gsonb.create();
			java.lang.reflect.Type type = new TypeToken<List<ImageTagVO>>() {
			}.getType();
			tempImageList = gson.fromJson(tagJson, type);
		}
		return tempImageList;
	}

}

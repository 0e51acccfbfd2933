/*
 * Turns a JSON element into a SearchHistoryVO by plain field mapping.
 */
package com.jalnetor.zzs.search;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class SearchHistoryDeserializer implements JsonDeserializer<SearchHistoryVO> {
	
	@Override
	public SearchHistoryVO deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		SearchHistoryVO searchHistoryVO = null;
		if (null != json) {
			// A fresh Gson without this adapter registered does the parsing, so the call does not
			// recurse back here; a null element yields null.
			final GsonBuilder gsonBuilder = new GsonBuilder();
			final Gson gson = gsonBuilder.create();
			searchHistoryVO = gson.fromJson(json, typeOfT);
		}
		return searchHistoryVO;
	}

}

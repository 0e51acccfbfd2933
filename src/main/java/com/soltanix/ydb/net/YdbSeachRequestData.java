/*
 * Parses search replies into YdbSearchResultDataVO. ResourceDataDeserialize is registered so that
 * ActiveDataVO values in the reply go through that deserializer. The result is then stamped with
 * the search key that was sent.
 */
package com.soltanix.ydb.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.net.SearchRequestData;
import com.jalnetor.zzs.vo.ActiveDataVO;
import com.jalnetor.zzs.vo.ResourceDataDeserialize;
import com.jalnetor.zzs.vo.SearchResultDataVO;
import com.soltanix.ydb.vo.YdbSearchResultDataVO;

import java.lang.reflect.Type;

public class YdbSeachRequestData extends SearchRequestData{

	public YdbSeachRequestData(Context mcontext) {
		super(mcontext);
	}
	
	@Override
	protected SearchResultDataVO resolveJsonToObject(String jsonData) {
		YdbSearchResultDataVO ydbsearchResult=null;
		// A null or empty body returns null and skips the key stamp.
		if(TextUtils.isEmpty(jsonData)){
			return ydbsearchResult;
		}
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(ActiveDataVO.class,new ResourceDataDeserialize());
		Gson gson = builder.create();
		Type listType = new TypeToken<YdbSearchResultDataVO>() {}.getType();
				ydbsearchResult = gson.fromJson(jsonData, listType);
		if(ydbsearchResult != null){
			// The key is read from the "key" entry of the inherited mMap, and it is set only when
			// Gson produced an object.
			ydbsearchResult.setSearchKey(mMap.get("key"));
		}
		return ydbsearchResult;
	}
}

/*
 * Gson deserializer that picks the message class from the "type" member: "question" yields a
 * QuesInfoVO, and anything else, or no type, a plain MessageV2VO.
 */
package com.soltanix.ydb.vo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MessageV2Deserialize implements JsonDeserializer<MessageV2VO> {    
	@Override    
    public MessageV2VO deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {  
		JsonObject jsonObject = json.getAsJsonObject();
		GsonBuilder gsonBuilder = new GsonBuilder();
		// A plain Gson without this adapter, so parsing the chosen class does not come back into
		// this deserializer.
		Gson gson = gsonBuilder.create();
		Type typeToken = new TypeToken<MessageV2VO>(){}.getType();
		if(jsonObject.has("type")){
			String type = jsonObject.get("type").getAsString();
			// The match is exact and case-sensitive.
			if("question".equals(type)){
				typeToken = new TypeToken<QuesInfoVO>(){}.getType(); 
			}
		}
		return gson.fromJson(json, typeToken);
    }    
}

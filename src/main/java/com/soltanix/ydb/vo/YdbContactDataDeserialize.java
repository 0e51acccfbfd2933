/*
 * Gson adapter that builds a StaffInfoVO from one flat JSON object. The whole object is read as a
 * YdbUserInfoVO and set as the doctor, and its sureStatus member is copied next to it.
 */
package com.soltanix.ydb.vo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class YdbContactDataDeserialize implements JsonDeserializer<StaffInfoVO> {

	@Override
	public StaffInfoVO deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		StaffInfoVO staffInfo = new StaffInfoVO();
		JsonObject jsonObj = json.getAsJsonObject();
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		// A new default Gson is used rather than context, so no adapters registered elsewhere
		// apply to the nested user parse.
		YdbUserInfoVO userInfo = gson.fromJson(json,
				YdbUserInfoVO.class);
		staffInfo.setDoctor(userInfo);
		// JsonObject.get returns null for an absent member, so JSON without sureStatus throws
		// NullPointerException here.
		int sureStatus = jsonObj.get("sureStatus").getAsInt();
		staffInfo.setSureStatus(sureStatus);
		return staffInfo;

	}

}

/*
 * Gson adapter that chooses the concrete class from the itemType member: question gives
 * QuestionnaireVO, active gives ActiveDataVO, anything else gives YdbResourceDataVO. Each branch
 * reparses the JSON text with a new default Gson that has no adapters, so this deserializer is not
 * re-entered.
 */
package com.soltanix.ydb.vo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.vo.ActiveDataVO;
import com.jalnetor.zzs.vo.QuestionnaireVO;

import java.lang.reflect.Type;

public class YdbResourceDataDeserialize implements JsonDeserializer<YdbResourceDataVO> {
	@Override
	public YdbResourceDataVO deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		JsonElement itemType = json.getAsJsonObject().get("itemType");
		GsonBuilder gsonBuilder;
		Gson gson;
		Type type;
		YdbResourceDataVO vo;
		// An absent or JSON-null itemType skips the enum lookup and parses the base class.
		if (itemType == null || itemType.isJsonNull()) {
			gsonBuilder = new GsonBuilder();
			gson = gsonBuilder.create();
			type = new TypeToken<YdbResourceDataVO>() {
			}.getType();
			vo = gson.fromJson(json.toString(), type);
			return vo;
		}
		// Matching goes through toTypeOf and ignores case, so "Active" selects ActiveDataVO. An
		// empty string gives unknow and falls to the default branch.
		YdbItemTypeEnum itemTypeEnum = YdbItemTypeEnum.toTypeOf(itemType.getAsString());
		gsonBuilder = new GsonBuilder();
		gson = gsonBuilder.create();
		if (itemTypeEnum == YdbItemTypeEnum.question) {
			type = new TypeToken<QuestionnaireVO>() {
			}.getType();
		} else if (itemTypeEnum == YdbItemTypeEnum.active) {
			type = new TypeToken<ActiveDataVO>() {
			}.getType();
		} else {
			type = new TypeToken<YdbResourceDataVO>() {
			}.getType();
		}
		// The result is assigned to a YdbResourceDataVO variable, so the chosen type has to be
		// assignable to it or a ClassCastException follows.
		vo = gson.fromJson(json.toString(), type);
		return vo;
	}
}

/*
 * Picks the concrete class for each resource JSON object from its itemType member: question items
 * come back as QuestionnaireVO, active items as ActiveDataVO, and all others as ResourceDataVO.
 * deserialize maps the text through ItemTypeEnum.toTypeOf, then parses the whole object again with
 * a new default Gson for the chosen type.
 */
package com.jalnetor.zzs.vo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * @TODO自定义资源解析 根据不同的itemType 解析成不同类型的资源VO
 */
public class ResourceDataDeserialize implements JsonDeserializer<ResourceDataVO> {

	@Override
	public ResourceDataVO deserialize(JsonElement json, java.lang.reflect.Type typeOf,
			JsonDeserializationContext context) throws JsonParseException {
		ResourceDataVO resourceData = null;
		JsonElement element = json.getAsJsonObject().get("itemType");
		// With no itemType, or a JSON null, the object parses as a plain ResourceDataVO. A new
		// Gson without adapters keeps this from re-entering the deserializer.
		if (element == null || element.isJsonNull()) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			java.lang.reflect.Type type = new TypeToken<ResourceDataVO>() {
			}.getType();
			resourceData = gson.fromJson(json.toString(), type);
		} else {
			ItemTypeEnum itemType = ItemTypeEnum.toTypeOf(element.getAsString());
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			java.lang.reflect.Type type = null;
			// For example, itemType "Active" maps to active and yields ActiveDataVO, while "topic"
			// or unknown text falls through to ResourceDataVO.
			if (itemType == ItemTypeEnum.question) {
				type = new TypeToken<QuestionnaireVO>() {
				}.getType();
			} else if (itemType == ItemTypeEnum.active) {
				type = new TypeToken<ActiveDataVO>() {
				}.getType();
			} else {
				type = new TypeToken<ResourceDataVO>() {
				}.getType();
			}
			resourceData = gson.fromJson(json.toString(), type);
		}
		return resourceData;
	}

}

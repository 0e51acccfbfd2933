/*
 * Gson deserializer for chat history records: it reads the nested "payload" object, parses it into
 * an MqttMsg through MqttMsgDeserialize, and marks the result as sent successfully.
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
import com.soltanix.im.vo.MqttMsg;
import com.soltanix.im.vo.MqttMsgDeserialize;

import java.lang.reflect.Type;

public class ChatHistoryDeserialize implements JsonDeserializer<MqttMsg> {    
	  
    @Override    
    public MqttMsg deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {    
    	// If there is no "payload" member, get returns null and this line throws.
    	JsonObject jsonObj = json.getAsJsonObject().get("payload").getAsJsonObject();
    	GsonBuilder gsonBuilder = new GsonBuilder();  
        // A new Gson with MqttMsgDeserialize is built on every call instead of using the passed
        // context, so the payload goes through that deserializer and not back into this one.
        gsonBuilder.registerTypeAdapter(MqttMsg.class, new MqttMsgDeserialize());
        Gson gson = gsonBuilder.create();  
        Type listType = new TypeToken<MqttMsg>(){}.getType(); 
        MqttMsg mqttMsg = (MqttMsg)gson.fromJson(jsonObj.toString(), listType);
        // The status is forced to SUCCESS, whatever the payload says.
        mqttMsg.setStatus(MqttMsg.Status.SUCCESS);
        return mqttMsg;
    }    
}

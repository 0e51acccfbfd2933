package com.soltanix.im.vo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

/**
 * Builds MqttMsg from JSON. Plain fields come from Gson; the typed payload is chosen by type and
 * put in msgBody.
 */
public class MqttMsgDeserialize implements JsonDeserializer<MqttMsg>{

	@Override
	public MqttMsg deserialize(JsonElement json, Type arg1,
			JsonDeserializationContext arg2) throws JsonParseException {

		final JsonObject jsonObj = json.getAsJsonObject();

        // A fresh Gson without this deserializer registered; reusing the caller's Gson would
        // recurse back into this method.
        GsonBuilder b = new GsonBuilder();
        // public fields (content, msgBody, ...) are filled in by hand below
        b.excludeFieldsWithModifiers(Modifier.PUBLIC, Modifier.STATIC, Modifier.TRANSIENT);
        Gson gson = b.create();
        Type listType = new TypeToken<MqttMsg>() {}.getType();

        MqttMsg mqttMsg=gson.fromJson(jsonObj.toString(), listType);
        
        // When content or content.body is missing, msgBody stays null.
        if (jsonObj.has("content")) {
            JsonElement jo=jsonObj.get("content");
            if (jo != null && jo.isJsonObject()) {
                JsonObject contentJsonObj = jo.getAsJsonObject();
                if (contentJsonObj.has("body")) {
                    // The type comes from the first pass. sub, topic, location, file, or a null
                    // type builds no body.
                    if (MessageTypeEnum.text.equals(mqttMsg.getType())) {
                        TextMessageBody body=new TextMessageBody(contentJsonObj.get("body").getAsString());
                        mqttMsg.setMsgBody(body);
                    }else if(MessageTypeEnum.image.equals(mqttMsg.getType())){
                        ImageMessageBody body=new ImageMessageBody();
                        // getAsString needs a JSON primitive and throws if body is an object or
                        // array.
                        body.setBody(contentJsonObj.get("body").getAsString());
                        mqttMsg.setMsgBody(body);
                    }else if(MessageTypeEnum.voice.equals(mqttMsg.getType())){
                        VoiceMessageBody body=new VoiceMessageBody();
                        // For voice, body is itself a JSON string that is parsed a second time,
                        // e.g. "{\"timeLong\":3,\"url\":\"a.amr\"}" gives timeLong 3.
                        String json1=contentJsonObj.get("body").getAsString();
                        Gson gson1= new GsonBuilder().create();
                        Type listType1 = new TypeToken<VoiceMsgVO>() {}.getType();
                        VoiceMsgVO voiceMsg=gson1.fromJson(json1, listType1);
                        body.setVoiceMsg(voiceMsg);
                        mqttMsg.setMsgBody(body);
                    }else if(MessageTypeEnum.video.equals(mqttMsg.getType())){
                        VideoMessageBody body=new VideoMessageBody();
                        body.setBody(contentJsonObj.get("body").getAsString());
                        mqttMsg.setMsgBody(body);
                    }else if(MessageTypeEnum.article.equals(mqttMsg.getType())
                            ||MessageTypeEnum.homework.equals(mqttMsg.getType())){
                        ArticleMessageBody body=new ArticleMessageBody();
                        String json1=contentJsonObj.get("body").getAsString();
                        Gson gson1= new GsonBuilder().create();
                        Type listType1 = new TypeToken<ArticleMsgVO>() {}.getType();
                        ArticleMsgVO articleMsg=gson1.fromJson(json1, listType1);
                        body.setArticleMsg(articleMsg);
                        mqttMsg.setMsgBody(body);
                    }else if(MessageTypeEnum.courseware.equals(mqttMsg.getType())){
                        CourseWareMessageBody body=new CourseWareMessageBody();
                        String json1=contentJsonObj.get("body").getAsString();
                        Gson gson1= new GsonBuilder().create();
                        Type listType1 = new TypeToken<CourseWareVO>() {}.getType();
                        CourseWareVO courseWare=gson1.fromJson(json1, listType1);
                        body.setCourseWareMsg(courseWare);
                        mqttMsg.setMsgBody(body);
                    }
                }
            }
        }

        return mqttMsg;
	}

}

/*
 * Gson deserializer for MqttMsg. It first maps the non-public fields with a separate Gson, then
 * reads content.body and, by message type, wraps it in the matching MessageBody subclass stored as
 * msgBody. Text, image and video bodies keep the raw string. Voice, article, homework and
 * courseware bodies are themselves JSON strings, parsed a second time into VoiceMsgVO,
 * ArticleMsgVO or CourseWareVO.
 */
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

public class MqttMsgDeserialize implements JsonDeserializer<MqttMsg>{

	@Override
	public MqttMsg deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {

		// getAsJsonObject throws IllegalStateException when the message JSON is not an object.
		final JsonObject jsonObj = json.getAsJsonObject();

        // A fresh Gson without this deserializer is needed here; calling context.deserialize for
        // MqttMsg would re-enter this method.
        GsonBuilder gsonBuilder = new GsonBuilder();
        // public fields (content, msgBody, ...) are filled in by hand below
        gsonBuilder.excludeFieldsWithModifiers(Modifier.PUBLIC, Modifier.STATIC, Modifier.TRANSIENT);
        // Because public fields are excluded, status, isAcked, isDelivered, progress and tag keep
        // the values the no-argument constructor gives them, whatever the JSON holds.
        Gson gson = gsonBuilder.create();
        Type msgType = new TypeToken<MqttMsg>() {}.getType();

        // Turns the tree back into a string and parses it again; id, type, chat_type, topic,
        // createAt and the other non-public fields come from this pass.
        MqttMsg mqttMsg=gson.fromJson(jsonObj.toString(), msgType);
        
        // Only an object-valued content that has a body key produces a payload; otherwise msgBody
        // stays null.
        if (jsonObj.has("content")) {
            JsonElement jo=jsonObj.get("content");
            if (jo != null && jo.isJsonObject()) {
                JsonObject contentJsonObj = jo.getAsJsonObject();
                if (contentJsonObj.has("body")) {
                    // Each branch reads body with getAsString, so body must be a JSON string, not
                    // an object or null.
                    if (MessageTypeEnum.text.equals(mqttMsg.getType())) {
                        // Text passes the string through TextMessageBody's constructor, while
                        // image and video use setBody.
                        TextMessageBody body=new TextMessageBody(contentJsonObj.get("body").getAsString());
                        mqttMsg.setMsgBody(body);
                    }else if(MessageTypeEnum.image.equals(mqttMsg.getType())){
                        ImageMessageBody body=new ImageMessageBody();
                        body.setBody(contentJsonObj.get("body").getAsString());
                        mqttMsg.setMsgBody(body);
                    }else if(MessageTypeEnum.voice.equals(mqttMsg.getType())){
                        // For a body string such as {"timeLong":3,"url":"a"}, the second parse
                        // yields a VoiceMsgVO with timeLong 3 and url a; the VoiceMessageBody's
                        // own body field is left null.
                        VoiceMessageBody body=new VoiceMessageBody();
                        String bodyJson=contentJsonObj.get("body").getAsString();
                        Gson bodyGson= new GsonBuilder().create();
                        Type bodyType = new TypeToken<VoiceMsgVO>() {}.getType();
                        VoiceMsgVO voiceMsg=bodyGson.fromJson(bodyJson, bodyType);
                        body.setVoiceMsg(voiceMsg);
                        mqttMsg.setMsgBody(body);
                    }else if(MessageTypeEnum.video.equals(mqttMsg.getType())){
                        VideoMessageBody body=new VideoMessageBody();
                        body.setBody(contentJsonObj.get("body").getAsString());
                        mqttMsg.setMsgBody(body);
                    }else if(MessageTypeEnum.article.equals(mqttMsg.getType())
                            ||MessageTypeEnum.homework.equals(mqttMsg.getType())){
                        ArticleMessageBody body=new ArticleMessageBody();
                        String bodyJson=contentJsonObj.get("body").getAsString();
                        Gson bodyGson= new GsonBuilder().create();
                        Type bodyType = new TypeToken<ArticleMsgVO>() {}.getType();
                        ArticleMsgVO articleMsg=bodyGson.fromJson(bodyJson, bodyType);
                        body.setArticleMsg(articleMsg);
                        mqttMsg.setMsgBody(body);
                    }else if(MessageTypeEnum.courseware.equals(mqttMsg.getType())){
                        CourseWareMessageBody body=new CourseWareMessageBody();
                        String bodyJson=contentJsonObj.get("body").getAsString();
                        Gson bodyGson= new GsonBuilder().create();
                        Type bodyType = new TypeToken<CourseWareVO>() {}.getType();
                        CourseWareVO courseWare=bodyGson.fromJson(bodyJson, bodyType);
                        body.setCourseWareMsg(courseWare);
                        mqttMsg.setMsgBody(body);
                    }
                }
            }
        }

        // msgBody is null here for sub, topic, location and file, which have no branch, and
        // content is null in every case.
        return mqttMsg;
	}

}

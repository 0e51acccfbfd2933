/*
 * Builds broker-style JSON messages that differ only in type and content body, and parses their
 * UTF-8 bytes with ChatUtils.getMqttMsqByByte. It then checks that the message body class follows
 * the type: text and image keep the string, while voice and courseware bodies are JSON strings
 * decoded into value objects. The courseware case serializes the parsed object again and compares
 * JSON trees, so a field the value object drops or renames fails the test.
 */
package com.soltanix.im.vo;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.soltanix.im.util.ChatUtils;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Messages as the broker delivers them, parsed by ChatUtils.getMqttMsqByByte as the chat service does. */
@RunWith(RobolectricTestRunner.class)
public class MqttMsgDeserializeTest {

	private static MqttMsg parse(String type, String body) {
		// The id is built from the type, for example "voice-1". The body goes through Gson.toJson,
		// so a body that is itself JSON arrives as a quoted, escaped string inside content.
		String json = "{\"id\":\"" + type + "-1\",\"type\":\"" + type + "\",\"chat_type\":\"private_chat\",\"topic\":\"7/8\","
				+ "\"createAt\":\"2015-06-01 10:00:00\",\"user\":{\"userID\":7,\"trueName\":\"Dr Li\"},"
				+ "\"content\":{\"body\":" + new Gson().toJson(body) + ",\"msgTime\":0}}";
		return ChatUtils.getMqttMsqByByte(json.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void bodiesFollowTheType() {
		MqttMsg text = parse("text", "hello");
		assertEquals("hello", ((TextMessageBody) text.getMsgBody()).getBody());
		assertEquals(7, text.getUser().getUserID());
		// The "private_chat" text in chat_type must come back as the enum constant of the same
		// name.
		assertEquals(ChatTypeEnum.private_chat, text.getChat_type());

		MqttMsg image = parse("image", "http://upload.example/p.jpg");
		assertEquals("http://upload.example/p.jpg", ((ImageMessageBody) image.getMsgBody()).getBody());

		// The voice body is a JSON string whose timeLong and url fields must land in a VoiceMsgVO.
		MqttMsg voice = parse("voice", "{\"timeLong\":3,\"url\":\"http://upload.example/v.amr\"}");
		VoiceMsgVO voiceMsg = ((VoiceMessageBody) voice.getMsgBody()).getVoiceMsg();
		assertEquals(3, voiceMsg.getTimeLong());
		assertEquals("http://upload.example/v.amr", voiceMsg.getUrl());

		// courseware is relayed by serializing the parsed payload again: nothing may be lost
		String course = "{\"title\":\"Lecture 1\",\"imageUrl\":\"http://upload.example/c.png\",\"url\":\"http://upload.example/c.pdf\",\"itemType\":\"pdf\"}";
		CourseWareVO courseWare = ((CourseWareMessageBody) parse("courseware", course).getMsgBody()).getCourseWareMsg();
		// JSON trees are compared rather than strings, so key order and spacing do not matter but
		// every key and value must match.
		assertEquals(JsonParser.parseString(course), JsonParser.parseString(new Gson().toJson(courseWare)));
	}
}

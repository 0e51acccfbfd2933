/*
 * Parses a server page of two entries through Gson with MessageV2Deserialize registered for
 * MessageV2VO, then checks that an entry of type circle1 stays a plain MessageV2VO while the
 * question entry comes back as a QuesInfoVO carrying its share fields.
 */
package com.soltanix.ydb.vo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A message square page as the server sends it, parsed the way MessageV2ListRequestData parses it. */
@RunWith(RobolectricTestRunner.class)
public class MessageV2DeserializeTest {

	private static final String RET_OBJ = "["
			+ "{\"id\":\"m1\",\"type\":\"circle1\",\"content\":\"Ward round notes\",\"images\":[\"http://upload.example/a.jpg\"],"
			+ "\"num\":3,\"replies\":2,\"createAt\":\"2015-06-01 10:00:00\","
			+ "\"user\":{\"userID\":7,\"trueName\":\"Dr Li\",\"sex\":\"2\"}},"
			+ "{\"id\":\"q1\",\"type\":\"question\",\"title\":\"Dosage?\",\"content\":\"Child, 20kg\",\"isShare\":true,"
			+ "\"user\":{\"userID\":8,\"trueName\":\"Dr Wang\"},"
			+ "\"shareUser\":{\"userID\":9,\"trueName\":\"Prof Zhao\"},"
			+ "\"toUser\":{\"userID\":9,\"trueName\":\"Prof Zhao\"}}]";

	@Test
	public void questionsBecomeQuesInfo() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		// Each element of the list goes through this adapter; without it Gson would build plain
		// MessageV2VO objects and the QuesInfoVO cast below would throw.
		gsonBuilder.registerTypeAdapter(MessageV2VO.class, new MessageV2Deserialize());
		// The anonymous TypeToken subclass keeps the List<MessageV2VO> element type, which Gson
		// needs in order to pick the adapter for each element.
		List<MessageV2VO> list = gsonBuilder.create().fromJson(RET_OBJ, new TypeToken<List<MessageV2VO>>() {
		}.getType());

		MessageV2VO post = list.get(0);
		// assertSame on the class rather than instanceof, so turning the post into any subclass
		// fails the test.
		assertSame(MessageV2VO.class, post.getClass());
		assertArrayEquals(new String[] { "http://upload.example/a.jpg" }, post.getImages());
		assertEquals(3, post.getNum());
		assertEquals("Dr Li", post.getUser().getTrueName());

		QuesInfoVO question = (QuesInfoVO) list.get(1);
		assertTrue(question.isShare());
		assertEquals("Prof Zhao", question.getShareUser().getTrueName());
		assertEquals(8, question.getUser().getUserID());

		// the screens find a row again with a probe that holds only the id
		MessageV2VO probe = new MessageV2VO();
		probe.setId("q1");
		// ArrayList.indexOf calls probe.equals(element), so the id-only MessageV2VO must equal the
		// QuesInfoVO with id q1, giving 1.
		assertEquals(1, list.indexOf(probe));
	}
}

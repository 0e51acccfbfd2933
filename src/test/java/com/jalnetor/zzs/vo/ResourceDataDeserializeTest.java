/*
 * Parses a list in the shape of a search answer's retObj, using a Gson with
 * ResourceDataDeserialize registered for ResourceDataVO. Each element's itemType picks the class
 * created. resource gives a plain ResourceDataVO, active an ActiveDataVO with its own fields, and
 * question a QuestionnaireVO. An element with no itemType becomes a plain ResourceDataVO of type
 * unknow.
 */
package com.jalnetor.zzs.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A search result list as the server sends it, parsed the way SearchListRequestData parses it. */
@RunWith(RobolectricTestRunner.class)
public class ResourceDataDeserializeTest {

	/**
	 * One element per case: the three known types, plus one with neither itemType nor channelKey.
	 */
	private static final String RET_OBJ = "["
			+ "{\"itemId\":11,\"itemType\":\"resource\",\"channelKey\":\"knowledge\",\"title\":\"Stroke care\",\"summary\":\"Guide\",\"viewUserNum\":7},"
			+ "{\"itemId\":12,\"itemType\":\"active\",\"channelKey\":\"knowledge\",\"title\":\"Cardiology day\",\"address\":\"Hall A\",\"attendUserNum\":30},"
			+ "{\"itemId\":13,\"itemType\":\"question\",\"title\":\"Survey\"},"
			+ "{\"itemId\":14,\"title\":\"No type\"}]";

	@Test
	public void itemTypePicksTheClass() {
		GsonBuilder gb = new GsonBuilder();
		gb.registerTypeAdapter(ResourceDataVO.class, new ResourceDataDeserialize());
		List<ResourceDataVO> list = gb.create().fromJson(RET_OBJ, new TypeToken<List<ResourceDataVO>>() {
		}.getType());

		// Four in, four out: no element is dropped, not even the one with no type.
		assertEquals(4, list.size());
		assertSame(ResourceDataVO.class, list.get(0).getClass());
		assertEquals(ItemTypeEnum.resource, list.get(0).getItemType());
		assertEquals("Stroke care", list.get(0).getTitle());

		ActiveDataVO active = (ActiveDataVO) list.get(1);
		assertEquals(ItemTypeEnum.active, active.getItemType());
		assertEquals(12, active.getItemId());
		assertEquals("Hall A", active.getAddress());
		// Fields that only ActiveDataVO has, address and attendUserNum, are filled, so the whole
		// element is parsed as that class.
		assertEquals(30, active.getAttendUserNum());

		assertSame(QuestionnaireVO.class, list.get(2).getClass());

		assertSame(ResourceDataVO.class, list.get(3).getClass());
		assertEquals(ItemTypeEnum.unknow, list.get(3).getItemType());
	}
}

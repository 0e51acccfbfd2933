/*
 * Enum of item kinds, plus a case-insensitive parser from the raw type string sent by the server.
 */
package com.soltanix.ydb.vo;

import android.text.TextUtils;

public enum YdbItemTypeEnum {
	resource, topic, active, question, unknow, columnTxt, columnMore, topicList,task_question,task_resource;
	/**
	 * 区分服务器ItemType
	 * 
	 * @param type
	 *            ItemType输入字符串
	 * @return 对应的枚举
	 */
	public static YdbItemTypeEnum toTypeOf(String type) {
		// Null or empty input gives unknow. Otherwise the first constant whose name matches
		// ignoring case is returned, so "TOPIC" gives topic. topicList has no branch, so
		// "topicList" also comes back as unknow.
		return TextUtils.isEmpty(type) ? unknow : type
				.equalsIgnoreCase(resource.name()) ? resource : type
				.equalsIgnoreCase(topic.name()) ? topic : type
				.equalsIgnoreCase(active.name()) ? active : type
				.equalsIgnoreCase(question.name()) ? question : type
				.equalsIgnoreCase(columnTxt.name()) ? columnTxt : type
				.equalsIgnoreCase(columnMore.name()) ? columnMore : type
				.equalsIgnoreCase(task_question.name()) ?task_question : type
				.equalsIgnoreCase(task_resource.name()) ?task_resource: unknow;
	}
}

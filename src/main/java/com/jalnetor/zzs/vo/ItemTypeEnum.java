/*
 * Lists the kinds of item found in server data. toTypeOf maps a name to its constant without
 * regard to case.
 */
package com.jalnetor.zzs.vo;

import android.text.TextUtils;

import java.io.Serializable;

public enum ItemTypeEnum implements Serializable {

	resource,// 资源
	topic, // 话题
	active,// 活动
	question, // 问卷
	unknow,
	columnTxt, // 栏目
	columnMore,// 栏目
	topicList; // 话题列表

	/**
	 * Compares against six names in order. Null, empty or unmatched text returns unknow; for
	 * example, "QUESTION" gives question.
	 */
	public static ItemTypeEnum toTypeOf(String key) {
		if (TextUtils.isEmpty(key)) {
			return unknow;
		} else if (key.equalsIgnoreCase(resource.name())) {
			return resource;
		} else if (key.equalsIgnoreCase(topic.name())) {
			return topic;
		} else if (key.equalsIgnoreCase(active.name())) {
			return active;
		} else if (key.equalsIgnoreCase(question.name())) {
			return question;
		} else if (key.equalsIgnoreCase(columnTxt.name())) {
			return columnTxt;
		} else if (key.equalsIgnoreCase(columnMore.name())) {
			return columnMore;
		} else {
			return unknow;
		}
	}
}

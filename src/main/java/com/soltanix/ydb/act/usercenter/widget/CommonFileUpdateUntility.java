package com.soltanix.ydb.act.usercenter.widget;

import java.io.File;

/**
 * Reader of config.xml, the description that may lie next to userInfo.db. Its one caller,
 * UserDataDbHelper, drops the answer, so nothing is read.
 */
public class CommonFileUpdateUntility {

	/** 读取配置文件 */
	public void getCommonFileVO(File configFile) {
	}
}

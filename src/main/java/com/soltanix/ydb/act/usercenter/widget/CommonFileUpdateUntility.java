package com.soltanix.ydb.act.usercenter.widget;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads config.xml, the description that comes with a common data file (userInfo.db) and lies
 * next to it:
 *
 * <pre>
 * &lt;config&gt;
 *     &lt;fileName&gt;userInfo.db&lt;/fileName&gt;
 *     &lt;version&gt;1&lt;/version&gt;
 *     &lt;updateUrl&gt;…&lt;/updateUrl&gt;
 * &lt;/config&gt;
 * </pre>
 */
public class CommonFileUpdateUntility {

	/**
	 * 读取配置文件
	 *
	 * @return the file's description; null when the file cannot be read or parsed. A missing
	 *         element leaves its field null (version 0).
	 */
	public CommonFileVO getCommonFileVO(File configFile) {
		InputStream in = null;
		try {
			in = new FileInputStream(configFile);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			CommonFileVO commonFile = new CommonFileVO();
			String tag = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (eventType == XmlPullParser.END_TAG) {
					tag = null;
				} else if (eventType == XmlPullParser.TEXT && tag != null) {
					String text = parser.getText().trim();
					if ("fileName".equals(tag)) {
						commonFile.setFileName(text);
					} else if ("version".equals(tag)) {
						commonFile.setVersion(Integer.parseInt(text));
					} else if ("updateUrl".equals(tag)) {
						commonFile.setUpdateUrl(text);
					}
				}
				eventType = parser.next();
			}
			return commonFile;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** 公共数据文件的描述 */
	public static class CommonFileVO {
		private String fileName;
		private int version;
		private String updateUrl;

		public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public int getVersion() {
			return version;
		}

		public void setVersion(int version) {
			this.version = version;
		}

		public String getUpdateUrl() {
			return updateUrl;
		}

		public void setUpdateUrl(String updateUrl) {
			this.updateUrl = updateUrl;
		}
	}
}

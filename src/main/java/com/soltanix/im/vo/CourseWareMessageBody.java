/*
 * Message body that carries a parsed CourseWareVO, filled by the deserializer for courseware
 * messages; its accessors are named CourseWareMsg while the field is courseMsg.
 */
package com.soltanix.im.vo;

public class CourseWareMessageBody extends MessageBody<String>{

	private static final long serialVersionUID = 1L;

	CourseWareVO courseMsg;

	public CourseWareVO getCourseWareMsg() {
		return courseMsg;
	}

	public void setCourseWareMsg(CourseWareVO courseWare) {
		this.courseMsg = courseWare;
	} 
}

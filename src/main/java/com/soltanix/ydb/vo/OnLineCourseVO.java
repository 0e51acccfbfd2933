/*
 * Online course model that shares every field and behavior with YdbResourceDataVO.
 */
package com.soltanix.ydb.vo;

/**
 * 线上课程模型
 *
 */
public class OnLineCourseVO extends YdbResourceDataVO {
	
	private static final long serialVersionUID = -2825625808250488225L;
	
}

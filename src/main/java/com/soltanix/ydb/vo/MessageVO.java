/*
 * Message resource model; it adds nothing to YdbResourceDataVO except its own serial version.
 */
package com.soltanix.ydb.vo;

/**
 * 消息资源模型
 *
 */
public class MessageVO extends YdbResourceDataVO {

	private static final long serialVersionUID = 4446020773822962355L;

}

/*
 * Serializable type that declares no fields, only its serialVersionUID.
 */
package com.jalnetor.zzs.vo;

import java.io.Serializable;

/**
 * @TODO 吐槽信息VO
 */
public class RidiculeVO implements Serializable {

	private static final long serialVersionUID = 1L;

}

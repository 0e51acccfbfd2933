/*
 * Adds nothing to ActiveDataVO; ResourceDataDeserialize builds it for question items.
 */
package com.jalnetor.zzs.vo;

/**
 * @TODO 问卷回复VO
 */
public class QuestionnaireVO extends ActiveDataVO {
	private static final long serialVersionUID = -1395110862490642774L;

}

/*
 * Lists the share targets: one constant per channel, plus common and email.
 */
package cn.com.galvevio.share;

public enum ShareType {

	common, sina, weixin, weixin_friend, yixin, yixin_friend, QQ, QQ_Zone, email;
}

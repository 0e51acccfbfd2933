/*
 * Message body that carries a parsed ArticleMsgVO; the deserializer uses it for both article and
 * homework messages.
 */
package com.soltanix.im.vo;

public class ArticleMessageBody extends MessageBody<String>{


	ArticleMsgVO articleMsg;
	
	 public ArticleMsgVO getArticleMsg() {
		return articleMsg;
	}

	public void setArticleMsg(ArticleMsgVO articleMsg) {
		this.articleMsg = articleMsg;
	}

	private static final long serialVersionUID = 1L;
}

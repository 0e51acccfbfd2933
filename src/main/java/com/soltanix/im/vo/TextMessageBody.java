package com.soltanix.im.vo;

/**
 * Plain text payload; body is the text. ChatUtils also wraps the JSON text of typed payloads in
 * one to send them as content.
 */
public class TextMessageBody extends MessageBody<String>{

	private static final long serialVersionUID = 1L;

	public TextMessageBody(String body) {
		this.body = body;
	}

}

/*
 * Voice message body whose payload is a VoiceMsgVO set by the deserializer; the inherited string
 * body is not set there.
 */
package com.soltanix.im.vo;

public class VoiceMessageBody extends MessageBody<String>{

	private static final long serialVersionUID = 1L;
	
	VoiceMsgVO voiceMsg;

    public VoiceMsgVO getVoiceMsg() {
        return voiceMsg;
    }

    public void setVoiceMsg(VoiceMsgVO voiceMsg) {
        this.voiceMsg = voiceMsg;
    }
	
}

/*
 * Serializable voice payload that Gson builds from the JSON string in a voice message body. It
 * holds a duration and an address, and its field names timeLong and url must match the JSON keys
 * because Gson maps by name.
 */
package com.soltanix.im.vo;

import java.io.Serializable;

public class VoiceMsgVO implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * 语音时长
     */
    long timeLong;

    /**
     * 语音地址
     */
    String url;

    public long getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(long timeLong) {
        this.timeLong = timeLong;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

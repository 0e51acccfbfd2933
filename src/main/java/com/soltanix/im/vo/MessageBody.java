/*
 * Generic base for message payloads: holds a message time and a body of type T, on top of
 * BasePicViewVO; subclasses add type-specific fields.
 */
package com.soltanix.im.vo;

import com.soltanix.ydb.vo.BasePicViewVO;

public class MessageBody<T> extends BasePicViewVO{

    private static final long serialVersionUID = 1L;
    long msgTime;
    
    public long getMsgTime() {
        return msgTime;
    }
    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }
    T body;
    
    public T getBody() {
        return body;
    }
    public void setBody(T body) {
        this.body = body;
    }
    
}

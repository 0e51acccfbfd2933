/*
 * Chat message model: an id that alone decides equality, delivery flags, a status, a chat type
 * stored as a string, and two payload slots, content and msgBody. Time comes from a createAt
 * string or a lazily cached timestamp, which compareTo uses so that earlier messages sort first.
 * MqttMsgDeserialize builds instances from JSON and fills msgBody itself, because its Gson skips
 * public members. The PARAM_ constants hold field names as strings.
 */
package com.soltanix.im.vo;

import android.text.TextUtils;

import com.soltanix.ydb.vo.BasePicViewVO;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import nf.framework.core.util.DateUtils;

public class MqttMsg extends BasePicViewVO implements Comparable<MqttMsg>{

    /**
     * Each string equals the name of a member below: isDelivered, isAcked, timestamp, tag,
     * progress, msgBody and status.
     */
    public static final String PARAM_isDelivered = "isDelivered";
    public static final String PARAM_isAcked = "isAcked";
    public static final String PARAM_timestamp = "timestamp";
    public static final String PARAM_tag = "tag";
    public static final String PARAM_progress = "progress";
    public static final String PARAM_msgBody = "msgBody";
    public static final String PARAM_status = "status";
	private static final long serialVersionUID = 1L;
	/**
	 * Public, so the deserializer's Gson skips it, and the deserializer never sets it; decoded
	 * payloads go to msgBody instead.
	 */
	public  MessageBody<?> content;

	String suffix;

	/** 内部使用 */
	public Object tag;
	
	String url;
	
	String chat_type;
	String topic;
	
	String title;
	
	public Status status;

    YdbUserInfoVO user;
	
	
	

	public YdbUserInfoVO getUser() {
		return user;
	}

	public void setUser(YdbUserInfoVO user) {
		this.user = user;
	}

	String createAt;
	
	/**
	 * Defaults to text, so JSON without a type field is handled as a text message by the
	 * deserializer.
	 */
	MessageTypeEnum type=MessageTypeEnum.text;
	
	public long progress;
	
	String id;
	
	/**
	 * New messages start in CREATE with timestamp 0, which getTimestamp reads as not yet computed.
	 */
	public MqttMsg() {
	    status = Status.CREATE;
	    timestamp = 0L;
	}
	
	public MqttMsg(String id) {
		this.id = id;
		status = Status.CREATE;
		timestamp = 0L;
	}
	
	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public MessageTypeEnum getType() {
        return type;
    }

    public void setType(MessageTypeEnum type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MessageBody<?> getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(MessageBody<?> msgBody) {
        this.msgBody = msgBody;
    }

    public MessageBody<?> msgBody;
	
	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}
	
	public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isAcked() {
        return isAcked;
    }

    public void setAcked(boolean isAcked) {
        this.isAcked = isAcked;
    }

    public boolean isAcked;
	
	public boolean isDelivered() {
        return isDelivered;
    }

    public void setDelivered(boolean isDelivered) {
        this.isDelivered = isDelivered;
    }

    public boolean isDelivered;
	
	public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setChat_type(String chat_type) {
        this.chat_type = chat_type;
    }
   
    /**
     * Stores the constant's name so getChat_type can map it back; a null chatType throws
     * NullPointerException.
     */
    public void setChatType(ChatTypeEnum chatType) {
        this.chat_type = chatType.name();
    }

    /**
     * Converts the stored string on every call; null or a string that names no constant returns
     * null.
     */
    public ChatTypeEnum getChat_type() {
		return ChatTypeEnum.toEnum(chat_type);
	}

	public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public MessageBody<?> getContent() {
        return content;
    }

    public void setContent(MessageBody<?> content) {
        this.content = content;
    }

    /**
     * Falls back to DateUtils.getNowTime() when createAt is null or empty; the fallback is not
     * written back to createAt.
     */
    public String getCreateAt() {
        return TextUtils.isEmpty(createAt)?DateUtils.getNowTime():createAt;
    }
    
    Long timestamp=0l;
    /**
     * Zero means not yet computed. The first call derives the value from createAt, or from the
     * no-argument dateToUnixTimestamp() when createAt is empty, and caches it. A later setCreateAt
     * does not change a cached value, and a derived value of 0 is recomputed on the next call.
     */
    public Long getTimestamp(){
    	if (timestamp == 0l) {		
    		if (!TextUtils.isEmpty(createAt)) {
    			timestamp=DateUtils.dateToUnixTimestamp(createAt);
    		} else {
    			timestamp=DateUtils.dateToUnixTimestamp();
    		}
    	}
    	return timestamp;
    }

	public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    /**
     * Hashes only id, matching equals; a null id gives 31 * 1 + 0 = 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    /**
     * Two messages are equal when they are the same class and their ids are equal or both null;
     * all other fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        MqttMsg other = (MqttMsg) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

    @Override
    public int compareTo(MqttMsg another) {
        return this.getTimestamp().compareTo(another.getTimestamp());
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

}

/*
 * Serializable, read-only system message: id, title, sender label, body and creation time kept as
 * a string. With no setters or constructor arguments, only reflective parsing can fill it.
 */
package com.dalrovik.entity.response;

import java.io.Serializable;

/**
 * 系统消息
 */
public class GetSysMessage implements Serializable {
    private int id;
    private String title;
    private String sysSendBy;
    private String messageContent;
    private String createTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSysSendBy() {
        return sysSendBy;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getCreateTime() {
        return createTime;
    }
}

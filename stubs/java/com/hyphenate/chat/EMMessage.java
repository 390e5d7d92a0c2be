// Stand-in for the Hyphenate (Easemob) chat SDK's EMMessage: the served hyphenate-chat needs native
// code that cannot run on the JVM. Only text messages, which this app sends.
package com.hyphenate.chat;

public class EMMessage {

    private String from;
    private final String to;
    private final EMTextMessageBody body;
    private final long msgTime;

    private EMMessage(String to, EMTextMessageBody body) {
        this.to = to;
        this.body = body;
        this.msgTime = System.currentTimeMillis();
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(username, new EMTextMessageBody(content));
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }
}

// Stand-in for the Hyphenate (Easemob) chat SDK's EMTextMessageBody: the served hyphenate-chat needs
// native code that cannot run on the JVM. The text of a text message.
package com.hyphenate.chat;

public class EMTextMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

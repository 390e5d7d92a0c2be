// Stand-in for the Hyphenate (Easemob) chat SDK's EMChatManager: the served hyphenate-chat needs
// native code that cannot run on the JVM. Conversations live in memory, keyed by the partner's chat
// account; there is no chat server, so a sent message is only stored in its conversation.
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

    EMChatManager() {
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /**
     * 没有这个会话时返回 null
     */
    public EMConversation getConversation(String username) {
        return conversations.get(username);
    }

    public boolean deleteConversation(String username, boolean deleteMessages) {
        return conversations.remove(username) != null;
    }

    public void sendMessage(EMMessage message) {
        message.setFrom(EMClient.getInstance().getCurrentUser());
        EMConversation conversation = conversations.get(message.getTo());
        if (conversation == null) {
            conversation = new EMConversation(message.getTo());
            conversations.put(message.getTo(), conversation);
        }
        conversation.appendMessage(message);
    }
}

/*
 * Holds one action message as six public final fields set once by the constructor, with getters
 * and with equals, hashCode and toString that each cover all six fields. The params map is stored
 * as passed, so later changes to that map show through getParams and change equality and hashing.
 */
package app.action;

import java.util.Map;
import java.util.Objects;

/**
 *  Data model for ActionMessage
 */
public final class ActionMessage {
    public final String action;
    public final String messageId;
    public final String receiver;
    public final String sender;
    /**
     * Raw Map, so keys and values are untyped; equality of two messages depends on this map's own
     * equals.
     */
    public final Map params;
    public final ActionMessageSource source;

    public ActionMessage(String action, String messageId, String receiver, String sender, Map params,
            ActionMessageSource source) {
        this.action = action;
        this.messageId = messageId;
        this.receiver = receiver;
        this.sender = sender;
        this.params = params;
        this.source = source;
    }

    public final String getAction() {
        return action;
    }

    public final String getMessageId() {
        return messageId;
    }

    public final Map getParams() {
        return params;
    }

    public final String getReceiver() {
        return receiver;
    }

    public final String getSender() {
        return sender;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ActionMessage)) {
            return false;
        }
        ActionMessage other = (ActionMessage) o;
        // Fields are compared in declaration order and the first mismatch returns false.
        // Objects.equals treats two nulls as equal.
        if (!Objects.equals(action, other.action)) {
            return false;
        }
        if (!Objects.equals(messageId, other.messageId)) {
            return false;
        }
        if (!Objects.equals(receiver, other.receiver)) {
            return false;
        }
        if (!Objects.equals(sender, other.sender)) {
            return false;
        }
        if (!Objects.equals(params, other.params)) {
            return false;
        }
        if (!Objects.equals(source, other.source)) {
            return false;
        }
        return true;
    }

    public final ActionMessageSource getSource() {
        return source;
    }

    @Override
    public int hashCode() {
        // Each field's hash is added to the running result, which is then multiplied by 31. For
        // example, action hash 1 and messageId hash 2 give 31, then (2 + 31) * 31 = 1023.
        int result = action.hashCode() * 31;
        result = (messageId.hashCode() + result) * 31;
        result = (receiver.hashCode() + result) * 31;
        result = (sender.hashCode() + result) * 31;
        result = (params.hashCode() + result) * 31;
        return source.hashCode() + result;
    }

    @Override
    public String toString() {
        return "ActionMessage(action=" + action + ", messageId=" + messageId + ", receiver=" + receiver + ", sender="
                + sender + ", params=" + params + ", source=" + source + ")";
    }
}

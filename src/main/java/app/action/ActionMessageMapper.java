/*
 * Converts an ActionMessage into the bus Message type field by field. An action that arrived over
 * a bridge can then travel as a plain Message. The final constructor argument is passed as null.
 */
package app.action;

import java.util.Map;

import messagequeue.Message;

/**
 * Maps an ActionMessage back to a bus Message.
 */
public abstract class ActionMessageMapper {
    /**
     * Message takes sender before receiver, so the argument order differs from ActionMessage. The
     * source field is not carried over.
     */
    public static final Message toBridgeMessage(ActionMessage actionMessage) {
        String action = actionMessage.getAction();
        String messageId = actionMessage.getMessageId();
        String receiver = actionMessage.getReceiver();
        String sender = actionMessage.getSender();
        Map params = actionMessage.getParams();
        return new Message(action, sender, receiver, messageId, params, null);
    }
}

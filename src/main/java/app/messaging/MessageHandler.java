package app.messaging;

import messagequeue.Message;

/**
 * Interface to be implemented by different handling delegate, for handling a message or perform an action.
 */
public interface MessageHandler {
    /**
     * Checks if the message can be handled
     */
    boolean canHandle(Message message);

    /**
     * A function to perform the action depending on the message
     */
    void handle(Message message, NativeBridge nativeBridge);
}

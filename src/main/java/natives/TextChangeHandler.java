/*
 * Logs which field of a page changed its text, at debug level, so it shows only with verbose
 * logging; no reply or event follows.
 */
package natives;

import app.messaging.MessageHandler;
import app.messaging.NativeBridge;
import log.Logger;
import messagequeue.Message;

/**
 * Receives a page's notice that the text of one of its fields changed ("textChanged" {field});
 * the SDK only logs it.
 */
public final class TextChangeHandler implements MessageHandler {
    public static final String ACTION = "textChanged";

    @Override
    public boolean canHandle(Message message) {
        return ACTION.equals(message.getAction());
    }

    @Override
    public void handle(Message message, NativeBridge nativeBridge) {
        // A missing field is logged as null.
        Logger.debug(this, message.getSender() + " text changed: " + message.getParams().get("field"));
    }
}

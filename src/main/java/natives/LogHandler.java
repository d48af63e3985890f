/*
 * Copies a page's log line into the SDK log at the level the page asked for, prefixed with the
 * sender's name.
 */
package natives;

import app.messaging.MessageHandler;
import app.messaging.NativeBridge;
import app.util.WeakReferenceDelegate;
import di.DependencyContainer;
import kotlin.reflect.KProperty;
import log.Logger;
import messagequeue.Message;
import webview.PropertyFactory;

/**
 * Writes a page's log lines ("log" {level: debug|info|warn|error, message}) to the SDK's log.
 */
public final class LogHandler implements MessageHandler {
    public static final String ACTION = "log";

    /**
     * The property descriptor passed to the delegate when the container is read.
     */
    public static final KProperty[] delegatedProperties = {PropertyFactory.property(LogHandler.class,
            "dependencyContainer", "getDependencyContainer()Ldi/DependencyContainer;", 0)};
    public final WeakReferenceDelegate dependencyContainerDelegate;

    public LogHandler(DependencyContainer dependencyContainer) {
        this.dependencyContainerDelegate = new WeakReferenceDelegate(dependencyContainer);
    }

    @Override
    public boolean canHandle(Message message) {
        return ACTION.equals(message.getAction());
    }

    @Override
    public void handle(Message message, NativeBridge nativeBridge) {
        // Matched case-sensitively; a missing, unknown or differently cased level, such as
        // "ERROR", falls back to debug.
        String level = message.getParams().get("level");
        // A missing message puts the text null after the sender, as string concatenation writes
        // it.
        String line = message.getSender() + ": " + message.getParams().get("message");
        if ("error".equals(level)) {
            // Only this branch is written at the Error level; the others need Verbose.
            Logger.error(this, line);
        } else if ("warn".equals(level)) {
            Logger.warn(this, line);
        } else if ("info".equals(level)) {
            Logger.info(this, line);
        } else {
            Logger.debug(this, line);
        }
    }

    public final DependencyContainer getDependencyContainer() {
        return (DependencyContainer) this.dependencyContainerDelegate.getValue(this, delegatedProperties[0]);
    }
}

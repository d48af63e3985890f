/*
 * Turns a page's error report into an error log line and an error event, sent through the
 * container's event sink with the original message attached. The container is held through a
 * delegate and read again for each message; when it or its sink is null, only the log line is
 * written.
 */
package natives;

import analytics.EventSink;
import app.messaging.MessageHandler;
import app.messaging.NativeBridge;
import app.util.WeakReferenceDelegate;
import di.DependencyContainer;
import kotlin.reflect.KProperty;
import log.Logger;
import logging.LogMapper;
import messagequeue.Message;
import webview.PropertyFactory;

/**
 * Receives the errors a page reports about itself ("error" {errorName, errorMessage}): logs them
 * and sends them as error events.
 */
public final class ErrorReporter implements MessageHandler {
    public static final String ACTION = "error";

    /**
     * The property descriptor passed to the delegate when the container is read.
     */
    public static final KProperty[] delegatedProperties = {PropertyFactory.property(ErrorReporter.class,
            "dependencyContainer", "getDependencyContainer()Ldi/DependencyContainer;", 0)};
    public final WeakReferenceDelegate dependencyContainerDelegate;

    public ErrorReporter(DependencyContainer dependencyContainer) {
        this.dependencyContainerDelegate = new WeakReferenceDelegate(dependencyContainer);
    }

    @Override
    public boolean canHandle(Message message) {
        return ACTION.equals(message.getAction());
    }

    @Override
    public void handle(Message message, NativeBridge nativeBridge) {
        String errorName = message.getParams().get("errorName");
        String errorMessage = message.getParams().get("errorMessage");
        // A report without errorName is named pageError, so the event always has a name;
        // errorMessage may stay null.
        if (errorName == null) {
            errorName = "pageError";
        }
        // Logged at error level, so it is written unless logging is off.
        Logger.error(this, "Error from " + message.getSender() + ": " + errorName + ": " + errorMessage);
        DependencyContainer dependencyContainer = getDependencyContainer();
        EventSink eventSink = dependencyContainer != null ? dependencyContainer.getEventSink() : null;
        if (eventSink != null) {
            eventSink.onEvent(LogMapper.fromMessage(errorName, errorMessage).addWebViewMessage(message));
        }
    }

    public final DependencyContainer getDependencyContainer() {
        return (DependencyContainer) this.dependencyContainerDelegate.getValue(this, delegatedProperties[0]);
    }
}

/*
 * Forwards a page's loading state as a debug event through the container's event sink; the event
 * carries the message and an isLoading extra. The container comes from a delegate on each call.
 * With no container or no sink, the state is only logged, and only at verbose level.
 */
package natives;

import analytics.EventSink;
import analytics.AnalyticsEvent;
import app.messaging.MessageHandler;
import app.messaging.NativeBridge;
import app.util.WeakReferenceDelegate;
import di.DependencyContainer;
import kotlin.TuplesKt;
import kotlin.reflect.KProperty;
import log.Logger;
import messagequeue.Message;
import webview.PropertyFactory;

/**
 * Receives a page's loading state ("loadingStatus" {isLoading}) and sends it as an event.
 */
public final class LoadingHandler implements MessageHandler {
    public static final String ACTION = "loadingStatus";

    /**
     * The property descriptor passed to the delegate when the container is read.
     */
    public static final KProperty[] delegatedProperties = {PropertyFactory.property(LoadingHandler.class,
            "dependencyContainer", "getDependencyContainer()Ldi/DependencyContainer;", 0)};
    public final WeakReferenceDelegate dependencyContainerDelegate;

    public LoadingHandler(DependencyContainer dependencyContainer) {
        this.dependencyContainerDelegate = new WeakReferenceDelegate(dependencyContainer);
    }

    @Override
    public boolean canHandle(Message message) {
        return ACTION.equals(message.getAction());
    }

    @Override
    public void handle(Message message, NativeBridge nativeBridge) {
        // Kept as the page's text with no parsing; a missing value is passed on as null.
        String isLoading = message.getParams().get("isLoading");
        Logger.debug(this, message.getSender() + " loading: " + isLoading);
        DependencyContainer dependencyContainer = getDependencyContainer();
        // Either link may be null, and then no event is sent.
        EventSink eventSink = dependencyContainer != null ? dependencyContainer.getEventSink() : null;
        if (eventSink != null) {
            eventSink.onEvent(AnalyticsEvent.Companion.debug(ACTION).addWebViewMessage(message)
                    .addExtra(TuplesKt.to("isLoading", isLoading)));
        }
    }

    public final DependencyContainer getDependencyContainer() {
        return (DependencyContainer) this.dependencyContainerDelegate.getValue(this, delegatedProperties[0]);
    }
}

/*
 * Turns a component's status report into an info analytics event, tagged with the sending
 * component and the status. The analytics listener is held through a delegate and read again for
 * each message; when it gives null, the status is only logged.
 */
package natives;

import analytics.EventListener;
import analytics.AnalyticsEvent;
import app.messaging.MessageHandler;
import app.messaging.NativeBridge;
import app.util.WeakReferenceDelegate;
import kotlin.TuplesKt;
import kotlin.reflect.KProperty;
import log.Logger;
import messagequeue.Message;
import webview.PropertyFactory;

/**
 * Receives the status a page component reports about itself ("componentStatus" {status}) and
 * passes it on as an analytics event.
 */
public final class ComponentStatusHandler implements MessageHandler {
    public static final String ACTION = "componentStatus";

    /**
     * The property descriptor that the delegate's getValue is called with when the listener is
     * read.
     */
    public static final KProperty[] delegatedProperties = {PropertyFactory.property(ComponentStatusHandler.class,
            "analyticsLogger", "getAnalyticsLogger()Lanalytics/EventListener;", 0)};
    public final WeakReferenceDelegate analyticsLoggerDelegate;

    public ComponentStatusHandler(EventListener analyticsLogger) {
        this.analyticsLoggerDelegate = new WeakReferenceDelegate(analyticsLogger);
    }

    @Override
    public boolean canHandle(Message message) {
        // Matches on the action alone, whatever the sender or receiver.
        return ACTION.equals(message.getAction());
    }

    @Override
    public void handle(Message message, NativeBridge nativeBridge) {
        // A missing status stays null and is sent on as it is.
        String status = message.getParams().get("status");
        Logger.debug(this, "Component " + message.getSender() + " status: " + status);
        EventListener analyticsLogger = getAnalyticsLogger();
        if (analyticsLogger != null) {
            analyticsLogger.onEvent(AnalyticsEvent.Companion.info(ACTION)
                    .addExtra(TuplesKt.to("component", message.getSender()))
                    .addExtra(TuplesKt.to("status", status)));
        }
    }

    public final EventListener getAnalyticsLogger() {
        return (EventListener) this.analyticsLoggerDelegate.getValue(this, delegatedProperties[0]);
    }
}

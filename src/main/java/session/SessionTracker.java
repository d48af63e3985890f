/*
 * Holds the current payment session id and the message bridge that updates it.
 * getActionMessenger() returns a bridge that accepts only "sessionUpdated", reads its sessionId
 * param, and stores it in this tracker. Code holding the tracker reads the latest id through
 * getSessionId(). The field is volatile, so an update written by the bridge is visible to readers
 * on other threads.
 */
package session;

import analytics.EventListener;
import analytics.AnalyticsEvent;
import app.action.ActionMessage;
import app.action.ActionReceiver;
import app.action.MessageBridge;
import app.util.WeakReferenceDelegate;
import kotlin.reflect.KProperty;
import log.Logger;
import registration.Registrable;
import webview.PropertyFactory;

/**
 * Keeps the id of the payment session the page works on: the page reports it with
 * "sessionUpdated" {sessionId}; it starts as the id given (may be null).
 */
public final class SessionTracker implements Registrable {
    /**
     * The only action the bridge accepts.
     */
    public static final String ACTION = "sessionUpdated";

    public static final KProperty[] delegatedProperties = {PropertyFactory.property(SessionTracker.class,
            "analyticsLogger", "getAnalyticsLogger()Lanalytics/EventListener;", 0)};
    public final WeakReferenceDelegate analyticsLoggerDelegate;
    private volatile String sessionId;

    public SessionTracker(String sessionId, EventListener analyticsLogger) {
        this.sessionId = sessionId;
        this.analyticsLoggerDelegate = new WeakReferenceDelegate(analyticsLogger);
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final EventListener getAnalyticsLogger() {
        return (EventListener) this.analyticsLoggerDelegate.getValue(this, delegatedProperties[0]);
    }

    /**
     * Each call returns a new bridge, but every bridge writes the same sessionId of this tracker.
     */
    @Override
    public MessageBridge getActionMessenger() {
        return new MessageBridge() {
            @Override
            public EventListener getAnalyticsLogger() {
                return getAnalyticsLogger();
            }

            @Override
            public boolean canHandle(String action) {
                // Called on the constant, so a null action returns false instead of throwing.
                return ACTION.equals(action);
            }

            @Override
            public void consume(ActionMessage actionMessage) {
                MessageBridge.MessageBridgeHelper.reportResponded(this, actionMessage);
            }

            @Override
            public void handleAction(ActionMessage actionMessage, ActionReceiver actionReceiver) {
                // No params or no sessionId key is reported invalid, and the stored id stays as it
                // was.
                Object value = actionMessage.getParams() != null ? actionMessage.getParams().get("sessionId") : null;
                if (value == null) {
                    MessageBridge.MessageBridgeHelper.reportInvalid(this, "The sessionId parameter is missing.", actionMessage);
                    return;
                }
                // A value that isn't a string is stored in its toString() form.
                sessionId = value.toString();
                Logger.debug(SessionTracker.this, "Payment session: " + sessionId);
                // The id is stored and logged before the message is reported handled.
                MessageBridge.MessageBridgeHelper.reportHandled(this, actionMessage);
            }

            @Override
            public void send(AnalyticsEvent.Builder builder) {
                MessageBridge.MessageBridgeHelper.send(this, builder);
            }
        };
    }
}

package session;

import analytics.EventListener;
import analytics2.AnalyticsEvent;
import app.action.ActionMessage;
import app.action.ActionReceiver;
import app.action.TelvoNo;
import app.util2.WeakReferenceDelegate;
import kotlin.reflect.KProperty;
import log.Logger;
import registration.Registrable;
import webview.PropertyFactory;

/**
 * Keeps the id of the payment session the page works on: the page reports it with
 * "sessionUpdated" {sessionId}; it starts as the id given (may be null).
 */
public final class SessionTracker implements Registrable {
    public static final String ACTION = "sessionUpdated";

    public static final KProperty[] $$delegatedProperties = {PropertyFactory.property(SessionTracker.class,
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
        return (EventListener) this.analyticsLoggerDelegate.getValue(this, $$delegatedProperties[0]);
    }

    @Override
    public TelvoNo getActionMessenger() {
        return new TelvoNo() {
            @Override
            public EventListener getAnalyticsLoggerDelegate() {
                return getAnalyticsLogger();
            }

            @Override
            public boolean canHandle(String action) {
                return ACTION.equals(action);
            }

            @Override
            public void consume(ActionMessage actionMessage) {
                TelvoNo.TelvoNoHelper.reportResponded(this, actionMessage);
            }

            @Override
            public void handleAction(ActionMessage actionMessage, ActionReceiver actionReceiver) {
                Object value = actionMessage.getParams() != null ? actionMessage.getParams().get("sessionId") : null;
                if (value == null) {
                    TelvoNo.TelvoNoHelper.reportInvalid(this, "The sessionId parameter is missing.", actionMessage);
                    return;
                }
                sessionId = value.toString();
                Logger.debug(SessionTracker.this, "Payment session: " + sessionId);
                TelvoNo.TelvoNoHelper.reportHandled(this, actionMessage);
            }

            @Override
            public void send(AnalyticsEvent.Builder builder) {
                TelvoNo.TelvoNoHelper.send(this, builder);
            }
        };
    }
}

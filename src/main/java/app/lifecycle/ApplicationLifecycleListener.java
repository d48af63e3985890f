/*
 * Maps androidx lifecycle events to app foreground and background handling. onLifecycleEvent acts
 * only on ON_START and ON_STOP: it calls the matching handler, which queues a broadcast built by
 * buildBroadcastMessage, then sends a lifecycle analytics event carrying the event name. register
 * adds the listener to the shared observer registry and attaches that registry to the lifecycle.
 * Each method reads the bridge and the logger through their delegates at call time, so either may
 * be missing on any call.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import kotlin.collections.MapsKt;

import com.selviren.mobile.sdk.activity.ExceptionFormatter;

import kotlin.TuplesKt;

import java.util.Map;

import kotlin.reflect.KProperty;

import webview.PropertyFactory;

import app.util.RandomUtils;
import app.util.WeakReferenceDelegate;

import analytics.EventListener;
import analytics.AnalyticsEventType;

import log.Logger;

import logging.LogMapper;

import messagequeue.Message;

import app.messaging.NativeBridge;

/**
 * Turns app start and stop into broadcasts to the native bridge and events to
 * analytics. Both collaborators are held only through weak delegates, so this listener never keeps
 * them alive. Once the bridge is gone, the listener removes itself from the registry.
 */
public final class ApplicationLifecycleListener implements LifecycleEventListener {

    /**
     * Property handles for the weak delegates. Index 0 is the analytics logger and index 1 the
     * bridge, and the getters below depend on this order.
     */
    public static final KProperty[] delegatedProperties = {
            PropertyFactory.property(ApplicationLifecycleListener.class,
                    "analyticsLogger",
                    "getAnalyticsLogger()Lanalytics/EventListener;", 0),
            PropertyFactory.property(ApplicationLifecycleListener.class,
                    "nativeBridge",
                    "getNativeBridge()Lapp/messaging/NativeBridge;", 0)};

    /**
     * Every use goes through getAnalyticsLogger and is null-checked before onEvent is called.
     */
    public final WeakReferenceDelegate analyticsLoggerDelegate;

    /**
     * This field is the delegate, not the bridge itself; call getNativeBridge to obtain the bridge
     * or null.
     */
    public final WeakReferenceDelegate nativeBridge;

    public ApplicationLifecycleListener(NativeBridge nativeBridge,
            EventListener analyticsLogger) {
        this.analyticsLoggerDelegate = new WeakReferenceDelegate(analyticsLogger);
        this.nativeBridge = new WeakReferenceDelegate(nativeBridge);
    }

    @Override
    public void onLifecycleEvent(LifecycleOwner source, Lifecycle.Event event) {
        // Only start and stop are handled. Any other event returns at once, with no broadcast,
        // analytics event or debug log.
        if (event == Lifecycle.Event.ON_START) {
            onApplicationForegrounded();
        } else if (event == Lifecycle.Event.ON_STOP) {
            onApplicationBackgrounded();
        } else {
            return;
        }

        // Runs after the handler returns, even when the handler has just unregistered this
        // listener, so the lifecycle analytics event is still sent.
        String eventName = eventName(event);
        EventListener analyticsLogger = getAnalyticsLogger();
        if (analyticsLogger != null) {
            analyticsLogger.onEvent(
                    LogMapper
                            .toLogEntry(AnalyticsEventType.APPLICATION_LIFECYCLE)
                            .addExtras(MapsKt.mapOf(TuplesKt.to("lifecycleEvent", eventName))));
        }

        Logger.debug(this, "onEvent(" + eventName + ")");
    }

    public final Message buildBroadcastMessage(String name) {
        NativeBridge bridge = getNativeBridge();
        String sender;
        // Falls back to Native when the bridge has been collected or has no tag.
        if (bridge == null || (sender = bridge.getNativeTag()) == null) {
            sender = "Native";
        }
        // A fresh random id is generated on each call, so repeated transitions get distinct
        // message ids.
        String messageId = String.valueOf(RandomUtils.INSTANCE.newUuid());
        Map params = MapsKt.emptyMap();
        // Example: when the bridge's tag is null, the applicationBackgrounded message gets sender
        // Native, receiver "*" and an empty params map.
        return new Message(name, sender, "*", messageId, params, null);
    }

    public final String eventName(Lifecycle.Event event) {
        // A null event, or any constant not listed, yields UNKNOWN_EVENT, so callers always
        // receive a non-null name.
        if (event == null) {
            return "UNKNOWN_EVENT";
        }
        switch (event) {
            case ON_START:
                return "ON_START";
            case ON_STOP:
                return "ON_STOP";
            case ON_CREATE:
                return "ON_CREATE";
            case ON_RESUME:
                return "ON_RESUME";
            case ON_PAUSE:
                return "ON_PAUSE";
            case ON_DESTROY:
                return "ON_DESTROY";
            case ON_ANY:
                return "ON_ANY";
            default:
                return "UNKNOWN_EVENT";
        }
    }

    public final EventListener getAnalyticsLogger() {
        // Index 0 must match the analytics logger entry in delegatedProperties.
        return (EventListener) analyticsLoggerDelegate.getValue(this, delegatedProperties[0]);
    }

    /**
     * Returns null once the bridge has been collected. The broadcast handlers treat that as
     * the signal to unregister.
     */
    public final NativeBridge getNativeBridge() {
        return (NativeBridge) nativeBridge.getValue(this, delegatedProperties[1]);
    }

    public final void register() {
        LifecycleObserverRegistry.Companion registry = LifecycleObserverRegistry.Companion;
        // The observer is added before the registry is attached to the lifecycle.
        registry.getOrCreate().addObserver(this);
        registry.getOrCreate().attachToLifecycle();
    }

    public final void onApplicationBackgrounded() {
        try {
            NativeBridge bridge = getNativeBridge();
            if (bridge != null) {
                // The message is built per call, so a bridge tag set after registration is still
                // used.
                bridge.sendMessageToQueue(buildBroadcastMessage("applicationBackgrounded"));
            } else {
                EventListener analyticsLogger = getAnalyticsLogger();
                if (analyticsLogger != null) {
                    analyticsLogger.onEvent(
                            LogMapper
                                    .fromMessage("failedToBroadcastApplicationBackgrounded",
                                            "Failed to send application backgrounded broadcast. Error: Lost reference to NativeFunctionsController"));
                }
                // The bridge is gone, so this listener stops observing.
                LifecycleObserverRegistry.Companion.getOrCreate().removeObserver(this);
                return;
            }
        } catch (Throwable ex) {
            String errorMessage = ExceptionFormatter.format(ex,
                    new StringBuilder("Failed to send application backgrounded broadcast. Error: "));
            EventListener analyticsLogger = getAnalyticsLogger();
            if (analyticsLogger != null) {
                analyticsLogger.onEvent(
                        LogMapper
                                .fromMessage("failedToBroadcastApplicationBackgrounded", errorMessage));
            }
            Logger.error(this, errorMessage);
        }

        // Reached after a successful send or a caught failure, but never after the bridge was
        // lost.
        EventListener analyticsLogger = getAnalyticsLogger();
        if (analyticsLogger != null) {
            analyticsLogger.onEvent(
                    LogMapper
                            .toLogEntry(AnalyticsEventType.APPLICATION_BACKGROUNDED));
        }
    }

    /**
     * Mirrors onApplicationBackgrounded with foreground names and event types, so a change to one
     * flow usually belongs in the other too.
     */
    public final void onApplicationForegrounded() {
        try {
            NativeBridge bridge = getNativeBridge();
            if (bridge != null) {
                bridge.sendMessageToQueue(buildBroadcastMessage("applicationForegrounded"));
            } else {
                EventListener analyticsLogger = getAnalyticsLogger();
                if (analyticsLogger != null) {
                    analyticsLogger.onEvent(
                            LogMapper
                                    .fromMessage("failedToBroadcastApplicationForegrounded",
                                            "Failed to send application foregrounded broadcast. Error: Lost reference to NativeFunctionsController"));
                }
                // The bridge is gone, so this listener stops observing.
                LifecycleObserverRegistry.Companion.getOrCreate().removeObserver(this);
                // Like the background path, returning here skips the APPLICATION_FOREGROUNDED
                // event below.
                return;
            }
        } catch (Throwable ex) {
            String errorMessage = ExceptionFormatter.format(ex,
                    new StringBuilder("Failed to send application foregrounded broadcast. Error: "));
            EventListener analyticsLogger = getAnalyticsLogger();
            if (analyticsLogger != null) {
                analyticsLogger.onEvent(
                        LogMapper
                                .fromMessage("failedToBroadcastApplicationForegrounded", errorMessage));
            }
            Logger.error(this, errorMessage);
        }

        // Reached after a successful send or a caught failure.
        EventListener analyticsLogger = getAnalyticsLogger();
        if (analyticsLogger != null) {
            analyticsLogger.onEvent(
                    LogMapper
                            .toLogEntry(AnalyticsEventType.APPLICATION_FOREGROUNDED));
        }
    }
}

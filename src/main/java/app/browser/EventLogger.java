/*
 * Routes each event to the current analytics listener or, when none is alive, into pending;
 * setAnalyticsLogger drains pending into the new listener. The listener is held weakly, so events
 * logged after it is collected queue up again. pending is guarded by its own lock, and events are
 * handed over outside that lock, so a listener that logs again never walks the list it adds to.
 */
package app.browser;

import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import analytics.EventListener;
import analytics.AnalyticsEvent;
import browser.InternalBrowserFragment;
import kotlin.TuplesKt;

/**
 * The internal browser's event log: {@link #track} broadcasts an action to the browser's observers
 * and records it as an analytics event; {@link #logEvent} only records it. Events recorded while no
 * analytics listener is set wait for one until {@link #flush}.
 */
public final class EventLogger {

    /**
     * Starts empty, so events queue until a listener is set.
     */
    private WeakReference<EventListener> analyticsLogger = new WeakReference<>(null);

    private final List<AnalyticsEvent.Builder> pending = new ArrayList<>();

    public final void setAnalyticsLogger(EventListener listener) {
        analyticsLogger = new WeakReference<>(listener);
        // Setting null only clears the reference; queued events stay until a later listener or
        // flush.
        deliverPending(listener);
    }

    public final EventListener getAnalyticsLogger() {
        return analyticsLogger.get();
    }

    /**
     * Broadcasts the action (e.g. BROWSER_CLOSED with its reason) and records it.
     */
    public final void track(String name, String value) {
        InternalBrowserObservable.getInstance().broadcast(name, value);
        logEvent(name, value);
    }

    /**
     * Records an analytics event named name, with value as its "value" extra when given.
     */
    public final void logEvent(String name, String value) {
        AnalyticsEvent.Builder event = AnalyticsEvent.Companion.info(name);
        if (value != null) {
            // The extra is a Kotlin Pair of the key "value" and the given text.
            event.addExtra(TuplesKt.to("value", value));
        }
        send(event);
    }

    /**
     * Records that the browser opened; with withUrl, the URL it opens with.
     */
    public final void logOpened(InternalBrowserFragment fragment, boolean withUrl) {
        String url = null;
        if (withUrl && fragment != null) {
            Bundle arguments = fragment.getArguments();
            // The URL comes from the fragment's "url_data" argument. With no arguments or no such
            // key, url stays null and the event has no value extra.
            url = arguments != null ? arguments.getString("url_data") : null;
        }
        logEvent("internalBrowserOpened", url);
    }

    /**
     * Hands waiting events to the listener, if there is one now; the rest are dropped.
     */
    public final void flush() {
        deliverPending(analyticsLogger.get());
        synchronized (pending) {
            // After this, pending is empty whether or not a listener took the events.
            pending.clear();
        }
    }

    private void send(AnalyticsEvent.Builder event) {
        EventListener listener = analyticsLogger.get();
        if (listener != null) {
            listener.onEvent(event);
        } else {
            synchronized (pending) {
                pending.add(event);
            }
        }
    }

    private void deliverPending(EventListener listener) {
        if (listener == null) {
            return;
        }
        List<AnalyticsEvent.Builder> events;
        synchronized (pending) {
            // Copied and cleared together under the lock, so each queued event is handed over
            // once.
            events = new ArrayList<>(pending);
            pending.clear();
        }
        for (AnalyticsEvent.Builder event : events) {
            listener.onEvent(event);
        }
    }
}

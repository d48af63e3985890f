/*
 * Answers each moving fullscreen state hook with a response built from the moving fullscreen
 * controller's permission checks. Each override first lets the base class run its hook, which
 * dispatches the message to that controller. It then asks the same controller, reached through the
 * NativeBridge, whether the action for that state is allowed, and passes the result to
 * sendResponse. The only state of its own is an analytics listener held through a delegate, which
 * is read on the ReplacedWebView path.
 */
package app.natives;

import analytics.AnalyticsEventType;
import analytics.EventListener;
import app.messaging.NativeBridge;
import webview.PropertyFactory;
import app.util.WeakReferenceDelegate;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import logging.LogMapper;
import messagequeue.Message;

/**
 * Adds a success response to every state hook, based on the moving fullscreen controller's
 * permission checks. It also logs an analytics event when the dialog is shown.
 */
public final class AnalyticsMovingFullscreenDelegate extends BaseMovingFullscreenDelegate {
    /**
     * Property metadata handed to the delegate's getValue; getAnalyticsLogger reads entry 0, the
     * only entry.
     */
    public static final KProperty[] delegatedProperties = {PropertyFactory.property(AnalyticsMovingFullscreenDelegate.class, "analyticsLogger", "getAnalyticsLogger()Lanalytics/EventListener;", 0)};
    /**
     * Stores the constructor's listener; reads go through getAnalyticsLogger, whose result
     * onReplacedWebView null-checks before logging.
     */
    public final WeakReferenceDelegate analyticsLoggerDelegate;

    /**
     * heightChangeEnabled goes to the base class, where it decides whether heightChanged is
     * claimed and handled at all.
     */
    public AnalyticsMovingFullscreenDelegate(boolean heightChangeEnabled, EventListener analyticsLogger) {
        super(heightChangeEnabled);
        this.analyticsLoggerDelegate = new WeakReferenceDelegate(analyticsLogger);
    }

    @Override
    public void onReplacedWebView(Message message, NativeBridge nativeBridge) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(nativeBridge, "nativeBridge");
        // The message is forwarded first, and only then is permission checked and the response
        // sent. So the moving fullscreen controller gets the message even when the response reports
        // false.
        super.onReplacedWebView(message, nativeBridge);
        // Read once and reused, so the logged event and the reported success always agree.
        boolean isDialogAllowed = isDialogAllowed(nativeBridge);
        if (isDialogAllowed) {
            EventListener analyticsLogger = getAnalyticsLogger();
            if (analyticsLogger != null) {
                // Nothing is logged when the dialog is not allowed or no logger is available; the
                // entry carries the triggering message.
                analyticsLogger.onEvent(LogMapper.toLogEntry(AnalyticsEventType.MOVING_FULLSCREEN_DIALOG_SHOWN).addWebViewMessage(message));
            }
        }
        sendResponse(isDialogAllowed, message, nativeBridge);
    }

    @Override
    public void onPresentingFullscreen(Message message, NativeBridge nativeBridge) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(nativeBridge, "nativeBridge");
        super.onPresentingFullscreen(message, nativeBridge);
        sendResponse(isPresentingAllowed(nativeBridge), message, nativeBridge);
    }

    @Override
    public void onGone(Message message, NativeBridge nativeBridge) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(nativeBridge, "nativeBridge");
        super.onGone(message, nativeBridge);
        // The base hook has already recorded the sender as creator and dispatched the message; the
        // reply then reports isReplaceAllowed.
        sendResponse(isReplaceAllowed(nativeBridge), message, nativeBridge);
    }

    @Override
    public void onReplacedOverlay(Message message, NativeBridge nativeBridge) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(nativeBridge, "nativeBridge");
        super.onReplacedOverlay(message, nativeBridge);
        // The base hook cleared the creator to null before dispatch; the reply reports
        // isOverlayAllowed.
        sendResponse(isOverlayAllowed(nativeBridge), message, nativeBridge);
    }

    public final EventListener getAnalyticsLogger() {
        return (EventListener) this.analyticsLoggerDelegate.getValue(this, delegatedProperties[0]);
    }

    /**
     * These checks query the controller the bridge returns at call time, so each answer reflects
     * controller state after the hook's dispatch.
     */
    public final boolean isDialogAllowed(NativeBridge nativeBridge) {
        Intrinsics.checkNotNullParameter(nativeBridge, "nativeBridge");
        return nativeBridge.getMovingFullscreenController().isDialogAllowed();
    }

    public final boolean isPresentingAllowed(NativeBridge nativeBridge) {
        Intrinsics.checkNotNullParameter(nativeBridge, "nativeBridge");
        return nativeBridge.getMovingFullscreenController().isPresentingAllowed();
    }

    public final boolean isReplaceAllowed(NativeBridge nativeBridge) {
        Intrinsics.checkNotNullParameter(nativeBridge, "nativeBridge");
        return nativeBridge.getMovingFullscreenController().isReplaceAllowed();
    }

    public final boolean isOverlayAllowed(NativeBridge nativeBridge) {
        Intrinsics.checkNotNullParameter(nativeBridge, "nativeBridge");
        return nativeBridge.getMovingFullscreenController().isOverlayAllowed();
    }
}

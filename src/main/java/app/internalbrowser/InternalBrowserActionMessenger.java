/*
 * Connects two web actions, "showInternalBrowser" and "hideInternalBrowser", to an
 * InternalBrowserHandler and answers through the MessageBridge helpers. handleAction records the
 * incoming message, then dispatches on the action name. A show request checks the url, asks the
 * handler to open the browser with a close callback, reports the message handled and sends a
 * "showInternalBrowserResponse" built from the handler's result. When the browser later closes,
 * the callback uses the CloseSource to choose between "hideInternalBrowserResponse" and
 * "hideOnUrlInternalBrowser", both addressed to the original message and sender. A hide request
 * only forwards to the handler and reports the message handled.
 */
package app.internalbrowser;

import analytics.EventListener;
import analytics.AnalyticsEventType;

import analytics.AnalyticsEvent;

import app.action.ActionMessage;
import app.action.ActionReceiver;
import app.action.MessageBridge;
import app.browser.model.CloseInternalBrowserResponse;
import app.browser.model.CloseSource;
import app.browser.model.HideInternalBrowserRequest;
import app.browser.model.ShowInternalBrowserRequest;
import app.util.ResultUtils;
import app.util.WeakReferenceDelegate;
import payload.ActionMessagePayload;

import params.ParamsExtensions;

import log.Logger;

import kotlin.Result;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

import logging.LogMapper;

import webview.PropertyFactory;

public final class InternalBrowserActionMessenger implements MessageBridge {
    /**
     * getAnalyticsLogger reads index 0.
     */
    public static final KProperty[] delegatedProperties = {PropertyFactory.property(InternalBrowserActionMessenger.class,
            "analyticsLogger",
            "getAnalyticsLogger()Lanalytics/EventListener;", 0)};
    public final InternalBrowserHandler actionHandler;
    /**
     * The listener is stored through a WeakReferenceDelegate rather than a direct field and is
     * only read back through getAnalyticsLogger.
     */
    public final WeakReferenceDelegate analyticsLoggerDelegate;
    public final List actions;

    public InternalBrowserActionMessenger(InternalBrowserHandler actionHandler,
                                          EventListener analyticsLogger) {
        this.actionHandler = actionHandler;
        this.analyticsLoggerDelegate = new WeakReferenceDelegate(analyticsLogger);
        // These are the only names canHandle accepts, and they must match the string checks in
        // handleAction; a name listed here but not checked there would fall through to the debug
        // log.
        actions = CollectionsKt.listOf(new String[]{"showInternalBrowser", "hideInternalBrowser"});
    }

    /**
     * Static entry point used by the close callback when the close source is SOURCE; it forwards
     * the unboxed close result to sendHideResponse.
     */
    public static final void onSourceClosed(InternalBrowserActionMessenger messenger, Object value,
                                            ActionMessage message, ActionReceiver sender) {
        messenger.sendHideResponse(value, message, sender);
    }

    /**
     * Static entry point used by the close callback for HIDE_ON_URL closes; it forwards to
     * sendHideOnUrlResponse, which stays silent on failure.
     */
    public static final void onHideOnUrlClosed(InternalBrowserActionMessenger messenger, Object value,
                                               ActionMessage message, ActionReceiver sender) {
        messenger.sendHideOnUrlResponse(value, message, sender);
    }

    @Override
    public void send(AnalyticsEvent.Builder event) {
        MessageBridge.MessageBridgeHelper.send(this, event);
    }

    @Override
    public boolean canHandle(String action) {
        // List.contains is an exact, case-sensitive match, so "ShowInternalBrowser" or a null
        // action returns false.
        return actions.contains(action);
    }

    @Override
    public void handleAction(ActionMessage message, ActionReceiver sender) {
        // The receipt is logged before dispatch, so unexpected actions are recorded as well.
        MessageBridge.MessageBridgeHelper.send(this, LogMapper.toLogEntry(AnalyticsEventType.ACTION_MESSAGE_RECEIVED)
                .addPayload(ActionMessagePayload.Companion.create(message)));
        String action = message.getAction();
        if ("showInternalBrowser".equals(action)) {
            showInternalBrowser(message, sender);
            return;
        }
        if ("hideInternalBrowser".equals(action)) {
            hideInternalBrowser(message);
            return;
        }
        // NativeBridge calls handleAction only after canHandle returns true, so this branch runs
        // only when handleAction is called directly with an unlisted action.
        Logger.debug(this,
                "InternalBrowserActionMessenger.handleMessage(): Failed to handle unexpected message action: "
                + message.getAction());
    }

    @Override
    public EventListener getAnalyticsLogger() {
        return (EventListener) analyticsLoggerDelegate.getValue(this, delegatedProperties[0]);
    }

    @Override
    public void consume(ActionMessage message) {
        // Consuming a message only reports it as responded; it sends nothing back to the web side.
        MessageBridge.MessageBridgeHelper.reportResponded(this, message);
    }

    public final void showInternalBrowser(final ActionMessage message, final ActionReceiver sender) {
        String url = ParamsExtensions.getUrl(message.getParams());
        Object result;
        // Both a missing url and a whitespace-only one such as "  " take the invalid branch.
        if (url != null && !StringsKt.isBlank(url)) {
            // The local callback is a two-argument Kotlin function of (close result, CloseSource).
            // It captures message and sender, so the close notification goes back to whoever asked
            // to open the browser.
            final class CloseCallback extends Lambda implements Function2 {
                public CloseCallback() {
                    super(2);
                }

                public final void onClose(Object response, CloseSource closeType) {
                    // Any other CloseSource value sends no response.
                    switch (closeType) {
                        case SOURCE:
                            InternalBrowserActionMessenger.onSourceClosed(InternalBrowserActionMessenger.this, response,
                                    message, sender);
                            return;
                        case HIDE_ON_URL:
                            InternalBrowserActionMessenger.onHideOnUrlClosed(InternalBrowserActionMessenger.this,
                                    response, message, sender);
                            return;
                        default:
                            return;
                    }
                }

                @Override
                public Object invoke(Object response, Object closeType) {
                    // The first argument is unboxed before it is handed on, and the send methods
                    // inspect that value with ResultUtils.
                    onClose(ResultUtils.unbox(response), (CloseSource) closeType);
                    return Unit.INSTANCE;
                }
            }
            // Passes the hide-on urls from the params and the message's sender as the request
            // source. The handler returns a result object, which is a failure when no presenter is
            // available.
            result = actionHandler.showInternalBrowser(
                    new ShowInternalBrowserRequest(url, ParamsExtensions.getHideOnUrls(message.getParams()),
                            message.getSender()),
                    new CloseCallback());
            // The message is reported handled even when the handler's result is a failure; the
            // failure is carried in the show response instead.
            MessageBridge.MessageBridgeHelper.reportHandled(this, message);
        } else {
            // Reports the message as invalid, then builds a failure result with the same text so
            // that the show response carries success "false".
            MessageBridge.MessageBridgeHelper.reportInvalid(this, "The url parameter is null or blank.", message);
            result = ResultUtils.failure("The url parameter is null or blank.");
        }
        // Runs on both branches, so each showInternalBrowser call sends exactly one show response.
        sendShowResponse(result, message, sender);
    }

    public final void sendShowResponse(Object result, ActionMessage message, ActionReceiver sender) {
        // A result without an exception gives {"success":"true"}. A failure gives "success"
        // "false" plus the exception's message under "message".
        Throwable error = ResultUtils.exceptionOrNull(result);
        Map messageParams;
        if (error == null) {
            messageParams = MapsKt.mapOf(TuplesKt.to("success", "true"));
        } else {
            messageParams = MapsKt.mapOf(TuplesKt.to("success", "false"), TuplesKt.to("message", error.getMessage()));
        }
        MessageBridge.MessageBridgeHelper.respond(this, message, "showInternalBrowserResponse", messageParams, sender);
    }

    public final void sendHideResponse(Object result, ActionMessage message, ActionReceiver sender) {
        Throwable error = ResultUtils.exceptionOrNull(result);
        Map messageParams;
        if (error == null) {
            // On success the unboxed close result is cast to CloseInternalBrowserResponse, and its
            // cause is sent under the key "source".
            CloseInternalBrowserResponse response = (CloseInternalBrowserResponse) result;
            messageParams = MapsKt.mapOf(TuplesKt.to("success", "true"), TuplesKt.to("source", response.getCause()));
        } else {
            messageParams = MapsKt.mapOf(TuplesKt.to("success", "false"), TuplesKt.to("message", error.getMessage()));
        }
        MessageBridge.MessageBridgeHelper.respond(this, message, "hideInternalBrowserResponse", messageParams, sender);
    }

    public final void sendHideOnUrlResponse(Object result, ActionMessage message, ActionReceiver sender) {
        // Failed results send nothing. On success, the cause goes under the key "cause" rather
        // than "source".
        if (ResultUtils.isSuccess(result)) {
            MessageBridge.MessageBridgeHelper.respond(this, message, "hideOnUrlInternalBrowser",
                    MapsKt.mapOf(TuplesKt.to("cause", ((CloseInternalBrowserResponse) result).getCause())), sender);
        }
    }

    public final void hideInternalBrowser(ActionMessage message) {
        // The handler's result is not examined. The request carries the message's sender as its
        // source.
        actionHandler.hideInternalBrowser(new HideInternalBrowserRequest(message.getSender()));
        MessageBridge.MessageBridgeHelper.reportHandled(this, message);
    }
}

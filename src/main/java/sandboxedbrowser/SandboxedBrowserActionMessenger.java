/*
 * Connects the page's showSandboxedInternalBrowser action to the native sandboxed browser.
 * canHandle accepts only that action. handleAction logs receipt, checks the action again and
 * passes the message to handleShowMessage. That method reads the url param and runs the handler
 * for a non-blank URL or fails at once otherwise. In every case it answers through sendResponse
 * with a showSandboxedInternalBrowserResponse message. The analytics logger is held weakly and the
 * handler strongly.
 */
package sandboxedbrowser;

import analytics.EventListener;
import analytics.AnalyticsEventType;

import app.action.ActionMessage;
import app.action.ActionReceiver;
import app.action.MessageBridge;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.TuplesKt;

import log.Logger;

import params.ParamsExtensions;

import app.sandbox.ShowSandboxedBrowserRequest;

import kotlin.text.StringsKt;

import app.util.ResultUtils;
import app.util.WeakReferenceDelegate;

import payload.ActionMessagePayload;

import analytics.AnalyticsEvent;

import java.util.Map;

import kotlin.reflect.KProperty;

import logging.LogMapper;

import webview.PropertyFactory;

/**
 * {@link MessageBridge} implementation that handles incoming sandbox browser {@link ActionMessage}s
 * and sends the responses.
 */
public final class SandboxedBrowserActionMessenger implements MessageBridge {
    /**
     * A single descriptor, used by getAnalyticsLogger.
     */
    public static final KProperty[] delegatedProperties = {PropertyFactory.property(SandboxedBrowserActionMessenger.class, "analyticsLogger",
            "getAnalyticsLogger()Lanalytics/EventListener;", 0)};
    /**
     * The handler is held strongly, but it holds the controller weakly, so this messenger does not
     * keep the controller alive.
     */
    public final SandboxedBrowserActionHandler actionHandler;
    /**
     * Read through delegatedProperties[0]. Like the controller's container, the logger may be gone
     * while this messenger still exists, and getAnalyticsLogger then returns null.
     */
    public final WeakReferenceDelegate analyticsLoggerDelegate;

    public SandboxedBrowserActionMessenger(SandboxedBrowserActionHandler actionHandler, EventListener analyticsLogger) {
        // Only the handler is checked; the logger may be null.
        Intrinsics.checkNotNullParameter(actionHandler, "actionHandler");
        this.actionHandler = actionHandler;
        analyticsLoggerDelegate = new WeakReferenceDelegate(analyticsLogger);
    }

    @Override
    public void send(AnalyticsEvent.Builder event) {
        MessageBridge.MessageBridgeHelper.send(this, event);
    }

    /**
     * Messages from the web-view will be filtered by action.
     *
     * @param action `action` property
     */
    @Override
    public boolean canHandle(String action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // This must match the action tested in handleAction. A message that passes here but fails
        // that test is only logged.
        return Intrinsics.areEqual(action, "showSandboxedInternalBrowser");
    }

    /**
     * Handles an incoming message and responds to the sender.
     *
     * @param message incoming message
     * @param sender receiver of the response
     */
    @Override
    public void handleAction(ActionMessage message, ActionReceiver sender) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(sender, "sender");
        // Events
        MessageBridge.MessageBridgeHelper.send(this, LogMapper.toLogEntry(AnalyticsEventType.ACTION_MESSAGE_RECEIVED).addPayload(ActionMessagePayload.Companion.create(message)));
        // The received event above is sent for every message, including ones whose action is
        // unexpected.
        if (Intrinsics.areEqual(message.getAction(), "showSandboxedInternalBrowser")) {
            // Returning here keeps a handled message from also reaching the unexpected-action log
            // below.
            handleShowMessage(message, sender);
            return;
        }
        // An unexpected action gets no response to the sender, only a log entry.
        Logger.error(this,
                "SandboxedBrowserActionMessenger.handleMessage(): Failed to handle unexpected message action: "
                + message.getAction());
    }

    @Override
    public EventListener getAnalyticsLogger() {
        return (EventListener) analyticsLoggerDelegate.getValue(this, delegatedProperties[0]);
    }

    @Override
    public void consume(ActionMessage message) {
        MessageBridge.MessageBridgeHelper.reportResponded(this, message);
    }

    /**
     * Values are strings. A success gives {success: "true"}, and a failure such as "URL is
     * unsafe." gives {success: "false", message: "URL is unsafe."}.
     */
    public final void sendResponse(Object result, ActionMessage message, ActionReceiver sender) {
        // A result with no exception, such as the Unit that a successful show returns, takes the
        // success branch.
        Throwable resultError = ResultUtils.exceptionOrNull(result);
        Map responseParams;
        if (resultError == null) {
            responseParams = MapsKt.mapOf(TuplesKt.to("success", "true"));
        } else {
            // If the error has no message, the map still holds the message key, with a null value.
            responseParams = MapsKt.mapOf(TuplesKt.to("success", "false"), TuplesKt.to("message", resultError.getMessage()));
        }
        // Both outcomes answer under the same action name, so the page gets one response type for
        // this request whatever happened.
        MessageBridge.MessageBridgeHelper.respond(this, message, "showSandboxedInternalBrowserResponse", responseParams, sender);
    }

    public final void handleShowMessage(ActionMessage message, ActionReceiver sender) {
        // For example, a url of "a" reaches the handler, while "" or "   " takes the invalid
        // branch further down.
        String url = ParamsExtensions.getUrl(message.getParams());
        // A null or blank URL, such as "  ", never reaches the handler. It is reported as invalid
        // rather than handled, but the sender still gets a failure response.
        if (url != null && !StringsKt.isBlank(url)) {
            // The handler runs synchronously, so the response below already carries the
            // controller's outcome.
            Object result = actionHandler.handleShowRequest(new ShowSandboxedBrowserRequest(url));
            // The message is reported as handled once the request has run, whatever its outcome.
            MessageBridge.MessageBridgeHelper.reportHandled(this, message);
            sendResponse(result, message, sender);
            return;
        }
        // This branch answers {success: "false", message: "The url parameter is null or blank."},
        // the same text that is given to reportInvalid.
        MessageBridge.MessageBridgeHelper.reportInvalid(this, "The url parameter is null or blank.", message);
        sendResponse(ResultUtils.failure("The url parameter is null or blank."), message, sender);
    }
}

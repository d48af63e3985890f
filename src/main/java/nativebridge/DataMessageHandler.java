package nativebridge;

import analytics.EventListener;
import analytics.AnalyticsEventType;

import analytics.AnalyticsEvent;

import payload.ActionMessagePayload;

import app.action.ActionMessage;
import app.action.MessageBridge;
import app.action.ActionReceiver;

import app.data.GetDataRequest;
import app.data.GetDataResponse;
import app.data.PutDataRequest;
import app.data.PutDataResponse;

import app.util.WeakReferenceDelegate;


import kotlin.Pair;
import app.util.ResultUtils;
import kotlin.TuplesKt;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import java.util.List;
import java.util.Map;

import kotlin.reflect.KProperty;

import logging.LogMapper;

import messaging.MessageParams;

import webview.PropertyFactory;

/**
 * Handles data related messages from web layer.
 */
public final class DataMessageHandler implements MessageBridge {
    /**
     * Property references used when reading the weakly referenced values.
     */
    public static final KProperty[] DELEGATED_PROPERTIES = {PropertyFactory.property(DataMessageHandler.class, "analyticsLogger",
            "getAnalyticsLogger()Lanalytics/EventListener;", 0)};

    /**
     * Handler for all data message operations.
     */
    public final NativeDataHandler nativeHandler;

    /**
     * Reference to the analytics logger delegate.
     */
    public final WeakReferenceDelegate analyticsLoggerDelegate;

    /**
     * List of supported actions.
     */
    public final List supportedActions;

    /**
     * @param nativeHandler The [NativeDataHandler] that performs the data operations.
     * @param analyticsLogger Injected dependency for log control.
     */
    public DataMessageHandler(NativeDataHandler nativeHandler, EventListener analyticsLogger) {
        // The native handler is held strongly here, unlike the logger, which is wrapped weakly.
        this.nativeHandler = nativeHandler;
        analyticsLoggerDelegate = new WeakReferenceDelegate(analyticsLogger);
        // canHandle only tests membership, so order does not matter. An action added here also
        // needs a branch in handleAction, or it is accepted and then gets no reply.
        supportedActions = CollectionsKt.listOf(new String[]{"putData", "getData"});
    }

    /**
     * Send a logging event through this object's controller.
     *
     * @param eventBuilder Builder object that is used to create a proper loggable event from.
     */
    @Override
    public void send(AnalyticsEvent.Builder eventBuilder) {
        MessageBridge.MessageBridgeHelper.send(this, eventBuilder);
    }

    /**
     * Whether a message is able to be handled.
     *
     * @param action The action of message to be processed.
     * @return whether the action is supported or not.
     */
    @Override
    public boolean canHandle(String action) {
        return supportedActions.contains(action);
    }

    /**
     * Handle a native side [ActionMessage] sent from web.
     *
     * @param message Action message with action and payload.
     * @param sender The sender that provides a function to send reply back to web.
     */
    @Override
    public void handleAction(ActionMessage message, ActionReceiver sender) {
        // Log the incoming message
        MessageBridge.MessageBridgeHelper.send(this, LogMapper.toLogEntry(AnalyticsEventType.ACTION_MESSAGE_RECEIVED)
                .addPayload(ActionMessagePayload.Companion.create(message)));
        // Every message is logged above before dispatch, including actions that match neither
        // branch. Names are compared exactly and case-sensitively.
        String action = message.getAction();
        // With the literal on the left, a null action simply fails to match instead of throwing.
        if ("putData".equals(action)) {
            processPutData(message, sender);
            return;
        }
        if ("getData".equals(action)) {
            processGetData(message, sender);
        }
    }

    /**
     * Gets the current [EventListener].
     *
     * @return [EventListener] or null if none is assigned.
     */
    @Override
    public EventListener getAnalyticsLogger() {
        // Index 0 is the only entry in this class's DELEGATED_PROPERTIES.
        return (EventListener) analyticsLoggerDelegate.getValue(this, DELEGATED_PROPERTIES[0]);
    }

    /**
     * Reports that an incoming action message has been handled.
     *
     * @param handledMessage The action message that has been handled.
     */
    @Override
    public void consume(ActionMessage handledMessage) {
        MessageBridge.MessageBridgeHelper.reportResponded(this, handledMessage);
    }

    /**
     * [MessageBridge] helper for "getDataResponse".
     *
     * @param key The lookup key that has been used in getData request.
     * @param result Result of the handled getData request.
     * @param message The action message for handling in the [MessageBridge].
     * @param sender Sender object for sending the reply to web.
     */
    public final void sendGetDataResponse(String key, Object result, ActionMessage message, ActionReceiver sender) {
        // Only when ResultUtils.exceptionOrNull gives null is result cast to GetDataResponse. Otherwise only the
        // Throwable's message is sent, and that message may itself be null.
        Throwable exception = ResultUtils.exceptionOrNull(result);
        Map params;
        if (exception == null) {
            Pair[] entries = new Pair[2];
            GetDataResponse response = (GetDataResponse) result;
            entries[0] = TuplesKt.to("key", key);
            entries[1] = TuplesKt.to("value", response.data);
            // The success reply echoes the requested key next to the returned data.
            params = MapsKt.mapOf(entries);
        } else {
            params = MapsKt.mapOf(TuplesKt.to("message", exception.getMessage()));
        }
        MessageBridge.MessageBridgeHelper.respond(this, message, "getDataResponse", params, sender);
    }

    /**
     * Handler for "getData" messages from web.
     *
     * @param message The incoming message.
     * @param sender Sender object for sending the reply to web.
     */
    public final void processGetData(ActionMessage message, ActionReceiver sender) {
        String key = MessageParams.getKey(message.getParams());
        // A missing key is rejected before the native handler is called. The web side still gets a
        // getDataResponse carrying a "message" entry, but the message is reported as invalid
        // rather than handled.
        if (key == null) {
            String invalidMessage = "Missing key field in message.";
            MessageBridge.MessageBridgeHelper.reportInvalid(this, invalidMessage, message);
            MessageBridge.MessageBridgeHelper.respond(this, message, "getDataResponse", MapsKt.mapOf(TuplesKt.to("message", invalidMessage)), sender);
            return;
        }
        Object result = nativeHandler.handleGetData(new GetDataRequest(key));
        // Handled is reported before replying, whether the result succeeded or failed, including
        // when the controller is missing.
        MessageBridge.MessageBridgeHelper.reportHandled(this, message);
        sendGetDataResponse(key, result, message, sender);
    }

    /**
     * [MessageBridge] helper for "putDataResponse".
     *
     * @param key The lookup key that has been used in putData request.
     * @param result Result of the handled putData request.
     * @param message The action message for handling in the [MessageBridge].
     * @param sender Sender object for sending the reply to web.
     */
    public final void sendPutDataResponse(String key, Object result, ActionMessage message, ActionReceiver sender) {
        // Same rule as sendGetDataResponse: only a null from ResultUtils.exceptionOrNull leads to the cast to
        // PutDataResponse.
        Throwable exception = ResultUtils.exceptionOrNull(result);
        Map params;
        if (exception == null) {
            Pair[] entries = new Pair[2];
            PutDataResponse response = (PutDataResponse) result;
            entries[0] = TuplesKt.to("key", key);
            entries[1] = TuplesKt.to("value", response.data);
            params = MapsKt.mapOf(entries);
        } else {
            params = MapsKt.mapOf(TuplesKt.to("message", exception.getMessage()));
        }
        MessageBridge.MessageBridgeHelper.respond(this, message, "putDataResponse", params, sender);
    }

    /**
     * Handler for "putData" messages from web.
     *
     * @param message The incoming message.
     * @param sender Sender object for sending the reply to web.
     */
    public final void processPutData(ActionMessage message, ActionReceiver sender) {
        String key = MessageParams.getKey(message.getParams());
        // As in processGetData, a missing key gets a putDataResponse with a "message" entry and
        // never reaches the native handler.
        if (key == null) {
            String invalidMessage = "Missing key field in message.";
            MessageBridge.MessageBridgeHelper.reportInvalid(this, invalidMessage, message);
            MessageBridge.MessageBridgeHelper.respond(this, message, "putDataResponse", MapsKt.mapOf(TuplesKt.to("message", invalidMessage)), sender);
            return;
        }
        // Only the key is checked. The value from getValue is passed on as is, even when it is
        // null.
        String value = MessageParams.getValue(message.getParams());
        Object result = nativeHandler.handlePutData(new PutDataRequest(key, value));
        // Handled is reported before the reply, for failures as well as successes.
        MessageBridge.MessageBridgeHelper.reportHandled(this, message);
        sendPutDataResponse(key, result, message, sender);
    }
}

/*
 * Receives action messages for the separate fullscreen web view and turns each into a call on
 * SeparateFullscreenActionSource. handleAction logs every message, then dispatches by action name
 * to one handler. Each handler reads and checks its parameters, builds a request, calls the action
 * source, and reports the message as handled or invalid through MessageBridgeHelper. The load,
 * show and hide handlers then turn the result into a response message for the sender. Resize
 * outcomes only reach the debug log.
 */
package separatefullscreen;

import analytics.EventListener;
import analytics.AnalyticsEventType;

import analytics.AnalyticsEvent;

import app.action.ActionMessage;
import app.action.ActionReceiver;
import app.action.MessageBridge;

import app.util.WeakReferenceDelegate;

import payload.ActionMessagePayload;

import com.selviren.mobile.sdk.activity.ExceptionFormatter;

import kotlin.text.StringsKt;

import fullscreen.FullscreenConfiguration;

import fullscreenrequest.LoadFullscreenRequest;
import fullscreenrequest.ResizeFullscreenRequest;
import fullscreenrequest.ShowFullscreenRequest;

import app.util.ResultUtils;

import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.List;
import java.util.Map;

import kotlin.reflect.KProperty;

import logging.LogMapper;

import log.Logger;

import messaging.MessageParams;

import klarna.webview.WebViewRole;

import kotlin.jvm.internal.Intrinsics;

import webview.PropertyFactory;

/**
 * Routes fullscreen action messages to actionHandler. Load, show and hide always get a matching
 * "...Response" message; heightChanged gets none and is only logged.
 */
public final class SeparateFullscreenMessageBridge
implements MessageBridge {

    // / Executes the fullscreen actions requested by the incoming messages
    public final SeparateFullscreenActionSource actionHandler;

    // / A list of actions supported by this class
    public final List supportedActions = CollectionsKt.listOf(
            new String[] { "fullscreenLoadUrl", "fullscreenShow", "fullscreenHide", "heightChanged" });

    /**
     * Weak, so logging stops once the logger is collected.
     */
    public final WeakReferenceDelegate analyticsLoggerDelegate;

    /**
     * Index 0 is the key getAnalyticsLogger passes to its delegate.
     */
    public static final KProperty[] delegateProperties = {
            PropertyFactory.property(SeparateFullscreenMessageBridge.class, "analyticsLogger", "getAnalyticsLogger()Lanalytics/EventListener;", 0)
    };

    /**
     * actionHandler is held strongly and must be non-null; the logger may be null.
     */
    public SeparateFullscreenMessageBridge(SeparateFullscreenActionSource actionHandler, EventListener analyticsLogger) {
        Intrinsics.checkNotNullParameter(actionHandler, "actionHandler");
        this.actionHandler = actionHandler;
        this.analyticsLoggerDelegate = new WeakReferenceDelegate(analyticsLogger);
    }

    @Override
    public void send(analytics.AnalyticsEvent.Builder event) {
        // Delegates to MessageBridgeHelper, which receives this bridge as its context.
        MessageBridge.MessageBridgeHelper.send(this, event);
    }

    @Override
    public boolean canHandle(String action) {
        // contains uses equals, so matching is exact and case-sensitive: "FullscreenShow" isn't
        // handled.
        Intrinsics.checkNotNullParameter(action, "action");
        // This list must match the branches in handleAction. A listed action with no branch there
        // is logged as received and then does nothing.
        return this.supportedActions.contains(action);
    }

    @Override
    public EventListener getAnalyticsLogger() {
        return (EventListener)this.analyticsLoggerDelegate.getValue(this, delegateProperties[0]);
    }

    @Override
    public void consume(ActionMessage message) {
        // Delegates to MessageBridgeHelper, passing this bridge as its context.
        MessageBridge.MessageBridgeHelper.reportResponded(this, message);
    }

    /**
     * This only logs the outcome of a resize; the sender is never told whether it worked.
     */
    public final void onResizeResult(Object result) {
        Throwable error;
        // Success and error are checked on their own; a failure's log line is built by
        // ExceptionFormatter starting from the given prefix.
        if (ResultUtils.isSuccess(result))
            Logger.debug(this, "heightChanged: Resized separate fullscreen successfully.");
        if ((error = ResultUtils.exceptionOrNull(result)) != null) {
            Logger.debug(this, ExceptionFormatter.format(error, new StringBuilder("heightChanged: Failed to resize separate fullscreen. Error: ")));
        }
    }

    /**
     * Checks run in order: height, then role present, then role is FULLSCREEN. The first failure
     * is reported as invalid and no resize is attempted.
     */
    public final void handleHeightChanged(ActionMessage message) {
        Float height = MessageParams.getHeight(message.getParams());
        if (height == null) {
            MessageBridge.MessageBridgeHelper.reportInvalid(this, "heightChanged: Incorrect or missing height param in message.", message);
            return;
        }
        // The role comes from the message's source, not from its params.
        WebViewRole role = message.getSource().getRole();
        if (role == null) {
            MessageBridge.MessageBridgeHelper.reportInvalid(this, "heightChanged: Role is required to resize fullscreen but it was missing.", message);
            return;
        }
        if (role != WebViewRole.FULLSCREEN) {
            MessageBridge.MessageBridgeHelper.reportInvalid(this, "heightChanged: Message role is not separate fullscreen.", message);
            return;
        }
        // The message is reported as handled even when the resize fails; a failure shows up only
        // in the log.
        Object result = this.actionHandler.resizeFullscreen(new ResizeFullscreenRequest(height, role));
        // Handled is reported before the result is logged, so that report doesn't depend on the
        // outcome.
        MessageBridge.MessageBridgeHelper.reportHandled(this, message);
        onResizeResult(result);
    }

    public final void handleFullscreenHide(ActionMessage message, ActionReceiver messageSender) {
        // Hide reads no params; with the controller gone, the failure result makes the response
        // say "false".
        Object result = this.actionHandler.hideFullscreen();
        MessageBridge.MessageBridgeHelper.reportHandled(this, message);
        sendHideResponse(result, message, messageSender);
    }

    /**
     * "success" is sent as the string "true" or "false", not a boolean. On failure, "message"
     * holds the error's message, which may be null.
     */
    public final void sendHideResponse(Object result, ActionMessage message, ActionReceiver messageSender) {
        Map bodyMessage;
        // A null exception means success. Example: a failure whose message is "x" gives
        // {"success": "false", "message": "x"}.
        Throwable error = ResultUtils.exceptionOrNull(result);
        if (error == null) {
            bodyMessage = MapsKt.mapOf(TuplesKt.to("success", "true"));
        } else {
            bodyMessage = MapsKt.mapOf(TuplesKt.to("success", "false"), TuplesKt.to("message", error.getMessage()));
        }
        MessageBridge.MessageBridgeHelper.respond(this, message, "fullscreenHideResponse", bodyMessage, messageSender);
    }

    public final void handleFullscreenLoadUrl(ActionMessage message, ActionReceiver messageSender) {
        // Blank counts as missing, so "   " takes the invalid branch below.
        String url = MessageParams.getUrl(message.getParams());
        // An invalid url is still answered with a fullscreenLoadUrlResponse where success is
        // "false", so every fullscreenLoadUrl gets a reply.
        if (url != null && !StringsKt.isBlank(url)) {
            Object result = this.actionHandler.loadFullscreen(new LoadFullscreenRequest(url));
            MessageBridge.MessageBridgeHelper.reportHandled(this, message);
            sendLoadUrlResponse(result, message, messageSender);
            return;
        }
        MessageBridge.MessageBridgeHelper.reportInvalid(this, "fullscreenLoadUrl: The url parameter is null or blank.", message);
        // The response's message repeats the invalid report's text word for word.
        MessageBridge.MessageBridgeHelper.respond(this, message, "fullscreenLoadUrlResponse", MapsKt.mapOf(TuplesKt.to("success", "false"), TuplesKt.to("message", "fullscreenLoadUrl: The url parameter is null or blank.")), messageSender);
    }

    /**
     * Same body shape as the hide response; only the response action name differs.
     */
    public final void sendLoadUrlResponse(Object result, ActionMessage message, ActionReceiver messageSender) {
        Map bodyMessage;
        Throwable error = ResultUtils.exceptionOrNull(result);
        if (error == null) {
            bodyMessage = MapsKt.mapOf(TuplesKt.to("success", "true"));
        } else {
            bodyMessage = MapsKt.mapOf(TuplesKt.to("success", "false"), TuplesKt.to("message", error.getMessage()));
        }
        MessageBridge.MessageBridgeHelper.respond(this, message, "fullscreenLoadUrlResponse", bodyMessage, messageSender);
    }

    public final void handleFullscreenShow(ActionMessage message, ActionReceiver messageSender) {
        String placement;
        // A missing placement is logged and replaced by an empty string, not rejected. Height,
        // overlayEnabled and dismissible pass through even when null.
        if ((placement = MessageParams.getPlacement(message.getParams())) == null) {
            Logger.debug(this, "fullscreenShow: Failed to read placement value from message");
            placement = "";
        }
        Float height = MessageParams.getHeight(message.getParams());
        String backgroundColor = MessageParams.getBackgroundColor(message.getParams());
        // With no backgroundColor in the message, "darken" is used.
        if (backgroundColor == null) backgroundColor = "darken";
        Boolean overlayEnabled = MessageParams.getOverlayEnabled(message.getParams());
        Boolean dismissible = MessageParams.getDismissible(message.getParams());
        // Example: params with only placement "bottom" give placement "bottom", height null,
        // backgroundColor "darken", overlayEnabled null and dismissible null.
        FullscreenConfiguration params = new FullscreenConfiguration(placement, height, backgroundColor, overlayEnabled, dismissible);
        Object result = this.actionHandler.showFullscreen(new ShowFullscreenRequest(params));
        // As in the other handlers, handled is reported first and the response is sent after it.
        MessageBridge.MessageBridgeHelper.reportHandled(this, message);
        sendShowResponse(result, message, messageSender);
    }

    public final void sendShowResponse(Object result, ActionMessage message, ActionReceiver messageSender) {
        Map bodyMessage;
        // A null exception means success; otherwise the error's message goes into the body.
        Throwable error = ResultUtils.exceptionOrNull(result);
        if (error == null) {
            bodyMessage = MapsKt.mapOf(TuplesKt.to("success", "true"));
        } else {
            bodyMessage = MapsKt.mapOf(TuplesKt.to("success", "false"), TuplesKt.to("message", error.getMessage()));
        }
        MessageBridge.MessageBridgeHelper.respond(this, message, "fullscreenShowResponse", bodyMessage, messageSender);
    }

    @Override
    public void handleAction(ActionMessage message, ActionReceiver sender) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(sender, "sender");

        // Every message is logged as received before dispatch, including actions no branch
        // handles.
        AnalyticsEvent.Builder logEntry = LogMapper.toLogEntry(AnalyticsEventType.ACTION_MESSAGE_RECEIVED).addPayload(ActionMessagePayload.Companion.create(message));
        // This logging runs before dispatch, so it happens even for actions that then match no
        // branch.
        MessageBridge.MessageBridgeHelper.send(this, logEntry);
        String messageAction = message.getAction();
        // Dispatch compares the hash first and then checks equals, so two actions with the same
        // hash cannot be routed to the wrong handler. An unknown action matches nothing and is
        // ignored.
        int hash = messageAction.hashCode();
        // Each constant must equal the hashCode of the string its branch compares to; otherwise
        // that action never reaches its handler.
        if (hash != -739960210) {
            if (hash != -154699875) {
                if (hash != -154372776) {
                    // heightChanged is the only branch that doesn't get the sender, since it sends
                    // no response.
                    if (hash == 650387341 && messageAction.equals("heightChanged")) {
                        handleHeightChanged(message);
                    }
                } else if (messageAction.equals("fullscreenShow")) {
                    handleFullscreenShow(message, sender);
                }
            } else if (messageAction.equals("fullscreenHide")) {
                handleFullscreenHide(message, sender);
            }
        } else if (messageAction.equals("fullscreenLoadUrl")) {
            handleFullscreenLoadUrl(message, sender);
        }
    }
}

/*
 * Connects the web message bus to the authentication browser. handleAction logs every incoming
 * message and checks its action. For a show request, it reads the url and launch option from the
 * params and calls the handler. The handler answers through a callback, which marks the message
 * handled and sends one response whose params come from buildResponseParams. A redirect becomes
 * success=true with the query parameters, and a failure becomes success=false with its reason and
 * optional message. A bad url is answered at once and never reaches the handler.
 */
package authenticationbrowser;

import android.net.Uri;

import app.action.ActionMessage;
import app.action.ActionReceiver;
import app.action.MessageBridge;
import analytics.AnalyticsEventType;
import analytics.EventListener;
import kotlin.collections.MapsKt;
import app.util.WeakReferenceDelegate;
import analytics.AnalyticsEvent;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import log.Logger;
import params.ParamsExtensions;
import payload.ActionMessagePayload;
import webview.PropertyFactory;
import results.AuthenticationBrowserRequest;
import results.AuthenticationBrowserResult;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.text.StringsKt;
import logging.LogMapper;
import app.ui.UriExtensions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

/**
 * Handles only the "showBelmeVo" action and answers with
 * "showBelmeVoResponse". The handler is held strongly and the logger weakly.
 */
public final class AuthenticationBrowserActionMessenger implements MessageBridge {
    public static final KProperty[] properties = {
            PropertyFactory.property(AuthenticationBrowserActionMessenger.class, "analyticsLogger",
                    "getAnalyticsLogger()Lanalytics/EventListener;", 0)};

    /**
     * Every show request goes through this handler, which in turn finds the controller.
     */
    public final AuthenticationBrowserActionHandler actionHandler;
    public final WeakReferenceDelegate analyticsLoggerDelegate;

    public AuthenticationBrowserActionMessenger(AuthenticationBrowserActionHandler actionHandler,
            EventListener analyticsLogger) {
        Intrinsics.checkNotNullParameter(actionHandler, "actionHandler");
        this.actionHandler = actionHandler;
        this.analyticsLoggerDelegate = new WeakReferenceDelegate(analyticsLogger);
    }

    @Override
    public void send(AnalyticsEvent.Builder event) {
        // Delegates to the shared MessageBridge helper; this class adds no handling of its own.
        MessageBridge.MessageBridgeHelper.send(this, event);
    }

    @Override
    public boolean canHandle(String action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Only an exact, case-sensitive match is accepted, so any other spelling of the action is
        // not claimed.
        return Intrinsics.areEqual(action, "showBelmeVo");
    }

    @Override
    public void handleAction(ActionMessage message, ActionReceiver actionSender) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(actionSender, "sender");
        // Every incoming message is logged, including actions that are then rejected as
        // unexpected.
        MessageBridge.MessageBridgeHelper.send(this,
                LogMapper.toLogEntry(AnalyticsEventType.ACTION_MESSAGE_RECEIVED)
                        .addPayload(ActionMessagePayload.Companion.create(message)));
        if (Intrinsics.areEqual(message.getAction(), "showBelmeVo")) {
            handleShowAuthenticationBrowser(message, actionSender);
            return;
        }
        // An unknown action gets no response; only an error is logged.
        Logger.error(this,
                "AuthenticationBrowserActionMessenger.handleMessage(): Failed to handle unexpected message action: "
                        + message.getAction());
    }

    @Override
    public EventListener getAnalyticsLogger() {
        return (EventListener) analyticsLoggerDelegate.getValue(this, properties[0]);
    }

    @Override
    public void consume(ActionMessage message) {
        // Consuming a message only reports it as responded, and no response is sent from here.
        MessageBridge.MessageBridgeHelper.reportResponded(this, message);
    }

    // Success response; non-blank query parameters are added with a "param." prefix
    public final Map buildRedirectParams(Uri uri) {
        // Example: a redirect to ...?token=abc&x=%20 gives success=true, reason=the REDIRECTED
        // value, param.token=abc. x is dropped because its value is blank. The "param." prefix
        // keeps query names from overwriting success or reason when the maps are merged.
        Map map = MapsKt.mapOf(TuplesKt.to("success", "true"),
                TuplesKt.to("reason", AuthenticationBrowserReason.REDIRECTED.getValue()));
        // These names come from a set, so a name repeated in the query is visited once, and
        // UriExtensions.getQueryParam supplies the value used for it.
        Iterable queryParameterNames = uri.getQueryParameterNames();
        Intrinsics.checkNotNullExpressionValue(queryParameterNames, "getQueryParameterNames(...)");
        Collection collection = new ArrayList();
        for (String name : (Iterable<String>) queryParameterNames) {
            Intrinsics.checkNotNull(name);
            // A parameter whose value cannot be read (null) is skipped.
            String value = UriExtensions.getQueryParam(uri, name);
            Pair pair = null;
            if (value != null) {
                // A blank value is set to null so that the next check drops it, just like a
                // missing one.
                if (StringsKt.isBlank(value)) {
                    value = null;
                }
                if (value != null) {
                    pair = TuplesKt.to("param." + name, value);
                }
            }
            if (pair != null) {
                collection.add(pair);
            }
        }
        // MapsKt.plus builds a new map, so neither the base map nor the collected pairs are
        // changed.
        return MapsKt.plus(map, MapsKt.toMap(collection));
    }

    /**
     * The "message" key is included only when the failure carries a non-null message.
     */
    public final Map buildFailureParams(AuthenticationBrowserResult.Failure failure) {
        // The builder keeps insertion order, so success, reason and message come out in that
        // order.
        Map map = MapsKt.createMapBuilder();
        map.put("success", "false");
        // The reason is sent as its string value, such as the value of FAILED, USER_CANCELED or
        // ALREADY_IN_PROGRESS set by the controller.
        map.put("reason", failure.reason.getValue());
        String message = failure.message;
        if (message != null) {
            map.put("message", message);
        }
        return MapsKt.build(map);
    }

    /**
     * Only Redirected and Failure are mapped; any other subtype throws
     * NoWhenBranchMatchedException.
     */
    public final Map buildResponseParams(AuthenticationBrowserResult result) {
        // A Redirected result for a URI with ?code=1 gives success, reason and param.code.
        // Failure(FAILED, null) gives only success=false and the reason.
        if (result instanceof AuthenticationBrowserResult.Redirected) {
            return buildRedirectParams(((AuthenticationBrowserResult.Redirected) result).uri);
        }
        if (!(result instanceof AuthenticationBrowserResult.Failure)) {
            throw new NoWhenBranchMatchedException();
        }
        return buildFailureParams((AuthenticationBrowserResult.Failure) result);
    }

    public final void respond(ActionMessage message, AuthenticationBrowserResult result, ActionReceiver sender) {
        // The response action is fixed and the params depend only on the result. Every outcome,
        // early rejections included, uses this one path.
        MessageBridge.MessageBridgeHelper.respond(this, message, "showBelmeVoResponse",
                buildResponseParams(result), sender);
    }

    /**
     * A missing or blank url is answered at once with a FAILED response, and the handler is never
     * called.
     */
    public final void handleShowAuthenticationBrowser(ActionMessage message, ActionReceiver sender) {
        String url = ParamsExtensions.getUrl(message.getParams());
        // A url of only spaces counts as missing, the same as null.
        if (url != null && !StringsKt.isBlank(url)) {
            // The launch option is read only after the url has passed the check.
            boolean launchOption = ParamsExtensions.getLaunchOption(message.getParams());
            final class ResultCallback extends Lambda implements Function1 {
                public ResultCallback() {
                    super(1);
                }

                /**
                 * The message is marked as ready before the response is sent.
                 */
                public final void onResult(AuthenticationBrowserResult showAuthenticationBrowserResponse) {
                    Intrinsics.checkNotNullParameter(showAuthenticationBrowserResponse,
                            "showAuthenticationBrowserResponse");
                    // The callback uses the message and sender captured from this call, so the
                    // response goes to the sender of the request it answers.
                    MessageBridge.MessageBridgeHelper.reportHandled(AuthenticationBrowserActionMessenger.this, message);
                    AuthenticationBrowserActionMessenger.this.respond(message, showAuthenticationBrowserResponse,
                            sender);
                }

                @Override
                public Object invoke(Object result) {
                    // Adapts the untyped Function1 call to onResult. A value that is not an
                    // AuthenticationBrowserResult fails the cast.
                    onResult((AuthenticationBrowserResult) result);
                    return Unit.INSTANCE;
                }
            }
            // The returned Result is ignored; the response is sent only from ResultCallback.
            actionHandler.showAuthenticationBrowser(new AuthenticationBrowserRequest(url, launchOption),
                    new ResultCallback());
            return;
        }
        // Invalid input is both reported and answered, so the page still gets showBelmeVoResponse
        // with success=false and reason FAILED.
        MessageBridge.MessageBridgeHelper.reportInvalid(this, "The url parameter is null or blank.", message);
        respond(message, new AuthenticationBrowserResult.Failure(AuthenticationBrowserReason.FAILED,
                "The url parameter is null or blank."), sender);
    }
}

/*
 * Builds the messages that ask the web component to initialize, load, authorize or finalize a
 * payment. Each builder puts its action name under "actionType", the key PaymentView.handleMessage
 * parses to mark that action pending. It then passes the map to createAction, which wraps it in a
 * Message with a freshly generated identifier. The load, authorize and finalize builders first
 * Base64-encode the session data through encodeSessionData and send both the encoded and the raw
 * form.
 */
package payments;

import analytics.EventListener;
import app.ui.Base64Strings;
import log.Logger;
import logging.LogMapper;
import messagequeue.Message;
import com.selviren.mobile.sdk.activity.ExceptionFormatter;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.Map;

public final class PaymentActionFactory {
    /**
     * Shared instance; the class has no other fields, so every call depends only on its arguments.
     */
    public static final PaymentActionFactory INSTANCE = new PaymentActionFactory();

    public final Message createAuthorizeAction(String category, String sessionData, Boolean autoFinalize, EventListener eventListener) {
        String encodedSessionData = encodeSessionData(sessionData, eventListener);
        // Unlike the other builders, this map is mutable so autoFinalize can be added only when it
        // is given. A null sessionData, or one that fails to encode, is sent as the text "null"
        // rather than left out; for example, a null input sets both sessionData and
        // sessionDataString to "null".
        Map params = MapsKt.mutableMapOf(TuplesKt.to("actionType", "authorize"), TuplesKt.to("paymentMethodCategories", category), TuplesKt.to("sessionData", encodedSessionData == null ? "null" : encodedSessionData), TuplesKt.to("sessionDataString", sessionData == null ? "null" : sessionData));
        if (autoFinalize != null) {
            params.put("autoFinalize", autoFinalize.toString());
        }
        return createAction(params);
    }

    public final Message createFinalizeAction(String category, String sessionData, EventListener eventListener) {
        String encodedSessionData = encodeSessionData(sessionData, eventListener);
        return createAction(MapsKt.mapOf(TuplesKt.to("actionType", "finalize"), TuplesKt.to("paymentMethodCategories", category), TuplesKt.to("sessionData", encodedSessionData == null ? "null" : encodedSessionData), TuplesKt.to("sessionDataString", sessionData == null ? "null" : sessionData)));
    }

    /** Returns the Base64 form of the session data, or null when it is missing or cannot be encoded. */
    public final String encodeSessionData(String sessionData, EventListener eventListener) {
        try {
            if (sessionData != null) {
                return Base64Strings.encodeBase64(sessionData);
            }
            return null;
        } catch (Throwable throwable) {
            // Any throwable from encoding is logged, reported to the listener when one is given,
            // and turned into null, which the builders then send as "null".
            Logger.error(this, ExceptionFormatter.format(throwable, new StringBuilder("Failed to encode session data to base64: ")));
            if (eventListener != null) {
                eventListener.onEvent(LogMapper.fromMessage("failedToParseSessionData", "Failed to parse session data " + throwable.getMessage()));
            }
            return null;
        }
    }

    public final Message createLoadAction(String category, String sessionData, EventListener eventListener) {
        String encodedSessionData = encodeSessionData(sessionData, eventListener);
        return createAction(MapsKt.mapOf(TuplesKt.to("actionType", "load"), TuplesKt.to("paymentMethodCategories", category), TuplesKt.to("sessionData", encodedSessionData == null ? "null" : encodedSessionData), TuplesKt.to("sessionDataString", sessionData == null ? "null" : sessionData)));
    }

    public final Message createInitializeAction(String clientToken, String returnUrl) {
        // The token and return URL go in as given, with no "null" substitution like the session
        // data gets.
        return createAction(MapsKt.mapOf(TuplesKt.to("actionType", "initialize"), TuplesKt.to("clientToken", clientToken), TuplesKt.to("returnUrl", returnUrl)));
    }

    public final Message createAction(Map params) {
        // The message type, source and target names and the final argument are fixed; only the
        // identifier and the params change per call.
        return new Message("actionToComponent", "Native", "KlarnaPaymentsWrapper", Message.Companion.generateIdentifier(), params, null);
    }
}

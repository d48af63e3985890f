package payments;

import analytics.EventListener;
import app.ui.Base64StringsKt;
import log.Logger;
import logging.LogMapper;
import messagequeue.Message;

import hr.r_2;

import ir.k0_2;

import java.util.Map;

public final class PaymentActionFactory {
    public static final PaymentActionFactory INSTANCE = new PaymentActionFactory();

    public final Message createAuthorizeAction(String category, String sessionData, Boolean autoFinalize, EventListener eventListener) {
        String encodeSessionData = encodeSessionData(sessionData, eventListener);
        // Both the Base64 and the raw session data are sent. Missing data, or data that fails to
        // encode, goes as the literal string "null".
        Map mutableMapOf = k0_2.l(r_2.a("actionType", "authorize"), r_2.a("paymentMethodCategories", category), r_2.a("sessionData", encodeSessionData == null ? "null" : encodeSessionData), r_2.a("sessionDataString", sessionData == null ? "null" : sessionData));
        // The key is left out entirely when autoFinalize is null.
        if (autoFinalize != null) {
            mutableMapOf.put("autoFinalize", autoFinalize.toString());
        }
        return createAction(mutableMapOf);
    }

    public final Message createFinalizeAction(String category, String sessionData, EventListener eventListener) {
        String encodeSessionData = encodeSessionData(sessionData, eventListener);
        return createAction(k0_2.k(r_2.a("actionType", "finalize"), r_2.a("paymentMethodCategories", category), r_2.a("sessionData", encodeSessionData == null ? "null" : encodeSessionData), r_2.a("sessionDataString", sessionData == null ? "null" : sessionData)));
    }

    /** Returns the Base64 form of the session data, or null when it is missing or cannot be encoded. */
    public final String encodeSessionData(String sessionData, EventListener eventListener) {
        String str;
        try {
            if (sessionData != null) {
                str = Base64StringsKt.encodeBase64(sessionData);
                return str;
            }
            return null;
        } catch (Throwable throwable) {
            // The failure is logged and, when a listener is given, also reported to it. Callers
            // then send "null" in place of the encoded data.
            Logger.error$default(this, com.selviren.mobile.sdk.api.expressbutton.a_2.a(throwable, new StringBuilder("Failed to encode session data to base64: ")), null, null, 6, null);
            if (eventListener != null) {
                eventListener.onEvent(LogMapper.fromMessage("failedToParseSessionData", "Failed to parse session data " + throwable.getMessage()));
            }
            return null;
        }
    }

    public final Message createLoadAction(String category, String sessionData, EventListener eventListener) {
        String encodeSessionData = encodeSessionData(sessionData, eventListener);
        return createAction(k0_2.k(r_2.a("actionType", "load"), r_2.a("paymentMethodCategories", category), r_2.a("sessionData", encodeSessionData == null ? "null" : encodeSessionData), r_2.a("sessionDataString", sessionData == null ? "null" : sessionData)));
    }

    /**
     * Unlike the other actions, null values are not replaced with "null" here.
     */
    public final Message createInitializeAction(String clientToken, String returnUrl) {
        return createAction(k0_2.k(r_2.a("actionType", "initialize"), r_2.a("clientToken", clientToken), r_2.a("returnUrl", returnUrl)));
    }

    /**
     * Every action shares the same message name, sender and receiver; only the params and a
     * freshly generated identifier differ.
     */
    public final Message createAction(Map map) {
        return new Message("actionToComponent", "Native", "KlarnaPaymentsWrapper", Message.Companion.generateIdentifier(), map, null, 32, null);
    }
}

package com.selviren.mobile.sdk.core.payments;

import com.selviren.mobile.sdk.core.analytics.extensions.AnalyticEventsCreationExtensionsKt;
import com.selviren.mobile.sdk.core.communication.WebViewMessage;
import com.selviren.mobile.sdk.core.di.SdkComponent;
import com.selviren.mobile.sdk.core.di.SdkComponentExtensionsKt;
import com.selviren.mobile.sdk.core.util.platform.StringEncodingExtensionsKt;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * The class that holds the messages that are sent to the payments WebView.
 *
 * Companion holds static functions to create messages to the payments WebView.
 */
public abstract class PaymentsWebViewMessage {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {}

        /**
         * Creates a message to the payments WebView for the 'load' action.
         *
         * @return A {@link WebViewMessage} object.
         */
        public final WebViewMessage createLoadMessage(SdkComponent parent, String category, String sessionData) {
            // Both the decoded and the raw session data are sent. A missing or undecodable value
            // becomes the four-character string "null", not an absent key.
            String parsedSessionData = parseSessionData(parent, sessionData);

            Map<String, String> payload = MapsKt.mapOf(
                    TuplesKt.to("actionType", "load"),
                    TuplesKt.to("paymentMethodCategories", category),
                    TuplesKt.to("sessionData", parsedSessionData == null ? "null" : parsedSessionData),
                    TuplesKt.to("sessionDataString", sessionData == null ? "null" : sessionData));

            return createMessage(payload);
        }

        /**
         * Creates a message to the payments WebView for the 'initialize' action.
         *
         * @return A {@link WebViewMessage} object.
         */
        public final WebViewMessage createInitializeMessage(String clientToken, String returnUrl) {
            // No session data here, so this path never decodes and never sends the parse-failure
            // event.
            Map<String, String> payload = MapsKt.mapOf(
                    TuplesKt.to("actionType", "initialize"),
                    TuplesKt.to("clientToken", clientToken),
                    TuplesKt.to("returnUrl", returnUrl));

            return createMessage(payload);
        }

        /**
         * Creates a message to the payments WebView for the 'authorize' action.
         *
         * @return A {@link WebViewMessage} object.
         */
        public final WebViewMessage createAuthorizeMessage(
                SdkComponent parent,
                String category,
                String sessionData,
                Boolean autoFinalize) {
            String parsedSessionData = parseSessionData(parent, sessionData);
            // Mutable, unlike the other actions, because autoFinalize may be added below.
            Map<String, String> payload = MapsKt.mutableMapOf(
                    TuplesKt.to("actionType", "authorize"),
                    TuplesKt.to("paymentMethodCategories", category),
                    TuplesKt.to("sessionData", parsedSessionData == null ? "null" : parsedSessionData),
                    TuplesKt.to("sessionDataString", sessionData == null ? "null" : sessionData));

            // A null autoFinalize leaves the key out entirely. Otherwise it is sent as "true" or
            // "false".
            if (autoFinalize != null) {
                payload.put("autoFinalize", autoFinalize.toString());
            }

            return createMessage(payload);
        }

        /**
         * Creates a message to the payments WebView for the 'finalize' action.
         *
         * @return A {@link WebViewMessage} object.
         */
        public final WebViewMessage createFinalizeMessage(SdkComponent parent, String category, String sessionData) {
            String parsedSessionData = parseSessionData(parent, sessionData);

            Map<String, String> payload = MapsKt.mapOf(
                    TuplesKt.to("actionType", "finalize"),
                    TuplesKt.to("paymentMethodCategories", category),
                    TuplesKt.to("sessionData", parsedSessionData == null ? "null" : parsedSessionData),
                    TuplesKt.to("sessionDataString", sessionData == null ? "null" : sessionData));

            return createMessage(payload);
        }

        /**
         * A function to parse a session data (string) encoded in Base64 into plain text.
         *
         * @return The parsed session data, or null if it is missing or cannot be parsed.
         */
        public final String parseSessionData(SdkComponent parent, String sessionData) {
            // Null input returns null without reporting. Only a decoding failure sends
            // failedToParseSessionData, and that path also returns null, so callers cannot tell
            // the two apart.
            String parsedSessionData = null;
            if (sessionData != null) {
                try {
                    // Any Throwable from decoding is caught here, so message creation never fails
                    // on bad session data.
                    parsedSessionData = StringEncodingExtensionsKt.convertFromBase64(sessionData);
                } catch (Throwable exception) {
                    exception.printStackTrace();
                    SdkComponentExtensionsKt.send$default(parent,
                            AnalyticEventsCreationExtensionsKt.buildErrorEvent("failedToParseSessionData",
                                    "Failed to parse session data " + exception.getMessage()), null, 2, null);
                }
            }
            return parsedSessionData;
        }

        /**
         * Creates a {@link WebViewMessage} object to send to the payments WebView.
         * It is used to keep the setup the same throughout the different actions ('load', 'authorize' etc).
         * Only the 'payload' of the message changes.
         *
         * @param payload - A map of key-value pairs that contains information specific to each action.
         *
         * @return A {@link WebViewMessage} object.
         */
        public final WebViewMessage createMessage(Map<String, String> payload) {
            // The envelope is the same for every action. The callback id is fetched anew each time
            // a message is built.
            return new WebViewMessage("actionToComponent", "Native", "KlarnaPaymentsWrapper",
                    WebViewMessage.Companion.getCallbackId(), payload, null, 32, null);
        }
    }
}

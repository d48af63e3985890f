/*
 * Answers "handshake" messages with a "handshakeResponse" describing the native layer, the host
 * app, the device and the product options. All lookups through the dependency container use ?.
 * chains, so when the container or component bridge is missing the matching response fields become
 * null rather than failing. After the response is queued, an analytics event with extended device
 * info is sent, but only for the wrapper sender and only once that sender is ready in the message
 * queue. The integration type picks which product options go out, and the sender name decides only
 * when the type is neither Embedded nor Standalone.
 */
package app.natives

import analytics.AnalyticsEventType
import logging.LogMapper
import app.messaging.FeatureSupport
import app.messaging.MessageHandler
import app.messaging.NativeBridge
import app.ui.IntentUtil
import app.util.DeviceInfo
import app.util.JsonParser
import app.util.WeakReferenceDelegate
import app.webresource.ExtendedDeviceInfoPayload
import app.integration.Integration
import com.selviren.mobile.sdk.api.KlarnaTheme
import di.DependencyContainer
import messagequeue.Message
import messagequeue.MessageQueueController
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.json.JSONArray

class HandshakeDelegate(
        dependencyContainer: DependencyContainer?
) : MessageHandler {

    private val dependencyContainerDelegate = WeakReferenceDelegate<DependencyContainer>(dependencyContainer)
    private var dependencyContainer by dependencyContainerDelegate

    /**
     * Any message whose action is not exactly "handshake" is left to other handlers.
     */
    override fun canHandle(message: Message) = message.action == "handshake"

    override fun handle(message: Message, nativeBridge: NativeBridge) {
        // Collect and send client information to web
        dependencyContainer?.getStore()?.handleMessage(null, null)

        val responseParams = buildResponseParams(message)
        // The reply goes back to message.sender and reuses message.messageId, so the web side can
        // match it to its request.
        nativeBridge.sendMessageToQueue(Message(
                "handshakeResponse",
                nativeBridge.targetName,
                message.sender,
                message.messageId,
                responseParams
        ))
        // isComponentReady returns false when the queue controller is gone, and in that case no
        // event is sent.
        if (message.sender == "KlarnaPaymentsWrapper" &&
            isComponentReady(nativeBridge, message.sender)) {
                dependencyContainer?.eventSink?.onEvent(LogMapper.toLogEntry(AnalyticsEventType.DEVICE_DATA_SENT).addPayload(
                                ExtendedDeviceInfoPayload.create()
                        )
                )

        }
    }

    @Serializable
    @SerialName("com.selviren.mobile.sdk.core.natives.delegates.HandshakeDelegate.HandshakeProductOptions")
    private class HandshakeProductOptions(
            val klarnaInitData: JsonElement?,
            val merchantHandlesEPM: Boolean?,
            val merchantHandlesValidationErrors: Boolean?
    )

    /**
     * Embedded sends only the payment init data, and Standalone sends only the two checkout flags.
     * Otherwise the sender decides; for example, with a null integration and sender "KCO",
     * initData is null and both flags come from checkoutOptions. If stringifying fails, "{}" is
     * returned.
     */
    private fun serializeProductOptions(message: Message): String {
        val productOptions = dependencyContainer?.getComponentBridge()?.getProductOptions()
        val integration = dependencyContainer?.getComponentBridge()?.getIntegration()

        @Suppress("USELESS_IS_CHECK")
        val usePaymentOptions = when (integration) {
            is Integration.Embedded -> true
            is Integration.Standalone -> false
            else -> {
                // This branch also covers a null integration, which happens when the container or
                // the bridge is missing.
                message.sender == "KlarnaPaymentsWrapper" || message.sender == "KlarnaPayments"
            }
        }

        @Suppress("USELESS_IS_CHECK")
        val useCheckoutOptions = when (integration) {
            is Integration.Embedded -> false
            is Integration.Standalone -> true
            else -> {
                message.sender == "KCO"
            }
        }
        /**
         * A null initData still goes through parseJsonElement and ends up as JsonPrimitive(null),
         * which kotlinx.serialization represents as JsonNull.
         */
        val initData = if (usePaymentOptions) parseJsonElement(productOptions?.paymentOptions?.initData) else null
        val handlesEPM = if (useCheckoutOptions) productOptions?.checkoutOptions?.merchantHandlesEPM else null
        val handlesValidationErrors = if (useCheckoutOptions) productOptions?.checkoutOptions?.merchantHandlesValidationErrors else null

        val handshakeProductOptions = HandshakeProductOptions(
                klarnaInitData = initData,
                merchantHandlesEPM = handlesEPM,
                merchantHandlesValidationErrors = handlesValidationErrors
        )

        return JsonParser.stringifyOrNull(handshakeProductOptions) ?: "{}"
    }

    /**
     * A value that parses to a JSON object is kept as structure, and anything else is sent as the
     * raw string. For example, "{\"a\":1}" stays an object, while "[1]" or "abc" becomes the
     * string "[1]" or "abc".
     */
    private fun parseJsonElement(value: String?): JsonElement {
        val parsedValue = JsonParser.parseJson(value)
        return if (parsedValue is JsonObject) {
            parsedValue
        } else {
            JsonPrimitive(value)
        }
    }

    /**
     * Every value is a string or null; features and productOptions are JSON text embedded as
     * strings, so the receiver must parse them again.
     */
    private fun buildResponseParams(message: Message): Map<String, String?> {

        val supportedFeatures = JSONArray()
        FeatureSupport.INSTANCE.getSupportedFeatures().forEach {
            supportedFeatures.put(it)
        }
        val componentBridge = dependencyContainer?.getComponentBridge()
        val nativeName = componentBridge?.getIntegration()?.sdkName?.value
        val sessionId = componentBridge?.getSessionId()
        val returnUrl = componentBridge?.getReturnUrl()
        // A missing bridge or theme falls back to the default theme, so "theme" is never null.
        val theme = componentBridge?.getTheme() ?: KlarnaTheme.getDefault()

        val response = mutableMapOf(
                "nativeName" to nativeName,
                "nativeVersion" to "2.7.1",
                "nativeBuildNumber" to 95.toString(),
                "merchantAppName" to DeviceInfo.INSTANCE.getAppLabelAscii(),
                "merchantAppID" to DeviceInfo.INSTANCE.getPackageNameOrNa(),
                "merchantAppVersion" to DeviceInfo.INSTANCE.getVersionNameOrNa(),
                "merchantAppBuildNumber" to DeviceInfo.INSTANCE.getVersionCodeOrNa(),
                "merchantReturnURL" to returnUrl,
                "osName" to "android",
                "osVersion" to DeviceInfo.INSTANCE.getOsVersion(),
                "deviceName" to DeviceInfo.INSTANCE.getModel(),
                "Klarna-In-App-SDK" to DeviceInfo.INSTANCE.getUserAgent(sessionId),
                "features" to supportedFeatures.toString(),
                "productOptions" to serializeProductOptions(message),
                "theme" to theme.toString()
        )

        // Only add the authentication browser redirect URI when that feature is enabled
        val redirectUri = IntentUtil.instance.getRedirectUri()
        // The redirect key is added only when the feature is enabled and a URI exists; otherwise
        // it is left out entirely rather than sent as null.
        if (FeatureSupport.INSTANCE.isAuthenticationBrowserEnabled() && redirectUri != null) {
            response["belmeVoRedirectUri"] = redirectUri
        }

        return response
    }

    /**
     * The controller reference is read once, and the result is false whenever that reference has
     * been cleared.
     */
    fun isComponentReady(nativeBridge: NativeBridge,component: String): Boolean {
        val messageQueueController = nativeBridge.getMessageQueueController().get()
        if (messageQueueController != null) {
            return (messageQueueController as MessageQueueController).isReady(component)
        }
        return false
    }
}

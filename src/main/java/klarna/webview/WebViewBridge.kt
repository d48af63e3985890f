/*
 * Connects a WebView page's script to native code in both directions. Native callers pass a
 * Message to sendMessage, which serializes it on the io context and evaluates a postMessage call
 * in the page. The page calls postMessage on the registered JavaScript interface; that JSON is
 * decoded into a BridgeMessage, and the matching handler is launched in this scope. Receiver add
 * and remove actions update the wrapper's named product sets, while posted and will-start messages
 * are forwarded to the wrapper. addJavascriptHook must run before the page can call native code,
 * and both script-injection methods skip a WebView whose URL is blank.
 */
package klarna.webview

import android.webkit.JavascriptInterface
import android.webkit.WebView
import analytics.AnalyticsEventType
import app.base.SessionComponent
import di.DependencyContainer
import di.DependencyModule
import app.serialization.BrowserInfo
import app.serialization.SdkWebViewType
import app.ui.evaluateJs
import app.ui.isUrlBlank
import app.util.JsonParser
import app.util.WeakReferenceDelegate
import app.util.WebViewUtils
import com.selviren.mobile.sdk.api.KlarnaProduct
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import log.Logger
import logging.LogMapper
import messagequeue.Message
import webview.ResourceInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * The bridge is its own coroutine scope, so both directions of messaging launch into the context
 * defined below. The container is read through a delegate on every use, and every use goes through
 * a safe call, so a missing container only drops analytics or product data.
 */
internal class WebViewBridge(
    private val webViewWrapper: WebViewWrapper,
    dependencyContainer: DependencyContainer?,
) : CoroutineScope {
    private val dependencyContainer by WeakReferenceDelegate(dependencyContainer)

    /**
     * A SupervisorJob keeps one failed send or dispatch coroutine from cancelling its siblings or
     * the scope.
     */
    private var scopeJob: Job = SupervisorJob()
    /**
     * The same instance is registered with the WebView and used for outgoing sends, so both
     * directions share this bridge's scope.
     */
    private val jsInterface = JsBridgeInterface()

    /**
     * The getter builds the context on each access, joining the main() dispatcher with the shared
     * job.
     */
    override val coroutineContext: CoroutineContext
        get() = DependencyModule.main() + scopeJob

    /**
     * Exposes the native message handler to the JavaScript of the page loaded in the WebView.
     */
    fun addJavascriptHook() {
        // Without a WebView nothing is registered, and a failure event is sent in place of the
        // injected-hook analytics event.
        webViewWrapper.getWebView()?.let { webView ->
            webView.addJavascriptInterface(jsInterface, "KlarnaNativeHookMessageHandler")
            dependencyContainer?.eventSink?.onEvent(
                LogMapper.toLogEntry(AnalyticsEventType.WRAPPER_INJECTED_HOOK)
                    .addWebViewInfo(webViewWrapper),
            )
        } ?: run {
            Logger.error(this, "Hook wasn't injected, WebView was null")
            dependencyContainer?.eventSink?.onEvent(
                LogMapper.fromMessage(
                    "updateHooksFailed",
                    "Hook wasn't injected, WebView was null",
                ).addWebViewInfo(webViewWrapper),
            )
        }
    }

    fun injectMessageBridgeIfNeeded() {
        // A WebView with a blank URL is skipped, and the analytics event is sent only when the
        // script was actually evaluated.
        webViewWrapper.getWebView()?.takeUnless { it.isUrlBlank() }?.let { webView ->
            injectMessageBridgeScript(webView)
            dependencyContainer?.eventSink?.onEvent(
                LogMapper.toLogEntry(AnalyticsEventType.WRAPPER_INJECTED_MESSAGE_BRIDGE)
                    .addWebViewInfo(webViewWrapper),
            )
        }
    }

    fun injectInitScriptIfNeeded() {
        webViewWrapper.getWebView()?.takeUnless { it.isUrlBlank() }?.let { webView ->
            injectWrapperInitScript(webView)
            dependencyContainer?.eventSink?.onEvent(
                LogMapper.toLogEntry(AnalyticsEventType.WRAPPER_RAN_INIT_SCRIPT)
                    .addWebViewInfo(webViewWrapper),
            )
        }
    }

    /**
     * This builds the same browser info as the fallback below; only the WebViewUtils call that
     * hands the JSON to the page differs. Products and integration are null when the container is
     * gone.
     */
    fun injectWebViewConfig(sdkWebViewType: SdkWebViewType) {
        val wv = webViewWrapper.getWebView() ?: return
        val browserInfo =
            BrowserInfo.create(
                context = wv.context,
                isSDKWebView = true,
                sdkWebViewType = sdkWebViewType,
                products = dependencyContainer?.componentBridge?.getProducts(),
                integration = dependencyContainer?.componentBridge?.getIntegration(),
            )
        val config = JsonParser.json.encodeToString(browserInfo)
        WebViewUtils.INSTANCE.addInfoGetter(wv, config)
    }

    fun injectWebViewConfigFallback(sdkWebViewType: SdkWebViewType) {
        val wv = webViewWrapper.getWebView() ?: return
        val browserInfo =
            BrowserInfo.create(
                context = wv.context,
                isSDKWebView = true,
                sdkWebViewType = sdkWebViewType,
                products = dependencyContainer?.componentBridge?.getProducts(),
                integration = dependencyContainer?.componentBridge?.getIntegration(),
            )
        val config = JsonParser.json.encodeToString(browserInfo)
        WebViewUtils.INSTANCE.evaluateInfoScript(wv, config)
    }

    /**
     * This direction goes to the native wrapper, while sendMessage goes into the page.
     */
    fun sendMessageToWrapper(message: Message) {
        webViewWrapper.sendMessage(message)
    }

    fun sendMessage(message: Message) {
        jsInterface.sendMessage(message)
    }

    /**
     * A posted bridge message with no inner message is dropped without any log or event.
     */
    private fun onMessagePosted(bridgeMessage: BridgeMessage) {
        bridgeMessage.message?.let { sendMessageToWrapper(it) }
    }

    private fun onReceiverAdded(bridgeMessage: BridgeMessage) {
        dependencyContainer?.eventSink?.onEvent(
            LogMapper.toLogEntry(
                AnalyticsEventType.RECEIVED_ADD_RECEIVER_MESSAGE,
            ).addWebViewInfo(webViewWrapper)
                .addBridgeMessage(bridgeMessage),
        )
        // The page URL is updated from the message origin before the products are applied, and a
        // null URL is passed through unchanged.
        webViewWrapper.setPageUrl(bridgeMessage.origin?.url)

        // Nothing is added when the message has no receiver name.
        notifyReceiverProducts(bridgeMessage, ::addReceiverOnWrapper)
    }

    private fun onReceiverRemoved(bridgeMessage: BridgeMessage) {
        dependencyContainer?.eventSink?.onEvent(
            LogMapper.toLogEntry(
                AnalyticsEventType.RECEIVED_REMOVE_RECEIVER_MESSAGE,
            ).addWebViewInfo(webViewWrapper)
                .addBridgeMessage(bridgeMessage),
        )

        notifyReceiverProducts(bridgeMessage, ::removeReceiverOnWrapper)
    }

    private fun onBridgeWillStart(bridgeMessage: BridgeMessage) {
        dependencyContainer?.eventSink?.onEvent(
            LogMapper.toLogEntry(
                AnalyticsEventType.RECEIVED_BRIDGE_WILL_START_MESSAGE,
            ).addWebViewInfo(webViewWrapper),
        )
        // The inner message is forwarded exactly as a posted message would be, but only after the
        // analytics event.
        bridgeMessage.message?.let { sendMessageToWrapper(it) }
    }

    private fun onBridgeAlreadyStarted() {
        dependencyContainer?.eventSink?.onEvent(
            LogMapper.toLogEntry(AnalyticsEventType.RECEIVED_BRIDGE_ALREADY_STARTED_MESSAGE)
                .addWebViewInfo(webViewWrapper),
        )
    }

    /**
     * This is an inner class so that it can reach the wrapper, the container and this scope's
     * launch.
     */
    private inner class JsBridgeInterface : PostMessageBridge {
        fun sendMessage(message: Message) {
            // launch returns at once, so logSentMessage below runs before the send. A sent-message
            // log line can therefore appear even when the WebView is gone or serialization fails.
            launch {
                // The WebView is checked once here and fetched again before evaluation, because
                // the reference can be lost while encoding is suspended.
                if (webViewWrapper.getWebView() == null) {
                    Logger.error(
                        this,
                        "Can't send message to WebView, reference to it was lost.",
                    )
                    dependencyContainer?.eventSink?.onEvent(
                        LogMapper.fromMessage(
                            "failedToSendWebViewMessage",
                            "Can't send message to WebView, reference to it was lost.",
                        ).addWebViewMessage(message).addWebViewInfo(webViewWrapper),
                    )
                } else {
                    try {
                        // Serialize to a string of a JSON representation of the object
                        val json =
                            withContext(DependencyModule.io()) {
                                JsonParser.json.encodeToString(message)
                            }

                        // The encoded JSON is inserted directly as a JavaScript object literal
                        // argument, not as a quoted string.
                        val postMessageEvent = "window.__KlarnaNativeHook.postMessage($json, true);"

                        Logger.debug(this@JsBridgeInterface, "Sending: $json")
                        webViewWrapper.getWebView()?.evaluateJs(postMessageEvent, null)
                    } catch (error: Throwable) {
                        dependencyContainer?.eventSink?.onEvent(
                            LogMapper.fromMessage(
                                "failedToParseWebViewMessageToWrapper",
                                "Unable to send message because of ${error.message}",
                            ).addWebViewMessage(message),
                        )
                    }
                }
            }
            logSentMessage(message)
        }

        /**
         * The annotation makes the method callable from page JavaScript. The WebView invokes it
         * off the main thread, so dispatch is launched into this scope rather than run inline.
         */
        @JavascriptInterface
        override fun postMessage(jsonMessage: String) {
            Logger.debug(this, "Received: $jsonMessage")
            try {
                val bridgeMessage = JsonParser.json.decodeFromString<BridgeMessage>(jsonMessage)
                val action = bridgeMessage.action
                // A message without an action is reported and never dispatched.
                if (action == null) {
                    Logger.error(this, "Received message with missing action: $jsonMessage")
                    dependencyContainer?.eventSink?.onEvent(
                        LogMapper.fromMessage(
                            "invalidWebViewBridgeMessage",
                            "Received: $jsonMessage",
                        ),
                    )
                } else {
                    launch { dispatchBridgeAction(bridgeMessage) }
                }
            } catch (error: Throwable) {
                Logger.error(this, "Failed to deserialize message: $jsonMessage")
                dependencyContainer?.eventSink?.onEvent(
                    LogMapper.fromMessage(
                        "invalidWebViewBridgeMessage",
                        "Received: $jsonMessage, error: ${error.message}",
                    ).addWebViewInfo(webViewWrapper)
                        .addWebView(webViewWrapper.getWebView()),
                )
            }
        }
    }

    private fun dispatchBridgeAction(bridgeMessage: BridgeMessage) {
        logReceivedMessage(bridgeMessage)
        // For example, a decoded message with action "ReceiverAdded" and a name goes to
        // onReceiverAdded. "EndpointsReported" is logged above but otherwise ignored, and any
        // other action is reported as unhandled.
        when (bridgeMessage.action) {
            "MessagePosted" -> onMessagePosted(bridgeMessage)
            "TelvoNoWillStart" -> onBridgeWillStart(bridgeMessage)
            "TelvoNoAlreadyRunning" -> onBridgeAlreadyStarted()
            "ReceiverAdded" -> onReceiverAdded(bridgeMessage)
            "ReceiverRemoved" -> onReceiverRemoved(bridgeMessage)
            "EndpointsReported" -> {
                // ignored
            }
            else -> {
                Logger.error(this, "Unhandled WebView action: ${bridgeMessage.action}")
                dependencyContainer?.eventSink?.onEvent(
                    LogMapper.fromMessage(
                        "unhandledWebViewBridgeMessage",
                        "Unhandled WebView action: ${bridgeMessage.action}",
                    ).addWebViewInfo(webViewWrapper)
                        .addBridgeMessage(bridgeMessage),
                )
            }
        }
    }

    /**
     * Helper function to receive products from json array trying to decode it and parse to KlarnaProduct.
     * Upon failing to do so it uses receiver name `name` to match the KlarnaProduct.
     *
     * @param bridgeMessage to extract products and name from
     * @param applyTo function accepting the receiver name and its KlarnaProduct set
     */
    private fun notifyReceiverProducts(
        bridgeMessage: BridgeMessage,
        applyTo: (name: String, products: Set<KlarnaProduct>) -> Unit,
    ) {
        // A message without a name never reaches applyTo, so the wrapper is left unchanged.
        bridgeMessage.name?.let { name ->
            val products = parseProducts(bridgeMessage)
            applyTo(name, products)
        }
    }

    /**
     * Parses products from [BridgeMessage].
     * Tries to deserialize the products JSON array if present.
     * Upon failing to do so it tries to use receiver name `name` to match the KlarnaProduct.
     *
     * @param bridgeMessage to parse the products from
     * @return Set of KlarnaProduct or empty set
     */
    private fun parseProducts(bridgeMessage: BridgeMessage): Set<KlarnaProduct> {
        val name = bridgeMessage.name ?: return emptySet()

        // When the products array decodes, each string is mapped through from and unknown names
        // are dropped; for example, two names with one unknown give a one-element set. A decoded
        // array whose names are all unknown yields an empty list, not null, so the receiver-name
        // fallback is used only when the array is absent or fails to decode.
        val products =
            bridgeMessage.productsJsonArray?.let { productsJson ->
                JsonParser.decodeFromStringOrNull(productsJson, SetSerializer(String.serializer()))?.mapNotNull { productName ->
                    KlarnaProduct.from(productName)
                }
            } ?: KlarnaProduct.fromReceiverName(name)?.let { setOf(it) }

        // The list is turned into a set, so duplicate product names collapse; a null result
        // becomes an empty set.
        return products?.toSet() ?: emptySet()
    }

    /**
     * This matches the applyTo signature so it can be passed as a function reference.
     */
    private fun addReceiverOnWrapper(
        name: String,
        products: Set<KlarnaProduct>,
    ) {
        webViewWrapper.addProducts(name, products)
    }

    private fun removeReceiverOnWrapper(
        name: String,
        products: Set<KlarnaProduct>,
    ) {
        webViewWrapper.removeProducts(name, products)
    }

    private fun injectWrapperInitScript(webView: WebView) {
        try {
            // The script is requested only when sdkInstance is a SessionComponent; any other type
            // or a missing container yields null and the missing-script event.
            val wrapperInitScript =
                (dependencyContainer?.sdkInstance as? SessionComponent)
                    ?.getInitScript(false)
            wrapperInitScript?.let { script ->
                webView.evaluateJs(script, null)
            } ?: run {
                Logger.error(this, "Wrapper init script is missing")
                dependencyContainer?.eventSink?.onEvent(
                    LogMapper.fromMessage(
                        "jsInitScriptMissing",
                        "Wrapper init script is missing",
                    ).addWebViewInfo(webViewWrapper),
                )
            }
        } catch (error: Throwable) {
            // Thrown errors are only logged locally, unlike a missing script, which also goes to
            // the event sink.
            Logger.error(this, "Failed to inject script, error: ${error.message}")
        }
    }

    private fun injectMessageBridgeScript(webView: WebView) {
        try {
            val messageBridgeScript =
                (dependencyContainer?.sdkInstance as? SessionComponent)
                    ?.getMessageBridgeScript(false)
            messageBridgeScript?.let { script ->
                webView.evaluateJs(script, null)
            } ?: run {
                Logger.error(this, "Message bridge is missing")
                // This reuses the init script's event name, so the two cases differ only by
                // message text; this event also attaches the WebView.
                dependencyContainer?.eventSink?.onEvent(
                    LogMapper.fromMessage(
                        "jsInitScriptMissing",
                        "Message bridge is missing",
                    ).addWebViewInfo(webViewWrapper).addWebView(webView),
                )
            }
        } catch (error: Throwable) {
            Logger.error(this, "Failed to inject message bridge script, exception: ${error.message}")
        }
    }

    private fun logSentMessage(message: Message) {
        // Logging runs only when ResourceInterceptor logging is enabled, and any failure is
        // swallowed so that logging can never break a send.
        try {
            if (ResourceInterceptor.isLoggingEnabled()) {
                val json = JsonParser.encodeToStringOrNull(message)
                Logger.info(this, "WebViewMessage Sent: ${message.action}\n$json")
            }
        } catch (error: Throwable) {
            // Logging failures are ignored
        }
    }

    private fun logReceivedMessage(bridgeMessage: BridgeMessage) {
        try {
            if (ResourceInterceptor.isLoggingEnabled()) {
                // The inner message's action and JSON are logged when present; otherwise the whole
                // bridge message is logged under its own action.
                bridgeMessage.message?.let { message ->
                    val json = JsonParser.encodeToStringOrNull(message)
                    Logger.info(this, "WebViewMessage Received: ${message.action}\n$json")
                } ?: run {
                    val json = JsonParser.encodeToStringOrNull(bridgeMessage)
                    Logger.info(this, "WebViewBridgeMessage Received: ${bridgeMessage.action}\n$json")
                }
            }
        } catch (error: Throwable) {
            // Logging failures are ignored
        }
    }

    companion object
}

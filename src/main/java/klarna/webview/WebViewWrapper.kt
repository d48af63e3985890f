/*
 * Wraps one Android WebView as a named receiver on the message queue. It passes queued messages on
 * to a WebViewBridge and posts outgoing messages with itself as the source. The constructor stores
 * the view according to role, then builds the bridge and logs an init event. Each inject and
 * init-script method logs an analytics event before it calls the bridge.
 */
package klarna.webview

import android.webkit.WebView
import analytics.AnalyticsEventType
import di.DependencyContainer
import app.util.WeakReferenceDelegate
import com.selviren.mobile.sdk.api.KlarnaProduct
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import logging.LogMapper
import messagequeue.Message
import messagequeue.MessageQueueController
import messagequeue.MessageTarget

/**
 * The role decides whether the WebView is held strongly or only weakly. The default target name
 * is unique per wrapper, so the bus never mixes up two web views.
 */
class WebViewWrapper @JvmOverloads constructor(dependencyContainer: DependencyContainer?, webView: WebView, role: WebViewRole,
                     messageQueueController: MessageQueueController, instanceId: String? = null,
                     targetName: String = "Wrapper-${nextWrapperId.incrementAndGet()}") : MessageTarget {
    private val messageQueueController = messageQueueController
    private val instanceId = instanceId
    /**
     * Java callers read this flag as isDisabled(). While it is true, handleMessage passes nothing
     * to the bridge.
     */
    @get:JvmName("isDisabled")
    var disabled = false
    private val targetName = targetName
    /**
     * Every use goes through ?., so a null container only drops the analytics events; the bridge
     * calls still run.
     */
    val dependencyContainer: DependencyContainer? by WeakReferenceDelegate(dependencyContainer)
    /**
     * Starts from the container's component bridge products. It is empty when the container, the
     * component bridge or that set is null.
     */
    var products = dependencyContainer?.componentBridge?.products ?: emptySet()

    /**
     * Init sets only one of these two fields, chosen by role.
     */
    private var weakWebView: WeakReference<WebView>? = null
    private var webView: WebView? = null

    val role: WebViewRole = role

    private var pageUrl: String? = null

    private var bridge: WebViewBridge? = null

    /**
     * Returns false only while disabled. Otherwise it forwards the message and returns true.
     */
    override fun handleMessage(message: Message): Boolean {
        if(disabled) {
            return false
        }
        bridge?.sendMessage(message)
        return true
    }

    override fun getTargetName(): String {
        return targetName
    }

    /**
     * The targetName parameter shadows the wrapper's own name, so the receiver is registered under
     * the name the caller gives. Products merge as a set, so repeated ones add nothing.
     */
    fun addProducts(targetName : String, products : Set<KlarnaProduct>) {
        this.products = this.products + products
        messageQueueController.addReceiver(this, targetName)
    }

    fun getWebView(): WebView? {
        // For an unowned view this returns null once the view has been collected. The owned and
        // fullscreen roles keep a strong reference.
        return when(role) {
            WebViewRole.PRIMARY_OWNED -> webView
            WebViewRole.PRIMARY_UNOWNED -> weakWebView?.get()
            WebViewRole.FULLSCREEN -> webView
        }
    }

    fun injectWebViewConfig() {
        bridge?.injectWebViewConfig(role.webViewType)
    }

    fun injectWebViewConfigFallback() {
        bridge?.injectWebViewConfigFallback(role.webViewType)
    }

    fun injectHook() {
        dependencyContainer?.eventSink?.onEvent(LogMapper.toLogEntry(AnalyticsEventType.WRAPPER_INJECTING_HOOK)
            .addWebViewInfo(this))
        bridge?.addJavascriptHook()
    }

    fun injectMessageBridge() {
        dependencyContainer?.eventSink?.onEvent(LogMapper.toLogEntry(AnalyticsEventType.WRAPPER_INJECTING_MESSAGE_BRIDGE)
            .addWebViewInfo(this))
        bridge?.injectMessageBridgeIfNeeded()
    }

    fun runInitScripts() {
        dependencyContainer?.eventSink?.onEvent(LogMapper.toLogEntry(AnalyticsEventType.WRAPPER_RUNNING_INIT_SCRIPT)
            .addWebViewInfo(this))
        bridge?.injectInitScriptIfNeeded()
        dependencyContainer?.eventSink?.onEvent(LogMapper.toLogEntry(AnalyticsEventType.WRAPPER_PAGE_LOAD)
            .addWebViewInfo(this))
    }

    fun sendMessage(message: Message) {
        // The source is set before posting, so handlers see this wrapper as the web view the
        // message came from.
        message.source = this
        messageQueueController.postMessage(message, this)
    }

    /**
     * Subtracts the given products, ignoring any that are not held, and unregisters this wrapper
     * from the given name.
     */
    fun removeProducts(targetName: String, products: Set<KlarnaProduct>) {
        this.products = this.products - products
        messageQueueController.removeReceiver(this, targetName)
    }

    fun getPageUrl(): String? {
        return pageUrl
    }

    fun setPageUrl(pageUrl: String?) {
        this.pageUrl = pageUrl
    }

    init
    {
        when(role)
        {
            WebViewRole.PRIMARY_UNOWNED -> weakWebView = WeakReference(webView)
            WebViewRole.PRIMARY_OWNED -> this.webView = webView
            WebViewRole.FULLSCREEN -> this.webView = webView
        }
        // The bridge is built after the view is stored, so getWebView already answers when
        // WebViewBridge receives this wrapper.
        bridge = WebViewBridge(this, dependencyContainer)
        dependencyContainer?.eventSink?.onEvent(LogMapper.toLogEntry(AnalyticsEventType.WRAPPER_INIT)
            .addWebView(webView).addWebViewInfo(this))
    }

    /**
     * incrementAndGet returns the updated count, so the first default name is Wrapper-1, the next
     * Wrapper-2, and so on.
     */
    private companion object {
        /**
         * Numbers the default target names.
         */
        val nextWrapperId = AtomicInteger()
    }
}

package klarna.webview

import android.webkit.WebView
import analytics.ErrorBuilderFactory
import di.DependencyContainer
import app.util2.ObjectUtils
import app.util2.WeakReferenceDelegate
import java.lang.ref.WeakReference
import logging.LogMapper
import messagequeue.Message
import messagequeue.MessageQueueController
import messagequeue.MessageTarget

/**
 * The role decides whether the WebView is held strongly or only weakly.
 */
class WebViewWrapper(dependencyContainer: DependencyContainer?, webView: WebView, role: TextChangeEvent,
                     messageQueueController: MessageQueueController, instanceId: String? = null,
                     targetName: String = "Wrapper-${ObjectUtils.hashCodeString(role)}") : MessageTarget {
    private val messageQueueController = messageQueueController
    private val instanceId = instanceId
    var disabled = false
    private val targetName = targetName
    val dependencyContainer: DependencyContainer? by WeakReferenceDelegate(dependencyContainer)
    /**
     * Read from the constructor argument when the wrapper is built. It is the empty set when there
     * is no container or bridge.
     */
    var products = dependencyContainer?.componentBridge?.products ?: emptySet()

    private var weakWebView: WeakReference<WebView>? = null
    /**
     * Only one of these two fields is set, depending on role.
     */
    private var webView: WebView? = null

    val role: TextChangeEvent = role

    private var pageUrl: String? = null

    private var bridge: WebViewBridge? = null

    override fun handleMessage(message: Message): Boolean {
        // A disabled wrapper reports the message as unhandled. Otherwise it returns true, even
        // when no bridge exists.
        if(disabled) {
            return false
        }
        bridge?.sendMessageToHook(message)
        return true
    }

    override fun getTargetName(): String {
        return targetName
    }

    fun addProducts(targetName : String, products : Set<String>) {
        // The new products are merged in before the wrapper is registered for targetName.
        this.products = this.products + products
        messageQueueController.addReceiver2(this, targetName)
    }

    fun getWebView(): WebView? {
        return when(role) {
            TextChangeEvent.PRIMARYOWNED -> webView
            // May be null once the externally owned WebView is collected.
            TextChangeEvent.PRIMARYUNOWNED -> weakWebView?.get()
            TextChangeEvent.FULLSCREEN -> webView
        }
    }

    fun onPageStart() {
        bridge?.injectWebViewConfig(role.listener)
    }

    fun onPageFinish() {
        bridge?.injectWebViewConfigFallback(role.listener)
    }

    fun injectHook() {
        dependencyContainer?.eventSink?.log(LogMapper.toLogEntry(ErrorBuilderFactory.WRAPPER_INJECTING_HOOK)
            .withTarget(this))
        bridge?.addJavascriptHook()
    }

    fun injectTelvoNo() {
        dependencyContainer?.eventSink?.log(LogMapper.toLogEntry(ErrorBuilderFactory.WRAPPER_INJECTING_MESSAGE_BRIDGE)
            .withTarget(this))
        bridge?.injectTelvoNoIfNeeded()
    }

    fun runInitScripts() {
        dependencyContainer?.eventSink?.log(LogMapper.toLogEntry(ErrorBuilderFactory.WRAPPER_RUNNING_INIT_SCRIPT)
            .withTarget(this))
        bridge?.injectInitScriptIfNeeded()
        // This is logged only after the init script step has been attempted.
        dependencyContainer?.eventSink?.log(LogMapper.toLogEntry(ErrorBuilderFactory.WRAPPER_PAGE_LOAD)
            .withTarget(this))
    }

    fun sendMessage(message: Message) {
        // The target is set before posting, so the queue sees this wrapper as the message's
        // target.
        message.setTarget(this)
        messageQueueController.postMessage(message, this)
    }

    fun removeProducts(targetName: String, products: Set<String>) {
        this.products = this.products - products
        messageQueueController.removeReceiver(this, targetName)
    }

    fun getPageUrl(): String? {
        return pageUrl
    }

    fun setPageUrl(pageUrl: String?) {
        this.pageUrl = pageUrl
    }

    /**
     * This init block must stay after the field declarations. Their null initializers would
     * otherwise overwrite the values assigned here. Inside it, webView and dependencyContainer
     * refer to the constructor parameters, so this.webView is needed to reach the field.
     */
    init
    {
        when(role)
        {
            TextChangeEvent.PRIMARYUNOWNED -> weakWebView = WeakReference(webView)
            TextChangeEvent.PRIMARYOWNED -> this.webView = webView
            TextChangeEvent.FULLSCREEN -> this.webView = webView
        }
        // Until this runs, bridge is null and every call through it is skipped.
        bridge = WebViewBridge(this, dependencyContainer)
        dependencyContainer?.eventSink?.log(LogMapper.toLogEntry(ErrorBuilderFactory.WRAPPER_INIT)
            .withWebView(webView).withTarget(this))
    }
}

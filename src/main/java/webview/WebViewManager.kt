package webview

import android.webkit.WebView
import analytics.AnalyticsEventType
import app.action.MessageBridge
import app.messaging.MessageHandler
import app.messaging.NativeBridge
import app.messaging.WebViewReference
import app.util.RandomUtils
import app.util.WeakReferenceDelegate
import app.version.SdkVersionChecker
import app.version.SdkVersionCheckerImpl
import app.webresource.CommonSdkControllerPayload
import app.webresource.ReturnUrlPayload
import di.DependencyContainer
import logging.LogMapper
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.security.InvalidParameterException
import log.Logger
import messagequeue.Message
import messagequeue.MessageQueueController
import klarna.webview.WebViewRole
import klarna.webview.WebViewRegistry
import klarna.webview.WebViewTracker

internal class WebViewManager(dependencyContainer: DependencyContainer?) {

    /**
     * Held through a weak reference, so reads may give null once the container is released.
     */
    val dependencyContainer: DependencyContainer? by WeakReferenceDelegate(dependencyContainer)
    private val stateController = MessageQueueController(dependencyContainer)
    private val lifecycleHandler: SdkVersionChecker = SdkVersionCheckerImpl(dependencyContainer)
    private val sessionId: String = RandomUtils.INSTANCE.newUuid().toString()

    /**
     * Runs before the registry and bridge below exist. Here the name means the constructor
     * parameter, not the weak property.
     */
    init {
        dependencyContainer?.eventSink?.onEvent(
            LogMapper.toLogEntry(AnalyticsEventType.CONTROLLER_INITIALIZED).addPayload(
                CommonSdkControllerPayload.create(
                    sessionId,
                    dependencyContainer.componentBridge?.integration,
                )
            )
        )
    }

    /**
     * The stateController must already exist, so this declaration has to stay below it.
     */
    val webViewRegistry = WebViewTracker(
        dependencyContainer,
        WeakReference(stateController)
    )

    /**
     * Reads the weak property, unlike the registry above, which receives the constructor
     * parameter.
     */
    val componentController = NativeBridge(
        this.dependencyContainer,
        WeakReference(stateController),
        WeakReference(webViewRegistry)
    )

    /**
     * Placed after both initializers, so it runs only once the registry and bridge are built.
     */
    init {
        lifecycleHandler.checkForUpdate()
    }

    fun addPrimaryOwnedWebView(webView: WebView, targetName: String?) {
        try {
            val webViewWrapper =
                webViewRegistry.attachWebView(webView, WebViewRole.PRIMARY_OWNED, targetName)

            // A null wrapper means the registry refused the view. Then nothing is tracked and no
            // attach event is sent.
            webViewWrapper?.let {
                WebViewRegistry.getInstance().register(it)
                componentController.getRoutingState().addWebView(it)
                dependencyContainer?.eventSink
                    ?.onEvent(LogMapper.toLogEntry(AnalyticsEventType.ATTACH_WEB_VIEW).addWebView(webView))
                Logger.debug(this, "Added primary owned webView")
            } ?: run {
                Logger.error(this, "Failed to add primary owned webView. Error: Failed adding the webView to state controller")
            }
        } catch (throwable: Throwable) {
            Logger.error(this, "Failed to add primary owned webView. Error: ${throwable.message}")
        }
    }

    fun setActionMessenger(actionMessenger: MessageBridge) {
        componentController.addActionMessenger(actionMessenger)
    }

    fun setComponents(components: WebViewReference) {
        componentController.setComponents(components)
    }

    fun setDelegate(delegate: MessageHandler) {
        componentController.addMessageHandler(delegate)
    }

    fun handleMessage(message: Message) {
        componentController.sendMessageToQueue(message)
    }

    /**
     * Returns the error instead of throwing it; null means the URL was accepted.
     */
    fun validateReturnUrl(returnUrl: String?): Throwable? =
        when {
            returnUrl == null -> {
                dependencyContainer?.eventSink?.onEvent(
                    LogMapper.fromMessage("invalidReturnUrl", "Invalid returnURL, it can not be null.")
                        .addPayload(ReturnUrlPayload(returnUrl))
                )
                InvalidParameterException("Invalid returnURL, it can not be null.")
            }
            returnUrl.isBlank() -> {
                dependencyContainer?.eventSink?.onEvent(
                    LogMapper.fromMessage("invalidReturnUrl", "Invalid returnURL, it can not be blank.")
                        .addPayload(ReturnUrlPayload(returnUrl))
                )
                InvalidParameterException("Invalid returnURL, it can not be blank.")
            }
            !returnUrl.contains("://") -> {
                dependencyContainer?.eventSink?.onEvent(
                    LogMapper.fromMessage("invalidReturnUrl",
                        "Invalid returnURL, it must contain \"://\"."
                    )
                        .addPayload(ReturnUrlPayload(returnUrl))
                )
                MalformedURLException("Invalid returnURL, it must contain \"://\".")
            }
            else -> {
                // Any success or failure event is dropped silently if the container has already
                // been released.
                dependencyContainer?.eventSink
                    ?.onEvent(
                        LogMapper.toLogEntry(AnalyticsEventType.RETURN_URL_SET)
                            .addPayload(ReturnUrlPayload(returnUrl))
                    )
                null
            }
        }

    companion object
}

/*
 * Ties host web views to one message queue, one web view tracker and one native bridge.
 * Construction sends a controller-initialized event tagged with a per-instance session id, builds
 * the tracker and bridge around the same queue controller (each passed as a weak reference), and
 * then starts an SDK update check. Attaching a primary web view records it with the tracker, the
 * global registry and the bridge's routing state. Messengers, components, delegates and messages
 * are passed straight to the bridge. Return URLs are checked and reported as events, and any error
 * is returned instead of thrown.
 */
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
     * Read through WeakReferenceDelegate and typed nullable, so each read below uses a safe call
     * and quietly does nothing when it yields null.
     */
    val dependencyContainer: DependencyContainer? by WeakReferenceDelegate(dependencyContainer)
    private val messageQueueController = MessageQueueController(dependencyContainer)
    private val sdkVersionChecker: SdkVersionChecker = SdkVersionCheckerImpl(dependencyContainer)
    /**
     * A fresh UUID for each manager, used only in the initialization event payload.
     */
    private val sessionId: String = RandomUtils.INSTANCE.newUuid().toString()

    /**
     * Runs before the tracker and bridge below exist. Here the name means the constructor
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
     * The messageQueueController must already exist, so this declaration has to stay below it.
     */
    val webViewTracker = WebViewTracker(
        dependencyContainer,
        WeakReference(messageQueueController)
    )

    /**
     * Reads the weak property, unlike the tracker above, which receives the constructor
     * parameter.
     */
    val nativeBridge = NativeBridge(
        this.dependencyContainer,
        WeakReference(messageQueueController),
        WeakReference(webViewTracker)
    )

    /**
     * Placed after both initializers, so it runs only once the tracker and bridge are built.
     */
    init {
        sdkVersionChecker.checkForUpdate()
    }

    /**
     * The tracker attaches the view first, and only its returned wrapper goes on to the registry
     * and the routing state.
     */
    fun addPrimaryOwnedWebView(webView: WebView, targetName: String?) {
        try {
            val webViewWrapper =
                webViewTracker.attachWebView(webView, WebViewRole.PRIMARY_OWNED, targetName)

            // A null wrapper means the tracker refused the view. Then nothing is tracked and no
            // attach event is sent.
            webViewWrapper?.let {
                // Registry first, then routing state. If a later step throws, the earlier steps
                // are not undone, and the catch below only logs the failure.
                WebViewRegistry.getInstance().register(it)
                nativeBridge.getRoutingState().addWebView(it)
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
        nativeBridge.addActionMessenger(actionMessenger)
    }

    fun setComponents(components: WebViewReference) {
        nativeBridge.setComponents(components)
    }

    fun setDelegate(delegate: MessageHandler) {
        nativeBridge.addMessageHandler(delegate)
    }

    /**
     * Messages go into the bridge's queue rather than being delivered to a web view directly.
     */
    fun handleMessage(message: Message) {
        nativeBridge.sendMessageToQueue(message)
    }

    fun validateReturnUrl(returnUrl: String?): Throwable? =
        when {
            returnUrl == null -> {
                // The payload is built with the null URL itself.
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

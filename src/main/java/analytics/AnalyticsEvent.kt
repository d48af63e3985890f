/*
 * Models an analytics event as a name, a level, core payloads, extra payloads and extra string
 * parameters, and flattens it to a map for reporting. Events come from a Builder returned by the
 * companion's debug, info, error or internalError factories. Each add or set call on the builder
 * only queues a suspend action. build then creates a fresh event on the IO dispatcher and runs the
 * queued actions against it in order. Actions that read web views launch on the main dispatcher
 * inside coroutineScope, so build waits for them before returning.
 */
package analytics

import android.webkit.WebView
import app.webresource.BridgeMessagePayload
import app.webresource.ErrorPayload
import app.webresource.MessageBridgePayload
import app.webresource.MessageQueueControllerPayload
import app.webresource.Payload
import app.webresource.WebViewMessagePayload
import app.webresource.WebViewPayload
import app.webresource.WebViewWrapperPayload
import di.DependencyContainer
import di.DependencyModule
import kotlin.collections.toMap
import klarna.webview.BridgeMessage
import klarna.webview.WebViewWrapper
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import messagequeue.Message
import messagequeue.MessageQueue

@Serializable
@SerialName("com.selviren.mobile.sdk.core.analytics.model.AnalyticsEvent")
data class AnalyticsEvent(
    val name: String,
    val level: EventLevel,
    val payloads: AnalyticsEventPayloads,
    private val extraPayloads: MutableList<@Serializable(with = PayloadSerializer::class) Payload>,
    private val extraParams: MutableMap<String, String?>
) {
    /**
     * Core payload entries go in first, so an extra payload whose identifier matches a core key
     * overwrites that entry. Extra params are nested under the single "extraParams" key and left
     * out when there are none.
     */
    fun toMap(): Map<String, Any?> {
        val m = mutableMapOf<String, Any?>()
        m.putAll(payloads.toMap())
        extraPayloads.forEach { payload ->
            m[payload.identifier] = payload.toMap()
        }
        if (extraParams.isNotEmpty()) {
            m["extraParams"] = extraParams.toMap()
        }
        return m
    }

    /**
     * Every add or set method returns this same builder through apply, so calls can be chained.
     */
    class Builder(val name: String, val level: EventLevel) {
        /**
         * Nothing touches an event until build; each queued action then runs once, in the order it
         * was added, against the fresh event.
         */
        private val actions: MutableList<suspend (AnalyticsEvent) -> Unit> = mutableListOf()

        /**
         * If this is called twice, the later action runs last and its error payload replaces the
         * earlier one.
         */
        fun addError(name: String?, message: String?) =
            apply {
                // The level is checked when the event is built, so this has no effect on Debug or
                // Info builders.
                actions += { event ->
                    if (event.level == EventLevel.Error) {
                        event.payloads.errorPayload = ErrorPayload.create(name, message)
                    }
                }
            }

        /**
         * Every call builds a new event from scratch, so the same builder can build more than one
         * event and each result gets every action again.
         */
        suspend fun build(dependencyContainer: DependencyContainer?): AnalyticsEvent {
            // Creating the event and running every action both happen on the IO dispatcher.
            return withContext(DependencyModule.io()) {
                val newEvent =
                    AnalyticsEvent(
                        name,
                        level,
                        AnalyticsEventPayloads(dependencyContainer, name, level),
                        mutableListOf(),
                        mutableMapOf()
                    )
                // Actions run one after another, so an action added later overwrites any payload
                // field that an earlier action set.
                actions.forEach { action -> action(newEvent) }
                return@withContext newEvent
            }
        }

        fun addPayload(payload: Payload) =
            apply {
                // Payloads are matched by their runtime class. Given two payloads of the same
                // class with different contents, only the one added first is kept.
                actions +=
                    { event ->
                        // Keeps at most one extra payload of each type
                        val hasSameType = event.extraPayloads.any { it.javaClass == payload.javaClass }
                        if (!hasSameType) {
                            event.extraPayloads += payload
                        }
                    }
            }

        /**
         * A null value skips the entry entirely, so it neither removes nor replaces an earlier
         * value under the same key.
         */
        fun addExtra(extra: Pair<String, String?>) =
            apply {
                actions += { event ->
                    val value = extra.second
                    if (value != null) {
                        event.extraParams[extra.first] = value
                    }
                }
            }

        /**
         * Unlike addExtra, this copies null values too. For example, addExtra("a" to "1") followed
         * by addExtras(mapOf("a" to null)) leaves "a" mapped to null.
         */
        fun addExtras(extras: Map<String, String?>) =
            apply {
                actions += { event ->
                    event.extraParams += extras
                }
            }

        fun addWebView(view: WebView?) =
            apply {
                actions +=
                    {
                        coroutineScope {
                            // WebViewPayload.create runs on the main dispatcher with no web view
                            // type, and the enclosing coroutineScope holds build until it
                            // finishes.
                            launch(DependencyModule.main()) {
                                it.payloads.webView = WebViewPayload.create(view, null)
                            }
                        }
                    }
            }

        /**
         * addBridgeMessage also sets messageBridge, so whichever of the two is called last decides
         * its value.
         */
        fun addWebViewInfo(wrapper: WebViewWrapper?) =
            apply {
                actions +=
                    {
                        it.payloads.messageBridge = MessageBridgePayload.fromWebViewWrapper(wrapper)
                        it.payloads.webViewWrapper = WebViewWrapperPayload.create(wrapper)
                    }

                // The web view is read when this is called, not when the event is built.
                wrapper?.getWebView()?.let { webView ->
                    actions +=
                        {
                            coroutineScope {
                                launch(DependencyModule.main()) {
                                    // The web view type is taken from the wrapper's role, whereas
                                    // addWebView passes null.
                                    it.payloads.webView = WebViewPayload.create(webView, wrapper.role.webViewType)
                                }
                            }
                        }
                }
            }

        fun addWebViewMessage(message: Message?) =
            apply {
                // A later addWebViewMessage, or addBridgeMessage carrying a message, replaces this
                // payload.
                actions += { it.payloads.webViewMessage = WebViewMessagePayload.create(message) }
            }

        fun addMessageQueue(messageQueue: MessageQueue?) =
            apply {
                actions += { it.payloads.messageQueueControllerPayload = MessageQueueControllerPayload.create(messageQueue) }
            }

        fun setIdentifier(identifier: String?) =
            apply {
                // The identifier is stored as the metadata's sessionId, and a null identifier is
                // stored as null.
                actions += { it.payloads.metadata.sessionId = identifier }
            }

        fun addBridgeMessage(bridgeMessage: BridgeMessage?) =
            apply {
                actions +=
                    {
                        it.payloads.messageBridge = MessageBridgePayload.fromBridgeMessage(bridgeMessage)
                        it.payloads.bridgeMessage = BridgeMessagePayload.create(bridgeMessage)
                    }
                // The inner message is queued as a separate action after the bridge action. A null
                // bridge message, or one without a message, leaves webViewMessage untouched here.
                bridgeMessage?.message?.let { message ->
                    addWebViewMessage(message)
                }
            }
    }

    companion object {
        fun debug(name: String): Builder {
            return Builder(name, EventLevel.Debug)
        }

        fun info(name: String): Builder {
            return Builder(name, EventLevel.Info)
        }

        fun error(name: String): Builder {
            return Builder(name, EventLevel.Error)
        }

        fun internalError(
            name: String?,
            message: String?
        ): Builder {
            // The event always gets the fixed INTERNAL_ERROR name at Error level, so the addError
            // action always takes effect. The name argument becomes the error's name, not the
            // event's.
            return Builder(AnalyticsEventType.INTERNAL_ERROR.eventName, EventLevel.Error).addError(name, message)
        }
    }
}

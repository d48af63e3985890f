/*
 * Sends analytics events to a remote HTTP endpoint and echoes them to the system log. submitEvent
 * is the entry point: it checks the event against the container's block and allow lists and the
 * effective log level. Events that pass are built and posted in an IO coroutine; the others are
 * only built and logged locally. Each post resolves the base URL again through BaseUrlResolver and
 * sends the event map, converted to JSON, as a POST body. Events are always logged to the console
 * afterwards, even if the post fails. The effective log level comes from the container's event
 * filters when they define one, otherwise from the companion's shared level.
 */
package analytics

import app.util.DeviceInfo
import app.util.JsonParser
import app.util.RandomUtils
import app.util.StringUtils
import app.util.WeakReferenceDelegate
import config.model.LogLevel
import config.model.ModelHelpers
import di.DependencyContainer
import di.DependencyModule
import log.Logger
import http.HttpClientProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 *  An internal class that handles the posting of [AnalyticsEvent]s to an analytics service.
 */
class AnalyticsClient(container: DependencyContainer?) : CoroutineScope {

    /**
     * The container is held through a weak reference, so dependencyContainer can become null at
     * any time and every read of it uses safe calls.
     */
    private val dependencyContainerDelegate = WeakReferenceDelegate(container)
    private val dependencyContainer: DependencyContainer? by dependencyContainerDelegate

    /**
     * Built from the constructor's container and asked for the base URL on every post, not once at
     * construction.
     */
    private val endpointProvider = BaseUrlResolver(container)

    /**
     * A SupervisorJob keeps one failed coroutine from cancelling the other event coroutines
     * launched in this scope.
     */
    private val scope = SupervisorJob()

    override val coroutineContext: CoroutineContext =
        scope + DependencyModule.io()

    // Uses the container's HTTP client when available, otherwise creates a dedicated one.
    private val httpClient: OkHttpClient = container?.httpClientProvider?.client()
        ?: HttpClientProvider.FACTORY.create(
            container?.componentBridge?.integration,
            container?.componentBridge?.sessionId
        )

    companion object {

        // Shared by every AnalyticsClient instance; resolveLogLevel uses it only when the
        // container's filters give no level.
        private var logLevel: LogLevel = LogLevel.INFO

        // Generated on first read and reused afterwards, so all instances see the same random
        // value for the life of the process.
        private val userAgentLazy: Lazy<String> = lazy {
            RandomUtils.INSTANCE.newUuid().toString()
        }

        val userAgent: String
            get() = userAgentLazy.value

        /**
         * Create new instance
         */
        fun createInstance(container: DependencyContainer?): AnalyticsClient =
            AnalyticsClient(container)

        fun setLogLevel(level: LogLevel) {
            logLevel = level
        }

        // The API version path segment of the analytics URLs, e.g. "inappsdk-android-v2.7.1".
        private val apiVersionSegment: String
            get() = "inappsdk-android-v${DeviceInfo.INSTANCE.sdkVersion}"

        /**
         * The event map as JSON: nested maps become objects, lists arrays, other values strings.
         */
        private fun toJson(value: Any?): JsonElement = when (value) {
            // Recursive conversion: map keys go through toString and values that are not maps,
            // lists, booleans or numbers become strings. For example, a map of "a" to listOf(1,
            // null) and "b" to an enum value becomes {"a":[1,null],"b":"<enum name>"}.
            null -> JsonNull
            is JsonElement -> value
            is Map<*, *> -> JsonObject(value.entries.associate { (key, item) -> key.toString() to toJson(item) })
            is Iterable<*> -> JsonArray(value.map { toJson(it) })
            is Boolean -> JsonPrimitive(value)
            is Number -> JsonPrimitive(value)
            else -> JsonPrimitive(value.toString())
        }
    }

    /**
     * Logs to system logs
     */
    fun logToConsole(event: AnalyticsEvent) {
        // The outer runCatching also covers toMap and the logger calls. A serialization failure
        // only makes eventAsJson null, so the line still logs with the text "null".
        runCatching {
            val eventAsMap = event.toMap()
            val eventAsJson = runCatching {
                JsonParser.INSTANCE.prettyJson.encodeToString(toJson(eventAsMap))
            }.getOrElse { error ->
                Logger.error(
                    from = JsonParser.INSTANCE,
                    message = "Failed to serialize object to string: ${error.message}"
                )
                null
            }
            // The level only chooses the logger method; the message is the same at every level.
            when (event.level) {
                EventLevel.Debug -> Logger.debug(from = this, message = "SDK Event: ${event.name}\n$eventAsJson")
                EventLevel.Info -> Logger.info(from = this, message = "SDK Event: ${event.name}\n$eventAsJson")
                EventLevel.Error -> Logger.error(from = this, message = "SDK Event: ${event.name}\n$eventAsJson")
            }
        }.getOrElse { error ->
            Logger.error(
                from = this,
                message = "Failed to log event to console: ${event.name} - ${error.message}",
                error = error
            )
        }
    }


    /**
     * Submits an [AnalyticsEvent] to the analytics service if it passes the event filters and log level,
     * otherwise it is only logged to the console. Returns true if the event was submitted.
     */
    fun submitEvent(builder: AnalyticsEvent.Builder): Boolean {
        // The result only reports whether a post was scheduled. It is true as soon as the
        // coroutine is launched, before the event is built or sent.
        return runCatching {
            val shouldLogEvent = shouldLogEvent(builder)
            if (shouldLogEvent) {
                launch {
                    val event = runCatching {
                        builder.build(dependencyContainer)
                    }.getOrElse { error ->
                        // Log the build error
                        Logger.error(
                            from = this,
                            message = "Failed to build event: ${builder.name} - ${error.message}",
                            error = error
                        )
                        // Return null if we get an error
                        null
                    }
                    // If the build failed, the error has already been logged and the event is
                    // dropped without a post or a console log.
                    if (event != null) { postEvent(event) }
                }
                true
            } else {
                // Filtered-out events are still built, off the caller's thread, so they can be
                // written to the system log.
                logEventAsync(builder)
                false
            }
        }.getOrElse { error ->
            Logger.error(
                from = this@AnalyticsClient,
                message = "Failed to log event: ${builder.name} - ${error.message}",
                error = error
            )
            // Only failures raised synchronously, such as one from shouldLogEvent or launch, reach
            // this point and give false.
            false
        }
    }

    /**
     * Logs [AnalyticsEvent] to system logs. This should be run asynchronously.
     */
    private fun logEventAsync(builder: AnalyticsEvent.Builder) {
        // The build happens inside the coroutine, so a build failure cannot reach submitEvent's
        // caller.
        launch {
            runCatching {
                val event = builder.build(dependencyContainer)
                logToConsole(event)
            }.getOrElse { error ->
                Logger.error(
                    from = this,
                    message = "Failed to log event to console: ${builder.name} - ${error.message}",
                    error = error
                )
            }
        }
    }

    /**
     * Posts an [AnalyticsEvent] to the analytics service.
     */
    fun postEvent(event: AnalyticsEvent) {

        // Attempt to post the event
        try {
            // This blocks the calling thread on the network call. submitEvent calls it from its IO
            // coroutine, but a direct caller runs it on its own thread.
            postEventRequest(event)
        } catch (error: Throwable) {
            // postEventRequest already catches its own request errors, so this branch handles
            // anything that escapes that handling.
            Logger.error(
                from = this@AnalyticsClient,
                message = "Failed to post event: ${event.name} - ${error.message}",
                error = error
            )
        } finally {
            // Always call logToConsole even if the event failed to post
            logToConsole(event)
        }
    }
    /**
     * Posts an [AnalyticsEvent] to analytics service.
     */
    private fun postEventRequest(event: AnalyticsEvent) {
        // This is null only when parsing fails and the default URL from endpointProvider is also
        // null.
        val analyticsUrl = getEndpointUrl()
        if (analyticsUrl != null) {
            runCatching {
                val httpUrl = analyticsUrl.newBuilder()
                httpUrl.addPathSegment(event.name)
                // iid is a new UUID on each request. sid prefers the event's own session ID and
                // falls back to the container's session.
                httpUrl.addQueryParameter("iid", RandomUtils.INSTANCE.newUuid().toString())
                httpUrl.addQueryParameter("sid", event.payloads.metadata.sessionId ?: dependencyContainer?.componentBridge?.sessionId)
                httpUrl.addQueryParameter("timestamp", DeviceInfo.INSTANCE.getTimestamp())
                val eventAsMap = event.toMap()
                // The body uses the lenient JSON instance; the console copy uses the
                // pretty-printed one.
                val eventAsJson = JsonParser.INSTANCE.lenientJson.encodeToString(toJson(eventAsMap))
                val requestBody = RequestBody.create(MediaType.get("application/json"), eventAsJson)
                val requestBuilder = Request.Builder()
                    .post(requestBody)
                    .url(httpUrl.build())
                var request = requestBuilder.build()
                val call = httpClient.newCall(request)
                // execute is synchronous; the response is checked and closed below on this same
                // thread.
                val response = call.execute()
                if (response.isSuccessful) {
                    Logger.debug(from = this@AnalyticsClient, message = "Submitted $logLevel: ${event.name}")
                } else {
                    Logger.warn(from = this@AnalyticsClient, message = "${event.name} + failed: ${response.code()}, ${response.message()}")
                }
                // Closing the response releases the connection back to the client; the response
                // body is never read.
                response.close()
            }.getOrElse { error ->
                Logger.error(
                    from = this@AnalyticsClient,
                    message = "Failed to post event with exception: ${event.name} - ${error.message}",
                    error = error
                )
            }
        } else {
            Logger.error(from = this@AnalyticsClient, message = "Failed to post event. Analytics url was not correctly set.")
        }
    }

    /**
     * Determines if an [AnalyticsEvent] should be logged for the given log level.
     */
    private fun shouldLogEvent(builder: AnalyticsEvent.Builder): Boolean {
        // With no container or no filters, the decision rests on the log level alone.
        val filters = dependencyContainer?.sdkInstance?.eventFilters

        // Names are compared in lower case, so "Click" matches "click". The block list is checked
        // first, so a name on both lists is blocked.
        filters?.let { filter ->
            val eventName = StringUtils.toLowerCaseEn(builder.name)

            // Filter block events
            if (ModelHelpers.blockedEvents(filter).map { StringUtils.toLowerCaseEn(it) }.contains(eventName)) {
                return false
            }

            // Filter allowed events
            if (ModelHelpers.allowedEvents(filter).map { StringUtils.toLowerCaseEn(it) }.contains(eventName)) {
                return true
            }
        }

        // For example, at INFO a Debug event gives false and an Error event gives true. With ALL
        // every event that is not blocked passes.
        return when (resolveLogLevel()) {
            LogLevel.ALL -> true
            LogLevel.INFO -> builder.level == EventLevel.Info || builder.level == EventLevel.Error
            LogLevel.ERROR -> builder.level == EventLevel.Error
            LogLevel.OFF -> false
        }
    }

    /**
     * Resolve current logLevel.
     */
    private fun resolveLogLevel(): LogLevel {
        val filters = dependencyContainer?.sdkInstance?.eventFilters
        // A level defined in the filters overrides the companion's logLevel for this decision.
        val logFilterLevel = filters?.let { ModelHelpers.logLevelFrom(filters) }
        return logFilterLevel ?: logLevel
    }

    /**
     * Get endpoint url, resolved for every post, so it follows the environment, region and
     * resource endpoint the integrator sets after the component (and its first events) started.
     */
    private fun getEndpointUrl(): HttpUrl? {
        return resolveEndpointUrl()
    }

    private fun resolveEndpointUrl(): HttpUrl? {
        return runCatching {
            // A null from parse means the base URL string is malformed.
            HttpUrl.parse(endpointProvider.getBaseUrl())?.let { url ->
                appendVersionSegment(url)
            }.also {
                // This return is non-local: it leaves resolveEndpointUrl with the default URL, not
                // just the also block.
                if (it == null) {
                    Logger.error(from = this@AnalyticsClient, message = "Unparsable base url, make sure you are working with right url")
                    return endpointProvider.getDefaultUrl()
                }
            }
        }.getOrElse { error ->
            Logger.error(
                from = this@AnalyticsClient,
                message = "Failed to resolve endpoints for analytics, setting production endpoints as default.",
            )
            // Any exception during resolution, including one from getBaseUrl, falls back to the
            // default URL.
            return endpointProvider.getDefaultUrl()
        }
    }

    /**
     * Append version segment to url
     */
    private fun appendVersionSegment(url: HttpUrl) = url.newBuilder().let { builder ->
        if (!url.pathSegments().contains(apiVersionSegment) && (url.toString().contains("in-app") || url.toString().contains("in-app/"))) {
            builder.addPathSegment(apiVersionSegment)
        } else {
            builder
        }
    }.build()
}

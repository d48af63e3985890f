/*
 * Turns `httpRequest` bridge messages into native HTTP calls and replies with `httpResponse`
 * messages on the same bridge. handleRequestMessage validates the params on the caller's thread
 * and answers 400 at once on the first bad field. Otherwise it launches executeRequest on the IO
 * dispatcher, which builds the request and a per-call client. It then hands the result to
 * sendResponse on the main dispatcher. Analytics events are emitted before validation and after
 * each reply is queued, through the container's event sink.
 */
package app.natives

import app.messaging.MessageHandler
import app.messaging.NativeBridge
import app.util.JsonParser
import app.util.WeakReferenceDelegate
import app.util.uppercaseEn
import analytics.AnalyticsEventType
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import di.DependencyContainer
import di.DependencyModule
import log.Logger
import logging.LogMapper
import http.HttpClientProvider
import messagequeue.Message
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import payload.HttpRequestPayload
import payload.HttpResponsePayload
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * Class handling `httpRequest` messages and making native HTTP calls for them.
 *
 * Responses are sent back as `httpResponse` messages.
 */
internal class HttpRequestHandler(dependencyContainer: DependencyContainer) : MessageHandler, CoroutineScope {

    /**
     * Held weakly, so it can become null at any time; every use goes through a safe call and
     * simply skips the work when it is gone.
     */
    private val dependencyContainer: DependencyContainer? by WeakReferenceDelegate(dependencyContainer)

    /**
     * A SupervisorJob keeps one failed request coroutine from cancelling the scope and the other
     * requests in flight.
     */
    private var job: Job = SupervisorJob()

    /**
     * Allows this class to be used as a coroutine scope, with a job reference and context attached to it.
     */
    override val coroutineContext: CoroutineContext
        get() = DependencyModule.io() + job

    /**
     * Checks if the message can be handled by [HttpRequestHandler].
     *
     * @param message The web message to try handle.
     *
     * @return Boolean indicating if the message can be handled by this class.
     */
    override fun canHandle(message: Message): Boolean =
        message.action == "httpRequest"

    /**
     * Handle a web message if possible.
     * Called as a result of [canHandle] returning true.
     *
     * @param message The web message to handle.
     * @param nativeBridge Where the message originated from and where the response should be sent.
     */
    override fun handle(message: Message, nativeBridge: NativeBridge) {
        // Any action other than `httpRequest` is silently ignored.
        when (message.action) {
            "httpRequest" -> handleRequestMessage(message, nativeBridge)
        }
    }

    private data class HttpRequest(
        val url: String,
        val method: String,
        val body: String?,
        val headers: Map<String, List<String>>?,
        val followRedirects: Boolean,
        val timeout: Int
    )

    private data class HttpResponse(
        val status: String,
        val headers: Map<String, List<String>>,
        val body: String?,
        val message: String?
    ) {
        /**
         * Produces the same `HttpResponse(status=…, headers=…, body=…, message=…)` form that
         * executeRequest interpolates into its fallback error messages.
         */
        override fun toString(): String {
            return "HttpResponse(" +
                "status=$status, " +
                "headers=$headers, " +
                "body=$body, " +
                "message=$message" +
                ")"
        }
    }

    private fun handleRequestMessage(message: Message, nativeBridge: NativeBridge) {
        // Emitted before validation, so requests rejected below are still reported as HTTP_REQUEST
        // events.
        dependencyContainer?.eventSink?.let { sdkEventSink ->
            sdkEventSink.onEvent(
                LogMapper.toLogEntry(AnalyticsEventType.HTTP_REQUEST)
                    .addPayload(HttpRequestPayload.create(message.params))
            )
        }
        val url = message.params["url"]
        // Validation order is url, method, followRedirects, headers; each failure sends a
        // synchronous 400 reply and returns before any network work.
        if (url.isNullOrBlank()) {
            val errorMessage = "Missing url field in the httpRequest message params."
            Logger.error(errorMessage, errorMessage)
            val httpResponse = buildErrorResponse(HttpURLConnection.HTTP_BAD_REQUEST, errorMessage)
            sendResponse(message, httpResponse, nativeBridge)
            return
        }
        val httpMethod = message.params["method"]
        if (httpMethod.isNullOrBlank()) {
            val errorMessage = "Missing method field in the httpRequest message params."
            Logger.error(errorMessage, errorMessage)
            val httpResponse = buildErrorResponse(HttpURLConnection.HTTP_BAD_REQUEST, errorMessage)
            sendResponse(message, httpResponse, nativeBridge)
            return
        }
        // Naively expect followRedirects to be "true" or "false"
        val followRedirects = message.params["followRedirects"]?.toBoolean()
        // `toBoolean` yields true only for "true" in any case and false for any other text, so
        // null here means the field was absent.
        if (followRedirects == null) {
            val errorMessage =
                "Missing followRedirects field in the httpRequest message params."
            Logger.error(errorMessage, errorMessage)
            val httpResponse = buildErrorResponse(HttpURLConnection.HTTP_BAD_REQUEST, errorMessage)
            sendResponse(message, httpResponse, nativeBridge)
            return
        }
        // Try read the request headers, naively expecting them to be a string representation of a map
        val headers = try {
            // An absent field gives null headers, so no headers are set; a present one must decode
            // as JSON such as {"Accept":["a","b"]}, otherwise the catch below replies 400.
            message.params["headers"]?.let { rawHeaders ->
                JsonParser.json.decodeFromString<Map<String, List<String>>?>(rawHeaders)
            }
        } catch (exception: Throwable) {
            val errorMessage =
                "Invalid headers field in the httpRequest message params: ${message.params["headers"]}"
            Logger.error(errorMessage, errorMessage)
            val httpResponse = buildErrorResponse(HttpURLConnection.HTTP_BAD_REQUEST, errorMessage)
            sendResponse(message, httpResponse, nativeBridge)
            return
        }
        val body = message.params["body"]
        // A missing value gives 60; a non-numeric one such as "abc" throws NumberFormatException,
        // is logged and also falls back to 60 seconds.
        val timeout = try {
            message.params["timeout"]?.toInt() ?: 60
        } catch (exception: Throwable) {
            Logger.error(this, "Failed to read timeout field in the httpRequest message params: ${message.params["timeout"]}")
            60
        }
        val nativeRequest = HttpRequest(url, httpMethod, body, headers, followRedirects, timeout)
        // The call runs on the IO dispatcher and the reply is posted on the main dispatcher, so
        // the bridge is only messaged from the main thread here.
        launch(DependencyModule.io()) {
            val nativeResponse = executeRequest(nativeRequest)
            launch(DependencyModule.main()) {
                sendResponse(message, nativeResponse, nativeBridge)
            }
        }
    }

    /**
     * Failures while building the request map to 400, and failures while executing it, such as
     * timeouts or unreachable hosts, map to 503; neither is rethrown.
     */
    private suspend fun executeRequest(httpRequest: HttpRequest): HttpResponse = withContext(DependencyModule.io()) {
        val request = try {
            buildRequest(httpRequest)
        } catch (error: Throwable) {
            val errorMessage = error.message ?: "Exception thrown while creating the network request: $httpRequest"
            Logger.error(errorMessage, errorMessage)
            return@withContext buildErrorResponse(HttpURLConnection.HTTP_BAD_REQUEST, errorMessage)
        }
        val client = buildClient(httpRequest)
        try {
            val call = OkHttp3Instrumentation.newCall(client, request)
            // `use` closes the response after the body is read; an empty body becomes null so
            // sendResponse omits the `body` key.
            call.execute().use { response ->
                return@withContext HttpResponse(
                    status = "${response.code()}",
                    headers = response.headers().toMultimap(),
                    body = response.body()?.string()?.takeIf { it.isNotEmpty() },
                    message = response.message()
                )
            }
        } catch (error: Throwable) {
            val errorMessage = error.message ?: "Exception thrown while making the network request: $httpRequest"
            Logger.error(errorMessage, errorMessage)
            return@withContext buildErrorResponse(HttpURLConnection.HTTP_UNAVAILABLE, errorMessage)
        }
    }

    private fun buildRequest(httpRequest: HttpRequest): Request {
        val requestBuilder = Request.Builder()
            .url(httpRequest.url)
        val requestMethod = httpRequest.method.uppercaseEn()
        // A blank body is treated as no body and sent without a media type.
        val requestBody = httpRequest.body?.takeIf { it.isNotBlank() }?.let { body ->
            RequestBody.create(null, body)
        }
        // OkHttp rejects a body on GET or HEAD and a missing body on POST, PUT or PATCH by
        // throwing here, which executeRequest turns into a 400 reply.
        requestBuilder.method(requestMethod, requestBody)
        addHeaders(requestBuilder, httpRequest.headers)
        return OkHttp3Instrumentation.build(requestBuilder)
    }

    /**
     * Error replies always carry empty headers and no body, so only `status` and `message`
     * describe the failure.
     */
    private fun buildErrorResponse(status: Int, message: String): HttpResponse = HttpResponse(
        status = "$status",
        headers = mutableMapOf(),
        body = null,
        message = message
    )

    /**
     * The reply reuses the original sender and messageId so the web side can match it to its
     * request.
     */
    private fun sendResponse(message: Message, httpResponse: HttpResponse, nativeBridge: NativeBridge) {
        val targetName = nativeBridge.targetName
        val messageId = message.messageId
        val sender = message.sender
        val params = mapOf(
            "status" to httpResponse.status,
            "headers" to (
                try {
                    // If serialization throws, the headers fall back to an encoded empty map, so
                    // the `headers` key is always present.
                    JsonParser.json.encodeToString(httpResponse.headers)
                } catch (exception: Throwable) {
                    Logger.error(JsonParser.INSTANCE, "Failed to serialize object to string: ${exception.message}")
                    null
                } ?: JsonParser.json.encodeToString(emptyMap<String, List<String>>())
            )
        ).toMutableMap()
        httpResponse.body?.let { body ->
            params["body"] = body
        }
        httpResponse.message?.let { errorMessage ->
            params["message"] = errorMessage
        }
        val httpResponseMessage = Message("httpResponse", targetName, sender, messageId, params)

        // Queued before the HTTP_RESPONSE event, so analytics reflects exactly the params that
        // were sent.
        nativeBridge.sendMessageToQueue(httpResponseMessage)
        dependencyContainer?.eventSink?.let { sdkEventSink ->
            sdkEventSink.onEvent(
                LogMapper.toLogEntry(AnalyticsEventType.HTTP_RESPONSE)
                    .addPayload(HttpResponsePayload.create(httpResponseMessage.params))
            )
        }
    }

    /**
     * With null headers the builder keeps OkHttp's defaults; otherwise the provided set replaces
     * any headers already on the builder.
     */
    private fun addHeaders(requestBuilder: Request.Builder, headers: Map<String, List<String>>?) {
        headers?.let {
            val headersBuilder = Headers.Builder()
            // Each value of a multi-valued header is added as a separate line, and non-ASCII
            // values are accepted rather than rejected.
            it.forEach { (key, values) ->
                values.forEach { value -> headersBuilder.addUnsafeNonAscii(key, value) }
            }
            requestBuilder.headers(headersBuilder.build())
        }
    }

    private fun buildClient(httpRequest: HttpRequest): OkHttpClient {
        val httpClientProvider = dependencyContainer?.httpClientProvider
        // A provider-supplied builder wins; otherwise the factory builds one from the component
        // bridge's integration and session id, either of which may be null.
        val clientBuilder = httpClientProvider?.clientBuilder() ?: HttpClientProvider.FACTORY.newBuilder(
            dependencyContainer?.componentBridge?.integration,
            dependencyContainer?.componentBridge?.sessionId
        )

        // One flag drives both plain and cross-scheme redirects, so redirects are either fully
        // followed or not at all.
        clientBuilder.followRedirects(httpRequest.followRedirects)
        clientBuilder.followSslRedirects(httpRequest.followRedirects)
        // callTimeout bounds the whole call, including connect, redirects and body read, e.g. a
        // timeout of "30" caps it at 30 seconds; OkHttp treats 0 as no limit.
        clientBuilder.callTimeout(httpRequest.timeout.toLong(), TimeUnit.SECONDS)

        return clientBuilder.build()
    }
}

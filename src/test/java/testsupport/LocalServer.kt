/*
 * Runs a MockWebServer on loopback that records every request with its body and answers through a
 * replaceable function. It also has helpers that start the SDK in the test app and build config
 * JSON whose URLs point at the server. Tests write that config into the app's copy of the config
 * file before the SDK reads it.
 */
package testsupport

import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList

/** One request the local server got, with its body read. */
class Received(val path: String, val body: String, val request: RecordedRequest)

/**
 * The SDK's remote ends (analytics endpoint, init-script host) played on 127.0.0.1: every request
 * is kept, and [respond] answers it (200 with an empty body unless set).
 */
class LocalServer : AutoCloseable {
    /**
     * Read on the server's thread while tests may set it on theirs, so writes must be visible
     * across threads.
     */
    @Volatile
    var respond: (RecordedRequest) -> MockResponse = { MockResponse() }
    /**
     * Filled on the server's thread and read from the test's thread, so it must be a thread-safe
     * list.
     */
    val requests = CopyOnWriteArrayList<Received>()
    private val server = MockWebServer()

    init {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The body is read only once, here; a null path is kept as an empty string.
                requests += Received(request.path ?: "", request.body.readUtf8(), request)
                return respond(request)
            }
        })
        // Port 0 lets the system pick a free port, which host reports.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
    }

    val host: String get() = "127.0.0.1:${server.port}"

    /**
     * A prefix match, so "/analytics" also matches any longer path that starts with it.
     */
    fun received(pathPrefix: String): List<Received> = requests.filter { it.path.startsWith(pathPrefix) }

    fun await(pathPrefix: String, timeoutMs: Long = 5000): Received {
        awaitTrue("a request to $pathPrefix", timeoutMs) { received(pathPrefix).isNotEmpty() }
        // Returns the first matching request, even when more have arrived.
        return received(pathPrefix).first()
    }

    /** An endpoint of the config's URL lists on this server. */
    fun endpoint(path: String) = """{"scheme":"http","host":"$host","path":"$path"}"""

    override fun close() = server.shutdown()
}

/**
 * Starts the SDK in this test's application (the holder keeps the first one it is given) and
 * clears the app's copies of the SDK's assets.
 */
fun startSdkApp() {
    KlarnaMobileSDKCommon.application = RuntimeEnvironment.getApplication()
    // Deleting everything in filesDir drops config and asset copies left by earlier tests, so the
    // SDK does not read them first.
    RuntimeEnvironment.getApplication().filesDir.listFiles()?.forEach { it.deleteRecursively() }
}

/** The app's own copy of an SDK asset, where the SDK persists it and reads it first. */
fun appFile(name: String): File = File(RuntimeEnvironment.getApplication().filesDir, name)

/**
 * Reads a bundled asset as text and closes the reader afterwards.
 */
fun bundled(name: String): String =
    RuntimeEnvironment.getApplication().assets.open(name).bufferedReader().use { it.readText() }

/**
 * A config whose init-script URL and analytics URLs are on [server]: the analytics URL for any
 * environment and region is /analytics unless [analyticsUrls] lists others.
 */
fun sdkConfig(
    server: LocalServer,
    analyticsUrls: String = """{"isFallback":true,"alternatives":[],"environments":[],"regions":[],"endpoint":${server.endpoint("/analytics")}}""",
    more: String = "",
): String = """
    {"meta":{"version":"test-config-7"},
     "config":{
       "assets":[{"name":"default","urls":[{"isFallback":true,"alternatives":[],"environments":[],"regions":[],
                  "endpoint":${server.endpoint("/init-script.js")}}]}],
       "analytics":[{"name":"default","urls":[$analyticsUrls]}]
       $more
     }}
""".trimIndent()

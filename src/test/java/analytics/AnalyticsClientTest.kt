/*
 * Robolectric tests that start the SDK app, write a config pointing at a LocalServer, build an
 * SdkDependencyContainer and push events into its eventSink. Each test waits on the server for the
 * POST at /analytics/ plus the event name, then checks the request, its sid query and the JSON
 * sections of the body. The server is closed after every test.
 */
package analytics

import app.integration.Integration
import di.SdkDependencyContainer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.LocalServer
import testsupport.appFile
import testsupport.sdkConfig
import testsupport.startSdkApp
import testsupport.text

/** The SDK's events, enriched and filtered by the config, are POSTed to the config's analytics endpoint. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsClientTest {
    private val server = LocalServer()

    @Before
    fun setUp() = startSdkApp()

    @After
    fun tearDown() = server.close()

    /** The SDK's container for a component; the app's config points at the local server. */
    private fun container(more: String = ""): SdkDependencyContainer {
        // Written before the container is created, so that container picks up this config; more is
        // spliced into the JSON by sdkConfig.
        appFile("klarna_msdk_config.json").writeText(sdkConfig(server, more = more))
        return SdkDependencyContainer(null, Integration.Payments(false))
    }

    /**
     * Returns a nested object of the posted body; a missing section makes !! throw and so fails
     * the test.
     */
    private fun JsonObject.section(name: String) = this[name]!!.jsonObject

    @Test
    fun eventReachesTheEndpointWithItsPayloads() {
        val container = container()
        container.eventSink.onEvent(AnalyticsEvent.info("checkoutShown").addExtra("step" to "two"))

        val posted = server.await("/analytics/checkoutShown")
        // The same session id must appear both as the sid query parameter and in the body's
        // metadata section.
        val sessionId = container.componentBridge.sessionId
        assertEquals("POST", posted.request.method)
        assertEquals(sessionId, posted.request.requestUrl.queryParameter("sid"))
        val body = Json.parseToJsonElement(posted.body).jsonObject
        assertEquals("checkoutShown", body.section("metadata").text("name"))
        assertEquals(sessionId, body.section("metadata").text("sessionId"))
        assertEquals("payments", body.section("sdk").text("integration"))
        assertEquals("two", body.section("extraParams").text("step"))
        // The body carries the configVersion of the config that sdkConfig wrote.
        assertEquals("test-config-7", body.section("sdkConfig").text("configVersion"))
    }

    @Test
    fun eachPostReleasesItsConnectionForTheNext() {
        // Every request gets a plain 200 with the body ok, so each POST completes normally.
        server.respond = { MockResponse().setBody("ok") }
        val sink = container().eventSink
        sink.onEvent(AnalyticsEvent.info("firstShown"))
        server.await("/analytics/firstShown")
        // Gives the client time to finish with the first exchange before the second event is sent.
        Thread.sleep(300)
        sink.onEvent(AnalyticsEvent.info("secondShown"))
        // A connection's first request has number 0: the second post reuses the released one.
        assertTrue(server.await("/analytics/secondShown").request.sequenceNumber > 0)
    }

    @Test
    fun configFiltersDecideWhichEventsArePosted() {
        // The feature level lets only errors through; the override blocks one error (names match
        // in any case) and forces one info event through.
        val sink = container(""",
            "featureToggles":{"analytics":{"logLevel":"error"}},
            "overrides":[{"override":{"analytics":{"blockEvents":["BlockedError"],"forceLogEvents":["forcedInfo"]}}}]
        """).eventSink
        // blockedError matches BlockedError regardless of case and is dropped; plainInfo is below
        // the error level and is dropped; forcedInfo passes by the override; plainError passes by
        // the level.
        sink.onEvent(AnalyticsEvent.error("blockedError"))
        sink.onEvent(AnalyticsEvent.info("plainInfo"))
        sink.onEvent(AnalyticsEvent.info("forcedInfo"))
        sink.onEvent(AnalyticsEvent.error("plainError"))

        server.await("/analytics/forcedInfo")
        server.await("/analytics/plainError")
        // Waiting after the last expected post gives any wrongly sent event time to arrive before
        // checking that none did.
        Thread.sleep(300)
        assertEquals(emptyList<String>(), (server.received("/analytics/blockedError") + server.received("/analytics/plainInfo")).map { it.path })
    }
}

/*
 * Checks the session-id and client-type headers on requests made by the SDK's HTTP client. It
 * covers both a page's httpRequest sent through the payment view and a bare client made by the
 * provider's factory.
 */
package sdk.http

import http.HttpClientProvider
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pagestandin.PaymentsPage
import testsupport.PaymentViewHarness
import testsupport.param
import java.util.concurrent.TimeUnit

/** The SDK's HTTP calls carry the client-type and session-id headers. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PaymentsPage::class])
class SdkHeaderInterceptorTest {
    /**
     * Started when the test instance is built, and shut down after each test.
     */
    private val server = MockWebServer().apply { start() }

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun pageRequestsCarryTheComponentsHeadersBesideTheirOwn() {
        // One queued empty 200 answers the single request.
        server.enqueue(MockResponse())
        val harness = PaymentViewHarness()
        // The page asks the native side to make the request, adding its own header as JSON that
        // maps names to value lists.
        harness.send("httpRequest", mapOf("url" to server.url("/").toString(), "method" to "GET",
            "followRedirects" to "true", "headers" to """{"X-Page":["p"]}"""))
        assertEquals("200", harness.awaitReceived("httpResponse").param("status"))

        // Waits up to five seconds; null would mean the request never came.
        val recorded = server.takeRequest(5, TimeUnit.SECONDS)!!
        val sessionId = harness.view.paymentSDKController.dependencyContainer.componentBridge.sessionId
        assertEquals(sessionId, recorded.getHeader("klarna-msdk-session-id"))
        assertEquals("p", recorded.getHeader("X-Page"))
        val clientType = recorded.getHeader("klarna-client-type")!!
        // The client type is four space-separated groups, each starting with its name and a slash:
        // device, app, browser, sdk.
        val groups = clientType.split(" ")
        assertEquals(clientType, listOf("device", "app", "browser", "sdk"), groups.map { it.substringBefore("/") })
        assertTrue(clientType, groups[0].startsWith("device/android/"))
        assertTrue(clientType, groups[3].startsWith("sdk/true/msdk/payments/"))
    }

    @Test
    fun aClientWithoutIntegrationOrSessionSaysNotAvailable() {
        server.enqueue(MockResponse())
        // With no integration and no session, both headers fall back to not-available.
        HttpClientProvider.FACTORY.create(null, null)
            .newCall(Request.Builder().url(server.url("/")).build()).execute().close()

        val recorded = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("not-available", recorded.getHeader("klarna-msdk-session-id"))
        val sdk = recorded.getHeader("klarna-client-type")!!.split(" ")[3].split("/")
        assertEquals(listOf("sdk", "true", "msdk", "not-available"), sdk.take(4))
        // The sdk group still has a fifth slash-separated part after the integration.
        assertEquals(5, sdk.size)
    }
}

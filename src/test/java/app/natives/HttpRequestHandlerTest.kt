/*
 * Exercises the native handler that carries out a page's httpRequest message against a
 * MockWebServer and replies with httpResponse to the sender. Requests go out through the harness
 * with a message id. The response helper waits for one more httpResponse than has already arrived,
 * so several requests in one test are matched in the order they are answered and then checked by
 * id. The server is started for each test instance and shut down after it, and the failure cases
 * count its requests to show that bad input never reaches the network.
 */
package app.natives

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pagestandin.PaymentsPage
import testsupport.PaymentViewHarness
import testsupport.param
import testsupport.text
import java.util.concurrent.TimeUnit

/** A page's `httpRequest` is made natively and answered with `httpResponse` to its sender. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PaymentsPage::class])
class HttpRequestHandlerTest {
    /**
     * Started at construction so server.url can be used while building requests, and JUnit makes a
     * fresh instance for every test.
     */
    private val server = MockWebServer().apply { start() }

    @After
    fun stopServer() = server.shutdown()

    private fun request(harness: PaymentViewHarness, id: String, vararg params: Pair<String, String>) =
        harness.send("httpRequest", mapOf(*params), messageId = id)

    /**
     * Counting the replies already received makes each call wait for the next one: after one reply
     * it waits until a second exists.
     */
    private fun response(harness: PaymentViewHarness, id: String) =
        harness.awaitReceived("httpResponse", harness.received("httpResponse").size + 1).also {
            assertEquals(id, it.text("messageId"))
        }

    @Test
    fun getIsMadeAndAnsweredToTheSender() {
        server.enqueue(MockResponse().setBody("hello").addHeader("X-Reply", "yes"))
        val harness = PaymentViewHarness()
        // Headers go over as a JSON object mapping each name to a list of values, and every
        // parameter, booleans included, is sent as a string.
        request(harness, "get-1", "url" to server.url("/a?b=c").toString(), "method" to "get",
            "headers" to """{"X-Test":["one","two"]}""", "followRedirects" to "true")

        val response = response(harness, "get-1")
        assertEquals(PaymentsPage.RECEIVER, response.text("receiver"))
        assertEquals("200", response.param("status"))
        assertEquals("hello", response.param("body"))
        // Response headers come back JSON-encoded with lower-cased names.
        assertTrue(response.param("headers")!!.contains("\"x-reply\":[\"yes\"]"))
        val recorded = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("GET", recorded.method)
        assertEquals("/a?b=c", recorded.path)
        assertEquals(listOf("one", "two"), recorded.headers.values("X-Test"))
    }

    @Test
    fun postSendsItsBodyAndRedirectsAreFollowedOnlyWhenAsked() {
        server.enqueue(MockResponse().setResponseCode(201))
        server.enqueue(MockResponse().setResponseCode(302).addHeader("Location", "/elsewhere"))
        val harness = PaymentViewHarness()
        request(harness, "post-1", "url" to server.url("/p").toString(), "method" to "POST",
            "headers" to """{"Content-Type":["application/json"]}""", "body" to """{"a":1}""",
            "followRedirects" to "false", "timeout" to "5")
        val posted = response(harness, "post-1")
        assertEquals("201", posted.param("status"))
        // A 201 with an empty body yields no body parameter at all rather than an empty string.
        assertNull(posted.param("body"))
        val recorded = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST", recorded.method)
        assertEquals("""{"a":1}""", recorded.body.readUtf8())
        assertEquals("application/json", recorded.getHeader("Content-Type"))

        // The 302 is returned as is rather than followed, so the server sees only two requests:
        // the POST and this one.
        request(harness, "redirect-1", "url" to server.url("/r").toString(), "method" to "GET",
            "followRedirects" to "false")
        assertEquals("302", response(harness, "redirect-1").param("status"))
        assertEquals(2, server.requestCount)
    }

    @Test
    fun badRequestsAreAnsweredWithAMessage() {
        val harness = PaymentViewHarness()
        // A server that is started and then shut down leaves an address where connections are
        // refused, which the handler reports as 503.
        val unreachable = MockWebServer().apply { start(); shutdown() }.url("/").toString()
        val cases = listOf(
            Triple("no-url", "400", arrayOf("method" to "GET", "followRedirects" to "true")),
            Triple("no-method", "400", arrayOf("url" to server.url("/").toString(), "followRedirects" to "true")),
            Triple("no-redirects", "400", arrayOf("url" to server.url("/").toString(), "method" to "GET")),
            Triple("bad-headers", "400", arrayOf("url" to server.url("/").toString(), "method" to "GET",
                "followRedirects" to "true", "headers" to "not json")),
            Triple("bad-url", "400", arrayOf("url" to "not a url", "method" to "GET", "followRedirects" to "true")),
            Triple("body-on-get", "400", arrayOf("url" to server.url("/").toString(), "method" to "GET",
                "followRedirects" to "true", "body" to "x")),
            Triple("unreachable", "503", arrayOf("url" to unreachable, "method" to "GET", "followRedirects" to "true")),
        )
        for ((id, status, params) in cases) {
            request(harness, id, *params)
            val response = response(harness, id)
            assertEquals(id, status, response.param("status"))
            assertTrue(id, !response.param("message").isNullOrBlank())
        }
        // Every malformed case is rejected before any request reaches the live server; the
        // unreachable case targets the other, closed server.
        assertEquals(0, server.requestCount)
    }
}

/*
 * Tests the init-script refresh against a LocalServer. refresh makes the server answer with a
 * Last-Modified header and a body, starts initScriptProvider.fetch and waits for its callback. A
 * copy older than the current one is ignored. A newer one replaces the script in memory and in the
 * app's files and records its date in the preconditions file. One with the same date changes
 * nothing.
 */
package app.initscript

import app.base.BaseSessionComponent
import app.integration.Integration
import di.SdkDependencyContainer
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.LocalServer
import testsupport.appFile
import testsupport.awaitTrue
import testsupport.bundled
import testsupport.sdkConfig
import testsupport.startSdkApp
import java.util.concurrent.atomic.AtomicBoolean

/** The init script is refreshed from the config's URL and replaced only by a newer copy. */
@RunWith(RobolectricTestRunner::class)
class WrapperInitScriptProviderTest {
    private val server = LocalServer()

    @Before
    fun setUp() = startSdkApp()

    @After
    fun tearDown() = server.close()

    @Test
    fun refreshReplacesTheScriptOnlyWhenTheRemoteIsNewer() {
        appFile("klarna_msdk_config.json").writeText(sdkConfig(server))
        val sdk = SdkDependencyContainer(null, Integration.Payments(false)).sdkInstance as BaseSessionComponent
        fun refresh(lastModified: String, script: String) {
            server.respond = { MockResponse().setHeader("Last-Modified", lastModified).setBody(script) }
            // fetch reports through a callback, so an AtomicBoolean lets the test thread poll for
            // its completion.
            val done = AtomicBoolean()
            sdk.initScriptProvider.fetch { done.set(true) }
            awaitTrue("the refresh") { done.get() }
        }
        val bundledScript = bundled("klarna_msdk_init_script.js")

        // The older date leaves the bundled script in place.
        refresh("Sun, 01 Jan 2023 00:00:00 GMT", "/* older */")
        assertEquals(bundledScript, sdk.getInitScript(false))

        refresh("Wed, 01 Jan 2025 00:00:00 GMT", "/* newer */")
        assertEquals("/* newer */", sdk.getInitScript(false))
        assertEquals("/* newer */", appFile("klarna_msdk_init_script.js").readText())
        assertEquals("""{"Last-Modified":"Wed, 01 Jan 2025 00:00:00 GMT"}""", appFile("klarna_msdk_init_script.preconditions").readText())

        refresh("Wed, 01 Jan 2025 00:00:00 GMT", "/* same date */")
        assertEquals("/* newer */", sdk.getInitScript(false))
        // The last request asks If-Modified-Since the date stored after the newer copy was saved.
        assertEquals("Wed, 01 Jan 2025 00:00:00 GMT", server.received("/init-script.js").last().request.getHeader("If-Modified-Since"))
    }
}

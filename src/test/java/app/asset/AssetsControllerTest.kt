/*
 * Tests how assets are picked and persisted. A copy in the app's files is used as it is. A missing
 * one is taken from the bundled assets and written to the app's files. A malformed one is replaced
 * by the bundled copy.
 */
package app.asset

import app.base.SessionComponent
import app.integration.Integration
import config.ConfigManager
import di.SdkDependencyContainer
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import paymentsdi.PaymentsDependencyContainer
import testsupport.LocalServer
import testsupport.appFile
import testsupport.awaitTrue
import testsupport.bundled
import testsupport.sdkConfig
import testsupport.startSdkApp

/** The SDK's assets come from the app's files, else from the bundled copies, which are persisted. */
@RunWith(RobolectricTestRunner::class)
class AssetsControllerTest {
    private val server = LocalServer()

    @Before
    fun setUp() = startSdkApp()

    @After
    fun tearDown() = server.close()

    @Test
    fun appCopiesWinAndBundledCopiesArePersisted() {
        // 304 Not Modified means the remote script is not newer, so the bundled init script stays
        // the one returned.
        server.respond = { MockResponse().setResponseCode(304) }
        val config = sdkConfig(server)
        appFile("klarna_msdk_config.json").writeText(config)
        appFile("klarna_msdk_message_bridge.js").writeText("/* the app's bridge */")

        // Only the message bridge and the config exist in the app's files; every other asset must
        // come from the bundle.
        val container = PaymentsDependencyContainer(null, Integration.Payments(false))
        container.assetsController.initialize()

        val sdk = container.sdkInstance as SessionComponent
        assertEquals("/* the app's bridge */", sdk.getMessageBridgeScript(false))
        assertEquals(bundled("klarna_msdk_init_script.js"), sdk.getInitScript(false))
        val persisted = listOf(
            "klarna_msdk_init_script.js", "klarna_msdk_init_script.preconditions", "klarna_msdk_message_bridge.preconditions",
            "klarna_msdk_payments_wrapper.html", "klarna_msdk_payments_wrapper.preconditions", "klarna_msdk_config.preconditions",
        )
        // Polls because the copies may be written after initialize returns.
        awaitTrue("the bundled copies to be persisted") { persisted.all { appFile(it).exists() } }
        persisted.forEach { assertEquals(it, bundled(it), appFile(it).readText()) }
        // The app's own copies are left as they were, not overwritten by the bundled ones.
        assertEquals("/* the app's bridge */", appFile("klarna_msdk_message_bridge.js").readText())
        assertEquals(config, appFile("klarna_msdk_config.json").readText())
        // The init script is refreshed from the config's URL, asking only for a newer copy.
        val refresh = server.await("/init-script.js")
        // The header carries the date kept for the current script, so the server can answer 304
        // when it has nothing newer.
        assertEquals("Mon, 01 Jan 2024 00:00:00 GMT", refresh.request.getHeader("If-Modified-Since"))
    }

    @Test
    fun malformedAppCopiesFallBackToTheBundledOnes() {
        appFile("klarna_msdk_config.json").writeText("""{"meta":{"version":"broken"},"config":""")
        // A config cut off mid-JSON fails to parse, so ConfigManager falls back to the bundled
        // config, whose meta version is 1.
        assertEquals("1", ConfigManager(null).configuration?.meta?.version)

        appFile("klarna_msdk_config.json").writeText(sdkConfig(server))
        val preconditions = appFile("klarna_msdk_init_script.preconditions")
        // These broken preconditions must be overwritten by the bundled file once the container
        // starts.
        preconditions.writeText("{not json")
        SdkDependencyContainer(null, Integration.Payments(false))
        awaitTrue("the bundled preconditions to replace the malformed ones") {
            preconditions.readText() == bundled("klarna_msdk_init_script.preconditions")
        }
    }
}

/*
 * Tests that the analytics endpoint follows the component's environment and region. setUp writes a
 * config with four analytics URL entries, one for each pair of production or playground with eu or
 * na. Each entry points at a server path named environment-region. An event sent before any
 * setting goes to /production-eu, and the path of the event sent after setting PLAYGROUND and NA
 * shows which entry was chosen.
 */
package analytics

import app.integration.Integration
import com.selviren.mobile.sdk.api.KlarnaEnvironment
import com.selviren.mobile.sdk.api.KlarnaRegion
import di.SdkDependencyContainer
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.LocalServer
import testsupport.appFile
import testsupport.sdkConfig
import testsupport.startSdkApp

/** The config's analytics URL is the one for the component's environment and region. */
@RunWith(RobolectricTestRunner::class)
class BaseUrlResolverTest {
    private val server = LocalServer()

    @Before
    fun setUp() {
        startSdkApp()
        // For example, production with na becomes an entry with environments [production], regions
        // [na] and the endpoint /production-na.
        val urls = listOf("production" to "eu", "production" to "na", "playground" to "eu", "playground" to "na").joinToString(",") { (env, region) ->
            """{"alternatives":["alternative1"],"environments":["$env"],"regions":["$region"],"endpoint":${server.endpoint("/$env-$region")}}"""
        }
        appFile("klarna_msdk_config.json").writeText(sdkConfig(server, analyticsUrls = urls))
    }

    @After
    fun tearDown() = server.close()

    /** Sends an event, then sets the environment and region as the integrator does, and sends another. */
    private fun sendAroundSettings(integration: Integration) {
        val container = SdkDependencyContainer(null, integration)
        container.eventSink.onEvent(AnalyticsEvent.info("beforeSettings"))
        server.await("/production-eu/beforeSettings")
        container.componentBridge.setEnvironment(KlarnaEnvironment.PLAYGROUND, container)
        container.componentBridge.setRegion(KlarnaRegion.NA, container)
        container.eventSink.onEvent(AnalyticsEvent.info("afterSettings"))
    }

    @Test
    fun eventsGoToTheUrlOfTheEnvironmentAndRegionSet() {
        sendAroundSettings(Integration.Payments(false))
        server.await("/playground-na/afterSettings")
    }

    @Test
    fun hybridIntegrationStaysOnProductionInItsRegion() {
        // A Hybrid integration keeps production even after PLAYGROUND is set, while the change to
        // NA still applies.
        sendAroundSettings(Integration.Hybrid(false))
        server.await("/production-na/afterSettings")
    }
}

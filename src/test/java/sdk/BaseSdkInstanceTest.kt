package sdk

import app.integration.Integration
import di.SdkDependencyContainer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.LocalServer
import testsupport.appFile
import testsupport.sdkConfig
import testsupport.startSdkApp

/** J18: a config override applies only where its condition holds (the SDK is 2.7.1, a payments integration). */
@RunWith(RobolectricTestRunner::class)
class BaseSdkInstanceTest {
    private val server = LocalServer()

    @Before
    fun setUp() = startSdkApp()

    @After
    fun tearDown() = server.close()

    @Test
    fun overrideAppliesOnlyWhereItsConditionHolds() {
        fun override(condition: String, blocked: String) =
            """{"condition":$condition,"override":{"analytics":{"blockEvents":["$blocked"]}}}"""
        appFile("klarna_msdk_config.json").writeText(sdkConfig(server, more = """,
            "overrides":[
              ${override("""{"sdk":[{"os":"android","version":{"gte":"3.0.0"}}]}""", "laterSdk")},
              ${override("""{"integration":["checkout"]}""", "otherIntegration")},
              ${override("""{"sdk":[{"os":"ios"},{"os":"android","version":{"gte":"2.7","lte":"2.7.9"}}],"integration":["payments"]}""", "thisSdk")}
            ]"""))
        val sdkInstance = SdkDependencyContainer(null, Integration.Payments(false)).sdkInstance
        assertEquals(listOf("thisSdk"), sdkInstance.eventFilters?.blockEvents)
    }
}

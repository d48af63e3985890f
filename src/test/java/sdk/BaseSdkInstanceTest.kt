/*
 * Writes the SDK config file into the app's files before the SDK reads it, then checks what the
 * SDK does with it: which overrides merge in, and whether the warning about a newer SDK is logged.
 * LocalServer supplies the URLs the config needs and is shut down after each test.
 */
package sdk

import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.integration.Integration
import com.selviren.mobile.sdk.api.KlarnaLoggingLevel
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentView
import di.SdkDependencyContainer
import log.LogSource
import log.LoggerConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import testsupport.LocalServer
import testsupport.appFile
import testsupport.sdkConfig
import testsupport.startSdkApp

/**
 * A config override applies only where its condition holds (the SDK is 2.7.1, a payments
 * integration), and a newer Android version named by the config is warned about.
 */
@RunWith(RobolectricTestRunner::class)
class BaseSdkInstanceTest {
    private val server = LocalServer()

    /**
     * Clears files left by other tests, so only this test's config is read.
     */
    @Before
    fun setUp() = startSdkApp()

    @After
    fun tearDown() = server.close()

    @Test
    fun overrideAppliesOnlyWhereItsConditionHolds() {
        // Builds an override whose only effect is to block one named analytics event, so the
        // resulting block list shows which overrides applied.
        fun override(condition: String, blocked: String) =
            """{"condition":$condition,"override":{"analytics":{"blockEvents":["$blocked"]}}}"""
        // The first override needs SDK 3.0.0 or later and the second needs the checkout
        // integration, so both fail. The third matches through its Android 2.7 to 2.7.9 entry
        // together with the payments integration.
        appFile("klarna_msdk_config.json").writeText(sdkConfig(server, more = """,
            "overrides":[
              ${override("""{"sdk":[{"os":"android","version":{"gte":"3.0.0"}}]}""", "laterSdk")},
              ${override("""{"integration":["checkout"]}""", "otherIntegration")},
              ${override("""{"sdk":[{"os":"ios"},{"os":"android","version":{"gte":"2.7","lte":"2.7.9"}}],"integration":["payments"]}""", "thisSdk")}
            ]"""))
        // A new container reads the config written above.
        val sdkInstance = SdkDependencyContainer(null, Integration.Payments(false)).sdkInstance
        assertEquals(listOf("thisSdk"), sdkInstance.eventFilters?.blockEvents)
    }

    @Test
    fun aNewerAndroidVersionInTheConfigIsWarnedAbout() {
        // Verbose logging for the merchant source lets the warning reach the log.
        LoggerConfig.setLoggingLevel(KlarnaLoggingLevel.Verbose, LogSource.MERCHANT)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fun warnings(latest: String): List<String> {
            appFile("klarna_msdk_config.json").writeText(sdkConfig(server, more = ""","sdkVersions":{"android":{"versionName":"$latest"}}"""))
            // Cleared so that each call sees only the logs from its own view.
            ShadowLog.clear()
            // Creating a view is what triggers the version check.
            KlarnaPaymentView(activity, "pay_later", null)
            return ShadowLog.getLogs().filter { it.type == Log.WARN && it.msg.contains("newer version") }.map { it.msg }
        }
        assertEquals("A newer version of the mobile SDK is available: 9.0.0 (this app uses 2.7.1). Please update the SDK.", warnings("9.0.0").first())
        // 2.0.0 is older than 2.7.1, so nothing is warned.
        assertEquals(emptyList<String>(), warnings("2.0.0"))
    }
}

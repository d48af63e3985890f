package app.browser

import android.content.Intent
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pagestandin.PaymentsPage
import testsupport.PaymentViewHarness

/** A URL opens in the device's browser from the application context. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PaymentsPage::class])
class ExternalBrowserOpenerTest {
    private val application = shadowOf(RuntimeEnvironment.getApplication())

    init {
        // Each test is a fresh process: the SDK keeps this test's application, not an earlier test's.
        KlarnaMobileSDKCommon.application = null
    }
    /**
     * Built after the init block, so the harness sets up the SDK with this test's application.
     */
    private val opener = ExternalBrowserOpener(PaymentViewHarness().view.paymentSDKController.dependencyContainer)

    @Test
    fun urlOpensInTheBrowserWithHttpsAddedWhenItHasNoScheme() {
        assertTrue(opener.open("shop.example/help?q=1"))
        val started = application.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://shop.example/help?q=1", started.dataString)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        assertTrue(opener.open("http://shop.example"))
        assertEquals("http://shop.example", application.nextStartedActivity.dataString)
    }

    @Test
    fun missingInvalidOrUnopenableUrlsAreRefused() {
        assertFalse(opener.open(null))
        assertFalse(opener.open("not a url"))
        assertNull(application.nextStartedActivity)
        // checkActivities(true) makes the shadow refuse intents nothing resolves, so with no
        // browser installed even a valid https URL is refused.
        application.checkActivities(true)
        assertFalse(opener.open("https://shop.example"))
    }
}

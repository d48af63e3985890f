/*
 * Drives WebViewDownloadListener directly with a PDF URL, then reads which activity Robolectric's
 * shadow application recorded as started. One test registers an activity whose VIEW filter takes
 * application/pdf over https, so the launch is an ACTION_VIEW intent for that URL. The other
 * installs only a browser, so the launch goes to KlarnaRedirectLauncherActivity with the URL in an
 * extra.
 */
package webview

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.selviren.mobile.sdk.activity.KlarnaRedirectLauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pagestandin.PaymentsPage
import testsupport.PaymentViewHarness
import testsupport.installBrowser

/** A download the payment page starts goes to an app that opens it, else to a custom tab. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PaymentsPage::class])
class WebViewDownloadListenerTest {
    private val application = RuntimeEnvironment.getApplication()
    private val harness = PaymentViewHarness()
    private val url = "https://shop.example/receipt.pdf"

    private fun download(): Intent? {
        WebViewDownloadListener(harness.view.paymentSDKController.dependencyContainer, harness.webView, false)
            .onDownloadStart(url, "agent", "attachment", "application/pdf", 100)
        // Idling the main looper runs whatever the listener posted there, so any activity start is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(application).nextStartedActivity
    }

    @Test
    fun anAppThatOpensTheFileGetsIt() {
        val reader = ComponentName("org.example.reader", "org.example.reader.Open")
        shadowOf(application.packageManager).apply {
            addActivityIfNotPresent(reader)
            // The filter needs CATEGORY_DEFAULT and the https scheme, because an implicit VIEW
            // intent for an https URL matches only filters that have both.
            addIntentFilterForActivity(reader, IntentFilter(Intent.ACTION_VIEW, "application/pdf").apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("https")
            })
        }
        // If no activity was started, the !! fails the test with an exception instead of a failed
        // assertion.
        val opened = download()!!
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(url, opened.dataString)
    }

    @Test
    fun withoutSuchAnAppItOpensInACustomTab() {
        installBrowser()
        val launched = download()!!
        assertEquals(KlarnaRedirectLauncherActivity::class.java.name, launched.component?.className)
        assertEquals(url, launched.getParcelableExtra<android.net.Uri>("msdk_redirect_launcher_uri").toString())
    }
}

/*
 * Checks the showSandboxedInternalBrowser action. With a custom-tabs browser installed and an
 * https URL, it starts the redirect launcher activity for a custom tab and answers success.
 * Otherwise it answers failure with a reason and starts nothing.
 */
package sandboxedbrowser

import com.selviren.mobile.sdk.activity.KlarnaRedirectLauncherActivity
import com.selviren.mobile.sdk.activity.KlarnaRedirectLauncherActivity.DestinationType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pagestandin.PaymentsPage
import testsupport.PaymentViewHarness
import testsupport.installBrowser
import testsupport.param
import testsupport.text

/** `showSandboxedInternalBrowser` opens the URL in a custom tab and answers the sender. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PaymentsPage::class])
class SandboxedBrowserTest {
    /**
     * Each test gets a fresh harness, since JUnit builds a new test instance for every test
     * method.
     */
    private val harness = PaymentViewHarness()

    @Test
    fun urlOpensInCustomTabAndAnswersSuccess() {
        // Without this, no package resolves for custom tabs and the request fails.
        installBrowser()
        harness.send("showSandboxedInternalBrowser", mapOf("url" to "https://shop.example/terms"))
        val response = harness.awaitReceived("showSandboxedInternalBrowserResponse")
        assertEquals(PaymentsPage.RECEIVER, response.text("receiver"))
        assertEquals("true", response.param("success"))
        // The launch goes through the redirect launcher activity, with the destination type given
        // in an extra.
        val request = shadowOf(harness.activity).nextStartedActivityForResult.intent
        assertEquals(KlarnaRedirectLauncherActivity::class.java.name, request.component?.className)
        assertEquals(DestinationType.CUSTOM_TAB, request.getSerializableExtra(KlarnaRedirectLauncherActivity.EXTRA_DESTINATION_TYPE))
    }

    @Test
    fun unsafeUrlOrNoCustomTabsAnswersFailure() {
        // No browser is installed yet, so this request fails for want of custom tabs.
        harness.send("showSandboxedInternalBrowser", mapOf("url" to "https://shop.example/terms"), messageId = "no-tabs")
        assertEquals("Found no package that can open custom tabs.",
            harness.awaitReceived("showSandboxedInternalBrowserResponse").param("message"))
        installBrowser()
        // With custom tabs present, a plain http URL is still refused as unsafe.
        harness.send("showSandboxedInternalBrowser", mapOf("url" to "http://shop.example/terms"), messageId = "unsafe")
        // The second answer, because the first belongs to the no-tabs request.
        val response = harness.awaitReceived("showSandboxedInternalBrowserResponse", count = 2)
        assertEquals("false", response.param("success"))
        assertEquals("URL is unsafe.", response.param("message"))
        assertNull(shadowOf(harness.activity).nextStartedActivityForResult)
    }
}

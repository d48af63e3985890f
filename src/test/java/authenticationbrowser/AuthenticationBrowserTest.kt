/*
 * Tests the showBelmeVo message. A whitelisted URL is opened through the redirect launcher
 * activity, started for a result, and the page gets a showBelmeVoResponse with the outcome. The
 * success path is driven by hand. The launcher is built from the started intent. The redirect
 * receiver gets the redirect URI and forwards it to the launcher as a new intent, and the
 * launcher's result is handed back to the harness activity. Only one request may be open at a
 * time.
 */
package authenticationbrowser

import android.content.Intent
import android.net.Uri
import com.selviren.mobile.sdk.activity.KlarnaAuthenticationRedirectReceiverActivity
import com.selviren.mobile.sdk.activity.KlarnaRedirectLauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pagestandin.PaymentsPage
import testsupport.PaymentViewHarness
import testsupport.awaitTrue
import testsupport.installBrowser
import testsupport.param
import testsupport.text

/** `showBelmeVo` opens the authentication browser and answers with its redirect or failure. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PaymentsPage::class])
class AuthenticationBrowserTest {
    /**
     * installBrowser gives the launcher an app to open the URL with.
     */
    private val harness = PaymentViewHarness().also { installBrowser() }
    private val url = "https://login.payments.example/auth?session=1"

    /** The redirect launcher the SDK started for a result, once it is there. */
    private fun awaitLauncherRequest(): Intent {
        var request: Intent? = null
        awaitTrue("the redirect launcher to be started") {
            // Polled because the start happens asynchronously after the message is sent, and
            // reading the next started intent removes it from the shadow's record.
            request = shadowOf(harness.activity).nextStartedActivityForResult?.intent
            request != null
        }
        assertEquals(KlarnaRedirectLauncherActivity::class.java.name, request!!.component?.className)
        return request!!
    }

    @Test
    fun whitelistedUrlRedirectedAnswersSuccessWithTheRedirectParameters() {
        harness.send("showBelmeVo", mapOf("url" to url))
        val request = awaitLauncherRequest()
        val launcher = Robolectric.buildActivity(KlarnaRedirectLauncherActivity::class.java, request).setup()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The launcher itself opens the requested URL.
        assertEquals(Uri.parse(url), shadowOf(launcher.get()).nextStartedActivity.data)
        // The authentication page redirects to the SDK's redirect URI; the receiver hands it back.
        val redirect = Uri.parse("klarna-msdk-redirect://com.selviren.mobile.sdk/done?token=abc&blank=%20")
        val receiver = Robolectric.buildActivity(KlarnaAuthenticationRedirectReceiverActivity::class.java,
            Intent(Intent.ACTION_VIEW, redirect)).setup().get()
        launcher.newIntent(shadowOf(receiver).nextStartedActivity)
        val result = shadowOf(launcher.get())
        // Delivering the launcher's result code and intent to the harness activity completes the
        // result the SDK asked for.
        shadowOf(harness.activity).receiveResult(request, result.resultCode, result.resultIntent)

        val response = harness.awaitReceived("showBelmeVoResponse")
        assertEquals(PaymentsPage.RECEIVER, response.text("receiver"))
        assertEquals("true", response.param("success"))
        assertEquals("redirected", response.param("reason"))
        assertEquals("abc", response.param("param.token"))
        // Query parameters of the redirect become entries prefixed with param., and one whose
        // value is blank, here a single encoded space, is dropped.
        assertNull(response.param("param.blank"))
    }

    @Test
    fun urlOffTheWhitelistIsRefused() {
        harness.send("showBelmeVo", mapOf("url" to "https://login.elsewhere.example/auth"))
        val response = harness.awaitReceived("showBelmeVoResponse")
        assertEquals("false", response.param("success"))
        assertEquals("failed", response.param("reason"))
        // A URL off the whitelist is refused before any activity is started.
        assertEquals("URL is not whitelisted.", response.param("message"))
        assertNull(shadowOf(harness.activity).nextStartedActivityForResult)
    }

    @Test
    fun secondRequestWhileOneIsOpenAnswersAlreadyInProgress() {
        harness.send("showBelmeVo", mapOf("url" to url), messageId = "first")
        awaitLauncherRequest()
        harness.send("showBelmeVo", mapOf("url" to url), messageId = "second")
        val response = harness.awaitReceived("showBelmeVoResponse")
        assertEquals("false", response.param("success"))
        // The second request is refused while the first launcher is still open.
        assertEquals("alreadyInProgress", response.param("reason"))
    }
}

/*
 * Uses Robolectric, with the payment page played by a WebView shadow, to check that
 * KlarnaPaymentView.initialize turns down a missing, blank or schemeless return URL before any
 * action reaches the page, and goes ahead once the URL has a scheme. The callback collects each
 * error and each initialized view into lists. The test waits on these lists with awaitTrue rather
 * than checking them right after each call.
 */
package webview

import com.selviren.mobile.sdk.api.payments.KlarnaPaymentView
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentViewCallback
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentsSDKError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pagestandin.PaymentsPage
import testsupport.PaymentViewHarness
import testsupport.awaitTrue
import testsupport.clientToken

/** `initialize` refuses a return URL the SDK can't come back to. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PaymentsPage::class])
class ReturnUrlTest {
    private val errors = mutableListOf<KlarnaPaymentsSDKError>()
    private val initialized = mutableListOf<KlarnaPaymentView>()

    /**
     * Only onInitialized and onErrorOccurred record anything; the other callbacks do nothing
     * because the test looks at initialize alone.
     */
    private val callback = object : KlarnaPaymentViewCallback {
        override fun onInitialized(view: KlarnaPaymentView) { initialized += view }
        override fun onLoaded(view: KlarnaPaymentView) {}
        override fun onLoadPaymentReview(view: KlarnaPaymentView, showForm: Boolean) {}
        override fun onAuthorized(view: KlarnaPaymentView, approved: Boolean, authToken: String?, finalizeRequired: Boolean?) {}
        override fun onReauthorized(view: KlarnaPaymentView, approved: Boolean, authToken: String?) {}
        override fun onFinalized(view: KlarnaPaymentView, approved: Boolean, authToken: String?) {}
        override fun onErrorOccurred(view: KlarnaPaymentView, error: KlarnaPaymentsSDKError) { errors += error }
    }

    @Test
    fun missingBlankAndSchemelessReturnUrlsAreErrors() {
        val harness = PaymentViewHarness(callback)
        // null, a blank string and a host without a scheme must each fail with its own error, all
        // on the same harness view.
        for (returnUrl in listOf(null, " ", "shop.example/return")) {
            harness.view.initialize(clientToken(), returnUrl)
        }
        awaitTrue("three errors") { errors.size == 3 }
        assertEquals(List(3) { KlarnaPaymentView.INVALID_RETURN_URL }, errors.map { it.name })
        // The page must have received no actionToComponent message, so every refusal happens on
        // the native side without using the bridge.
        assertTrue(harness.received("actionToComponent").isEmpty())

        // The same view that refused three times still initializes: with a scheme the URL passes,
        // and exactly one onInitialized follows.
        harness.view.initialize(clientToken(), "shop-app://return")
        awaitTrue("initialized") { initialized.size == 1 }
    }
}

package payments

import com.selviren.mobile.sdk.api.KlarnaLoggingLevel
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentView
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentViewCallback
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentsSDKError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import pagestandin.PaymentsPage
import testsupport.PaymentViewHarness
import testsupport.awaitTrue
import testsupport.clientToken
import testsupport.param
import java.util.Base64

/** The payment view's actions and their results. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PaymentsPage::class])
class PaymentViewTest {
    /**
     * Each recording callback appends one line here; the callbacks with empty bodies leave it
     * unchanged.
     */
    private val results = mutableListOf<String>()
    private val callback = object : KlarnaPaymentViewCallback {
        override fun onInitialized(view: KlarnaPaymentView) { results += "initialized" }
        override fun onLoaded(view: KlarnaPaymentView) { results += "loaded" }
        override fun onLoadPaymentReview(view: KlarnaPaymentView, showForm: Boolean) {}
        override fun onAuthorized(view: KlarnaPaymentView, approved: Boolean, authToken: String?, finalizeRequired: Boolean?) {
            results += "authorized $approved"
        }
        override fun onReauthorized(view: KlarnaPaymentView, approved: Boolean, authToken: String?) {}
        override fun onFinalized(view: KlarnaPaymentView, approved: Boolean, authToken: String?) {}
        override fun onErrorOccurred(view: KlarnaPaymentView, error: KlarnaPaymentsSDKError) { results += "error ${error.name}" }
    }

    @Test
    fun secondAuthorizeWhileOneIsPendingIsWarnedAboutAndStillSent() {
        val harness = PaymentViewHarness(callback)
        // Verbose logging makes the pending-action warning appear in the log that the test reads
        // at the end.
        harness.view.loggingLevel = KlarnaLoggingLevel.Verbose
        harness.view.initialize(clientToken(), "shop-app://return")
        awaitTrue("initialized") { "initialized" in results }

        val sessionData = """{"billing_address":{"email":"a@example.com","country":"SE"}}"""
        // Two authorizes without waiting between them, so the second goes out while the first is
        // still pending.
        harness.view.authorize(true, sessionData)
        harness.view.authorize(true, null)
        awaitTrue("both authorizes answered") { results.count { it.startsWith("authorized") } == 2 }
        // Sorted because the two answers may come in either order: one is approved and the other
        // declined.
        assertEquals(listOf("authorized false", "authorized true"), results.filter { it.startsWith("authorized") }.sorted())
        val authorizes = harness.received("actionToComponent").filter { it.param("actionType") == "authorize" }
        assertEquals(2, authorizes.size)
        // The call made with session data carries it twice: once as the raw string, and once
        // Base64-encoded as sessionData.
        val withData = authorizes.single { it.param("sessionDataString") == sessionData }
        assertEquals(Base64.getEncoder().encodeToString(sessionData.toByteArray()), withData.param("sessionData"))
        // The SDK logs its events once they are posted, in the background.
        awaitTrue("the pending warning to be logged") { ShadowLog.getLogs().any { it.msg.contains("SDK Event: paymentActionRequestPending") } }
    }

    @Test
    fun unreadableTokenReachesOnErrorOccurred() {
        val harness = PaymentViewHarness(callback)
        harness.view.initialize("not-a-token", "shop-app://return")
        awaitTrue("an error") { results.isNotEmpty() }
        // The whole list is compared, so no initialized callback may arrive besides the error.
        assertEquals(listOf("error InvalidClientTokenError"), results)
    }
}

package payments

import com.selviren.mobile.sdk.api.payments.KlarnaPaymentView
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentViewCallback
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentsSDKError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

/** J2: the payment view's actions and their results. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PaymentsPage::class])
class PaymentViewTest {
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
    fun secondAuthorizeWhileOneIsPendingIsRefusedWithAWarningEvent() {
        val harness = PaymentViewHarness(callback)
        harness.view.initialize(clientToken(), "shop-app://return")
        awaitTrue("initialized") { "initialized" in results }

        harness.view.authorize(true, """{"billing_address":{"email":"a@example.com","country":"SE"}}""")
        harness.view.authorize(true, null)
        awaitTrue("authorized") { "authorized true" in results }
        val authorizes = harness.received("actionToComponent").filter { it.param("actionType") == "authorize" }
        assertEquals(1, authorizes.size)
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("SDK Event: paymentActionRequestPending") })

        harness.view.authorize(true, null)
        awaitTrue("the second authorize answered") { results.count { it.startsWith("authorized") } == 2 }
        assertEquals("authorized false", results.last())
    }

    @Test
    fun unreadableTokenReachesOnErrorOccurred() {
        val harness = PaymentViewHarness(callback)
        harness.view.initialize("not-a-token", "shop-app://return")
        awaitTrue("an error") { results.isNotEmpty() }
        assertEquals(listOf("error InvalidClientTokenError"), results)
    }
}

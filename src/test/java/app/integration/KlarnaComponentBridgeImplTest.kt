/*
 * Tests the component bridge of a PaymentViewHarness view. handled records what the merchant's
 * event handler receives, and events records the names of the analytics events the bridge reports
 * through listener; each test checks both lists in order. A third test sets the view's
 * loggingLevel and reads ShadowLog to see which of Logger's lines were written.
 */
package app.integration

import analytics.EventListener
import analytics.AnalyticsEvent
import android.util.Log
import com.selviren.mobile.sdk.KlarnaMobileSDKError
import com.selviren.mobile.sdk.api.KlarnaEnvironment
import com.selviren.mobile.sdk.api.KlarnaEventHandler
import com.selviren.mobile.sdk.api.KlarnaLoggingLevel
import com.selviren.mobile.sdk.api.KlarnaProductEvent
import com.selviren.mobile.sdk.api.component.KlarnaComponent
import log.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import pagestandin.PaymentsPage
import testsupport.PaymentViewHarness

/** Component settings report events and set the logging level, and product events and errors reach the merchant's handler. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PaymentsPage::class])
class KlarnaComponentBridgeImplTest {
    private val handled = mutableListOf<Pair<KlarnaComponent, Any>>()
    private val merchant = object : KlarnaEventHandler {
        override fun onEvent(klarnaComponent: KlarnaComponent, event: KlarnaProductEvent) { handled += klarnaComponent to event }
        override fun onError(klarnaComponent: KlarnaComponent, error: KlarnaMobileSDKError) { handled += klarnaComponent to error }
    }
    private val events = mutableListOf<String>()
    private val listener = EventListener { builder: AnalyticsEvent.Builder -> events += builder.name }

    @Test
    fun productEventAndUnavailabilityReachTheMerchantsHandler() {
        val harness = PaymentViewHarness()
        harness.view.eventHandler = merchant
        val bridge = harness.view.paymentSDKController.dependencyContainer.componentBridge
        val event = KlarnaProductEvent("onShippingAddressChanged", mapOf("country" to "SE"))

        bridge.dispatchProductEvent(event, listener)
        val error = KlarnaMobileSDKError("sdkNotAvailable", "offline")
        // The error goes to the handler's onError, with the view as the component.
        bridge.reportSdkUnavailable(error, false, "load", "offline", listener)

        assertEquals(listOf<Pair<KlarnaComponent, Any>>(harness.view to event, harness.view to error), handled)
        // Each handler call reports merchantCallbackCalled; the unavailability also reports
        // internalError, after its callback.
        assertEquals(listOf("merchantCallbackCalled", "merchantCallbackCalled", "internalError"), events)
    }

    @Test
    fun settersReportAndWithoutAHandlerNothingIsDispatched() {
        val harness = PaymentViewHarness()
        val bridge = harness.view.paymentSDKController.dependencyContainer.componentBridge
        // With no event handler set, dispatching returns false and reports no event, so events
        // later holds only the environment event.
        assertFalse(bridge.dispatchProductEvent(KlarnaProductEvent("any"), listener))

        bridge.setEnvironment(KlarnaEnvironment.STAGING, listener)
        // The setter changes the view's own environment.
        assertSame(KlarnaEnvironment.STAGING, harness.view.environment)
        assertEquals(listOf("componentEnvironmentSet"), events)
    }

    @Test
    fun theMerchantsLoggingLevelDecidesWhatIsLogged() {
        val harness = PaymentViewHarness()
        fun logged(level: KlarnaLoggingLevel): List<Int> {
            ShadowLog.clear()
            harness.view.loggingLevel = level
            Logger.error(this, "an error line")
            Logger.debug(this, "a debug line")
            // Logger.error(this, ...) is expected to log under this test class's simple name, so
            // only those lines are counted.
            return ShadowLog.getLogs().filter { it.tag == "KlarnaComponentBridgeImplTest" }.map { it.type }
        }
        // At Error level the error line is logged and the debug line is not; Off logs neither.
        assertEquals(listOf(Log.ERROR), logged(KlarnaLoggingLevel.Error))
        assertEquals(emptyList<Int>(), logged(KlarnaLoggingLevel.Off))
    }
}

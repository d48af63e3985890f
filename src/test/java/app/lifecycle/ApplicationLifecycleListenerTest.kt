/*
 * Checks that the process moving to the foreground or background reaches the payment page as a
 * broadcast message. The test drives the process lifecycle registry by hand and waits on the
 * harness for each message. The order ON_START then ON_STOP matters, because ON_STOP only changes
 * the registry's state once ON_START has moved it to STARTED.
 */
package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pagestandin.PaymentsPage
import testsupport.PaymentViewHarness
import testsupport.text

/** The app going to the foreground or the background is broadcast to the page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PaymentsPage::class])
class ApplicationLifecycleListenerTest {
    @Test
    fun foregroundAndBackgroundAreBroadcast() {
        val harness = PaymentViewHarness()
        // The cast reaches the registry behind the process owner, so the test can feed it events
        // directly instead of waiting for real activity changes.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertEquals(PaymentsPage.RECEIVER, harness.awaitReceived("applicationForegrounded").text("receiver"))

        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertEquals("Native", harness.awaitReceived("applicationBackgrounded").text("sender"))
    }
}

/*
 * Tests the four fullscreen bridge actions on a PaymentViewHarness. The web view is first replaced
 * by an OverlayView placeholder, then moved into a dialog. Next the placeholder is removed, and
 * finally the web view is restored and the dialog dismissed. Each step is accepted only in order
 * and only from the receiver that began the flow; any other is answered with success false. A
 * heightChanged message is checked too.
 */
package app.fullscreen

import androidx.fragment.app.DialogFragment
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pagestandin.PaymentsPage
import testsupport.PaymentViewHarness
import testsupport.awaitTrue
import testsupport.param
import testsupport.text

/** The page moves the payment web view into a fullscreen dialog and back, one step at a time. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PaymentsPage::class])
class MovingFullscreenTest {
    /**
     * The fragment tag the dialog is looked up by; dialog() returns null once the fragment is
     * removed.
     */
    private val tag = "MovingFullscreenDialogKlarnaInAppSDK"

    /**
     * Sends one action and returns the success param of its answer. The message id is action-n,
     * and n must differ for repeats of an action, because single throws when two answers share an
     * id.
     */
    private fun PaymentViewHarness.step(action: String, sender: String = PaymentsPage.RECEIVER, n: Int = 1): String? {
        send(action, sender = sender, messageId = "$action-$n")
        awaitTrue("$action-$n answered") { page.received.any { it.text("messageId") == "$action-$n" } }
        val answer = page.received.single { it.text("messageId") == "$action-$n" }
        assertEquals(action + "Response", answer.text("action"))
        // The answer goes back to the sender, so its receiver must equal the sender passed in.
        assertEquals(sender, answer.text("receiver"))
        return answer.param("success")
    }

    private fun PaymentViewHarness.dialog() = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    @Test
    fun fourStepsInOrderMoveTheWebViewIntoTheDialogAndBack() {
        val harness = PaymentViewHarness()
        val webView = harness.webView

        assertEquals("true", harness.step("fullscreenReplaceWebView"))
        assertTrue("a placeholder stands in the container", (0 until harness.view.childCount).any { harness.view.getChildAt(it) is OverlayView })
        // After the first step the web view still sits in the container beside the placeholder.
        assertSame(harness.view, webView.parent)

        assertEquals("true", harness.step("fullscreenMoveWebView"))
        val dialog = harness.dialog()!!.dialog!!
        assertTrue(dialog.isShowing)
        // The web view's root is the dialog window's decor view, so it now lives inside the
        // dialog.
        assertSame(dialog.window!!.decorView, webView.rootView)

        assertEquals("true", harness.step("fullscreenReplaceOverlay"))
        assertSame(harness.view, webView.parent)
        assertFalse((0 until harness.view.childCount).any { harness.view.getChildAt(it) is OverlayView })

        assertEquals("true", harness.step("fullscreenRestoreWebView"))
        awaitTrue("the dialog to go") { harness.dialog() == null }
        assertFalse(dialog.isShowing)
        assertSame(harness.view, webView.parent)
    }

    @Test
    fun aStepOutOfOrderOrFromAnotherSenderAnswersFalse() {
        val harness = PaymentViewHarness()
        // Moving before replacing is out of order: it is answered false and no dialog appears.
        assertEquals("false", harness.step("fullscreenMoveWebView"))
        assertNull(harness.dialog())
        assertEquals("false", harness.step("fullscreenRestoreWebView"))

        assertEquals("true", harness.step("fullscreenReplaceWebView"))
        // A second replace is refused because the flow has already started.
        assertEquals("false", harness.step("fullscreenReplaceWebView", n = 2))

        // Another component on the page may not drive the flow the wrapper started.
        harness.page.post(PaymentsPage.bridgeMessage("ReceiverAdded", "Other") {
            put("origin", buildJsonObject { put("url", "file:///other") })
        })
        // count 2 waits for a second handshakeResponse, the one for Other.
        harness.send("handshake", sender = "Other", messageId = "hs-other")
        harness.awaitReceived("handshakeResponse", count = 2)
        assertEquals("false", harness.step("fullscreenMoveWebView", sender = "Other", n = 3))
        assertNull(harness.dialog())
        // The receiver that began the flow can still continue, and its step is accepted.
        assertEquals("true", harness.step("fullscreenMoveWebView", n = 2))
    }

    @Test
    fun heightChangedResizesTheWebViewInItsContainer() {
        val harness = PaymentViewHarness()
        val density = harness.activity.resources.displayMetrics.density
        // Lays the container out at 1000 by 5000 px so that a height of 200 fits.
        harness.view.layout(0, 0, 1000, 5000)
        harness.send("heightChanged", mapOf("height" to "200"))
        // 200 dp converted to px, plus 10; at density 2 that is 410.
        val expected = Math.round(200 * density) + 10
        awaitTrue("the web view to take the height") { harness.webView.layoutParams.height == expected }

        // Taller than the container: the web view wraps its content.
        harness.send("heightChanged", mapOf("height" to "100000"), messageId = "h2")
        awaitTrue("the web view to wrap") { harness.webView.layoutParams.height == -2 }
    }
}

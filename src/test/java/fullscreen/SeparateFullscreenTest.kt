package fullscreen

import android.view.KeyEvent
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import pagestandin.PaymentsPage
import testsupport.PaymentViewHarness
import testsupport.awaitTrue
import testsupport.param
import testsupport.text

/** The page opens a separate fullscreen web view in a dialog, drives it, and hears the back key. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PaymentsPage::class])
class SeparateFullscreenTest {
    /**
     * Show parameters shared by several tests; the height of 300 reappears as the web view's
     * layout height.
     */
    private val showParams = mapOf("placement" to "bottom", "height" to "300", "backgroundColor" to "transparent")

    /**
     * Posts the action and waits for the answer named action plus "Response" that carries the same
     * message id. single throws if two answers share that id, so tests that repeat an action pass
     * distinct ids.
     */
    private fun PaymentViewHarness.answer(action: String, params: Map<String, String> = emptyMap(), id: String = action): JsonObject {
        send(action, params, messageId = id)
        awaitTrue("$id answered") { page.received.any { it.text("messageId") == id && it.text("action") == action + "Response" } }
        return page.received.single { it.text("messageId") == id && it.text("action") == action + "Response" }
    }

    /**
     * Null until show adds the dialog fragment, and null again once hide removes it.
     */
    private fun PaymentViewHarness.dialog() = activity.supportFragmentManager.findFragmentByTag("MovingFullscreen") as DialogFragment?

    private fun PaymentViewHarness.fullscreenWebView(): WebView = view.paymentSDKController.separateFullscreen.getWebViewWrapper()!!.getWebView()!!

    @Test
    fun loadShowBackAndHideAreAnswered() {
        val harness = PaymentViewHarness()
        val load = harness.answer("fullscreenLoadUrl", mapOf("url" to "https://example.com/offer"))
        assertEquals("true", load.param("success"))
        assertEquals(PaymentsPage.RECEIVER, load.text("receiver"))
        val webView = harness.fullscreenWebView()
        assertEquals("https://example.com/offer", shadowOf(webView).lastLoadedUrl)

        assertEquals("true", harness.answer("fullscreenShow", showParams).param("success"))
        val dialog = harness.dialog()!!.dialog!!
        assertTrue(dialog.isShowing)
        // The dialog must host the fullscreen web view, so the view's root is the dialog window's
        // decor view.
        assertSame(dialog.window!!.decorView, webView.rootView)
        assertEquals(300, webView.layoutParams.height)

        // One press is a key down and a key up: one backButtonPressed, and the dialog stays.
        assertTrue(dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertTrue(dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)))
        harness.awaitReceived("backButtonPressed")
        // Idling the main looper a few more times gives a second backButtonPressed time to arrive
        // before the count of one is checked.
        repeat(5) { shadowOf(android.os.Looper.getMainLooper()).idle() }
        assertEquals(1, harness.received("backButtonPressed").size)
        assertTrue(dialog.isShowing)

        assertEquals("true", harness.answer("fullscreenHide").param("success"))
        // The fragment may leave after the answer has come, so the test waits for it instead of
        // checking at once.
        awaitTrue("the dialog to go") { harness.dialog() == null }
        assertFalse(dialog.isShowing)
        // Hiding also releases the wrapper, which getWebViewWrapper then reports as null.
        assertNull(harness.view.paymentSDKController.separateFullscreen.getWebViewWrapper())
    }

    @Test
    fun showIsRefusedWithoutAWebViewOrWhileShowingAndHideWithoutADialog() {
        val harness = PaymentViewHarness()
        // Before any load there is no web view, so show fails with a message. Hide fails because
        // there is no dialog, and a blank URL is refused.
        val noWebView = harness.answer("fullscreenShow", showParams, id = "show-1")
        assertEquals("false", noWebView.param("success"))
        assertNotNull(noWebView.param("message"))
        assertEquals("false", harness.answer("fullscreenHide", id = "hide-1").param("success"))
        assertEquals("false", harness.answer("fullscreenLoadUrl", mapOf("url" to " "), id = "load-1").param("success"))

        harness.answer("fullscreenLoadUrl", mapOf("url" to "https://example.com/offer"), id = "load-2")
        assertEquals("true", harness.answer("fullscreenShow", showParams, id = "show-2").param("success"))
        // A second show while the first dialog is up is refused.
        assertEquals("false", harness.answer("fullscreenShow", showParams, id = "show-3").param("success"))
    }

    @Test
    fun showIsRefusedWhileTheMovingFullscreenIsUnderWay() {
        val harness = PaymentViewHarness()
        // fullscreenReplaceWebView starts the moving fullscreen. While it is under way, a show is
        // refused even with a loaded web view, and no dialog appears.
        harness.send("fullscreenReplaceWebView")
        harness.awaitReceived("fullscreenReplaceWebViewResponse")
        harness.answer("fullscreenLoadUrl", mapOf("url" to "https://example.com/offer"))
        assertEquals("false", harness.answer("fullscreenShow", showParams).param("success"))
        assertNull(harness.dialog())
    }

    @Test
    fun windowCloseFromThePageHidesTheFullscreen() {
        val harness = PaymentViewHarness()
        harness.answer("fullscreenLoadUrl", mapOf("url" to "https://example.com/offer"))
        harness.answer("fullscreenShow", showParams)
        val webView = harness.fullscreenWebView()
        // The page closing its window through the web chrome client hides the fullscreen, just as
        // fullscreenHide does.
        shadowOf(webView).webChromeClient!!.onCloseWindow(webView)
        awaitTrue("the dialog to go") { harness.dialog() == null }
        assertNull(harness.view.paymentSDKController.separateFullscreen.getWebViewWrapper())
    }

    @Test
    fun aTapBesideADismissibleFullscreenSlidesItOutAndHidesIt() {
        val harness = PaymentViewHarness()
        harness.answer("fullscreenLoadUrl", mapOf("url" to "https://example.com/offer"))
        harness.answer("fullscreenShow", showParams + ("dismissible" to "true"))
        val webView = harness.fullscreenWebView()
        // The web view sits in a layout whose first child takes taps beside it when the fullscreen
        // is dismissible.
        val layout = webView.parent as android.view.ViewGroup
        assertTrue(layout.getChildAt(0).performClick())
        // Advancing the clock 300 ms lets the slide-out end before the dialog is expected to go.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        awaitTrue("the dialog to go") { harness.dialog() == null }
        assertNull(harness.view.paymentSDKController.separateFullscreen.getWebViewWrapper())
    }

    @Test
    fun heightChangedFromTheFullscreenPageResizesIt() {
        val harness = PaymentViewHarness()
        harness.answer("fullscreenLoadUrl", mapOf("url" to "https://example.com/offer"))
        harness.answer("fullscreenShow", mapOf("placement" to "bottom", "height" to "300"))
        val webView = harness.fullscreenWebView()
        val page: PaymentsPage = Shadow.extract(webView)
        // The fullscreen page registers as receiver "Fullscreen", with the offer URL as its
        // origin, before it takes part on the bus.
        page.post(PaymentsPage.bridgeMessage("ReceiverAdded", "Fullscreen") {
            put("origin", buildJsonObject { put("url", "https://example.com/offer") })
        })
        // The fullscreen page's component says hello before it may send.
        page.post(PaymentsPage.bridgeMessage("MessagePosted", "Fullscreen") {
            put("message", PaymentsPage.message("handshake", "hs-1", JsonObject(emptyMap()), sender = "Fullscreen"))
        })
        // Waits until that handshake is answered, so the height message that follows is not held
        // back.
        awaitTrue("the fullscreen page's handshake") { page.received.any { it.text("action") == "handshakeResponse" } }
        page.post(PaymentsPage.bridgeMessage("MessagePosted", "Fullscreen") {
            put("message", PaymentsPage.message("heightChanged", "h-1",
                JsonObject(mapOf("height" to JsonPrimitive("420"))), sender = "Fullscreen"))
        })
        // The page's height of 420 becomes the layout height, and the bottom placement pins the
        // view to its parent's bottom edge.
        awaitTrue("the fullscreen web view to take the height") { webView.layoutParams.height == 420 }
        assertEquals(android.widget.RelativeLayout.TRUE,
            (webView.layoutParams as android.widget.RelativeLayout.LayoutParams).getRule(android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM))
    }
}

/*
 * Tests the in-app browser driven by bridge messages from PaymentsPage through PaymentViewHarness.
 * show sends showInternalBrowser with one hide-on URL, checks the success response and waits for
 * the dialog fragment to load the URL. Each way of closing it must send an answer back and remove
 * the fragment: a hide message, the close button, or navigation to the hide-on URL.
 */
package app.browser

import android.view.View
import androidx.fragment.app.DialogFragment
import browser.InternalBrowserFragment
import app.util.ResultUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pagestandin.PaymentsPage
import resources.ViewIds
import testsupport.PaymentViewHarness
import testsupport.awaitTrue
import testsupport.param
import testsupport.text

/** `showInternalBrowser` opens the in-app browser; closing it answers the sender. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PaymentsPage::class])
class InternalBrowserTest {
    private val harness = PaymentViewHarness()
    private val url = "https://shop.example/page"

    /**
     * Found by its tag, and null once the fragment has been removed; awaitClosed uses this to tell
     * that the browser has closed.
     */
    private fun browser(): InternalBrowserFragment? =
        harness.activity.supportFragmentManager.findFragmentByTag("InternalBrowserFragment") as? InternalBrowserFragment

    /** Shows the browser with a hide-on URL and waits until it has loaded [url]. */
    private fun show(): InternalBrowserFragment {
        // hideOnUrls travels as a JSON array string inside the params map.
        harness.send("showInternalBrowser", mapOf("url" to url, "hideOnUrls" to """["https://shop.example/done"]"""))
        assertEquals("true", harness.awaitReceived("showInternalBrowserResponse").param("success"))
        awaitTrue("the browser to show") { (browser() as? DialogFragment)?.dialog?.isShowing == true }
        val fragment = browser()!!
        assertEquals(url, shadowOf(fragment.webView).lastLoadedUrl)
        return fragment
    }

    private fun awaitClosed() = awaitTrue("the browser to close") { browser() == null }

    @Test
    fun showThenHideAnswersTheSender() {
        show()
        harness.send("hideInternalBrowser")
        val response = harness.awaitReceived("hideInternalBrowserResponse")
        assertEquals(PaymentsPage.RECEIVER, response.text("receiver"))
        assertEquals("true", response.param("success"))
        // source tells who closed it: component for a hide message, user for the close button.
        assertEquals("component", response.param("source"))
        awaitClosed()
    }

    @Test
    fun anOpenThatFindsNoActivityLeavesTheBrowserClosed() {
        // With a null container the open finds no activity, so the result is a failure and the
        // presenter stays closed.
        val presenter = InternalBrowserPresenter(null)
        assertFalse(ResultUtils.isSuccess(presenter.openBrowser(url, null, "component", true, null)))
        assertFalse(presenter.isOpen())
    }

    @Test
    fun closeButtonAnswersTheSender() {
        val fragment = show()
        fragment.webView.rootView.findViewById<View>(ViewIds.closeButton)!!.performClick()
        assertEquals("user", harness.awaitReceived("hideInternalBrowserResponse").param("source"))
        awaitClosed()
    }

    @Test
    fun hideOnUrlClosesItAndAnswersTheSender() {
        val fragment = show()
        val webView = fragment.webView
        // The page navigates to the hide-on URL.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://shop.example/done")
        val response = harness.awaitReceived("hideOnUrlInternalBrowser")
        assertEquals(PaymentsPage.RECEIVER, response.text("receiver"))
        assertEquals("https://shop.example/done".substringAfter("/"), response.param("cause"))
        awaitClosed()
        assertNull(browser())
    }
}

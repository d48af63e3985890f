/*
 * Shows an in-app web browser inside a dialog built on SupportModalDialogFragment. The behaviour
 * itself is carried out by static helpers in InternalBrowserFragment.BrowserFragmentHelpers, which
 * receive this fragment and read or write its fields through the interface getters and setters. A
 * caller builds it with newInstance, which packs the launch options into the arguments bundle.
 * Between onCreate and onDestroy the fragment is attached to the shared InternalBrowserObservable.
 * Page, navigation and loading events are forwarded to the helpers unchanged, except that a null
 * URL becomes an empty string for the title.
 */
package browser

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import analytics.EventListener
import app.browser.EventLogger
import app.browser.InternalBrowserObservable
import app.browser.InternalBrowserWebClient
import java.lang.ref.WeakReference
import ui.dialog.SupportModalDialogFragment

// The browser behaviour itself comes from the helpers in InternalBrowserFragment; this class holds
// the views and state they read and write.
internal class BrowserFragment : SupportModalDialogFragment(), InternalBrowserFragment {

    companion object {
        @JvmStatic
        fun newInstance(
            url: String?,
            hideOnUrls: String?,
            browserInfo: String?,
            hideAddressBar: Boolean?,
            sessionId: String?,
            theme: Int?
        ) = BrowserFragment().apply {
            // Every parameter may be null and is passed to createArguments unchanged. The result
            // is stored as the fragment's arguments, which the framework keeps when it recreates
            // the fragment.
            arguments = InternalBrowserFragment.Companion.createArguments(url, hideOnUrls, browserInfo, hideAddressBar, sessionId, theme)
        }
    }

    /**
     * This is a val created with the fragment, so getEventLogger always returns the same logger
     * that setAnalyticsLogger configures.
     */
    private val browserEventLogger = EventLogger()

    /**
     * The callback is held weakly, so storing it here does not keep its target alive. Readers of
     * getCallbackRef must handle both a null reference and a cleared referent.
     */
    private var callbackReference: WeakReference<*>? = null

    /**
     * None of the lateinit fields below has a value at first. Calling a getter before its matching
     * setter has run throws UninitializedPropertyAccessException, so each setter must run before
     * its getter is used.
     */
    private lateinit var browserWebView: WebView

    private lateinit var browserProgressBar: ProgressBar

    private lateinit var topBarView: View

    private lateinit var footer: View

    private lateinit var title: TextView

    private lateinit var backButtonView: View

    private lateinit var forwardButtonView: View

    /**
     * Only loadRequest assigns this field, so getBrowserClient throws until loadRequest has been
     * called.
     */
    private lateinit var webClient: InternalBrowserWebClient

    /**
     * Stays false until setAddressBarHidden is called, and isHeaderless reports this value.
     */
    private var addressBarHidden = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Receives the force close, hide-on-URL and close actions.
        InternalBrowserObservable.getInstance().attach(this)
    }

    override fun setCallbackRef(reference: WeakReference<*>?) {
        callbackReference = reference
    }

    override fun getCallbackRef(): WeakReference<*>? = callbackReference

    /**
     * The new bundle is applied through the helper only; the fragment's own arguments property is
     * not replaced.
     */
    override fun updateArguments(args: Bundle) {
        InternalBrowserFragment.BrowserFragmentHelpers.setupWithArguments(this, args)
    }

    override fun setAnalyticsLogger(analyticsLogger: EventListener?) {
        // The same listener goes both to the helper and to this fragment's own event logger, so
        // both report to one listener; passing null hands null to both.
        InternalBrowserFragment.BrowserFragmentHelpers.setCallback(this, analyticsLogger)
        browserEventLogger.setAnalyticsLogger(analyticsLogger)
    }

    override fun setWebView(webView: WebView) {
        browserWebView = webView
    }

    override fun getWebView(): WebView = browserWebView

    override fun setProgressBar(progressBar: ProgressBar) {
        browserProgressBar = progressBar
    }

    override fun getProgressBar(): ProgressBar = browserProgressBar

    override fun setTopBar(topBar: View) {
        topBarView = topBar
    }

    override fun getTopBar(): View = topBarView

    override fun getFooterView(): View = footer

    override fun setFooterView(footerView: View) {
        footer = footerView
    }

    override fun setTitleView(titleView: TextView) {
        title = titleView
    }

    override fun getTitleView(): TextView = title

    override fun setBackButton(backButton: View) {
        backButtonView = backButton
    }

    override fun setForwardButton(forwardButton: View) {
        forwardButtonView = forwardButton
    }

    override fun getBackButton(): View = backButtonView

    override fun getForwardButton(): View = forwardButtonView

    override fun setAddressBarHidden(isHidden: Boolean) {
        addressBarHidden = isHidden
    }

    override fun isHeaderless(): Boolean = addressBarHidden

    override fun getBrowserClient(): InternalBrowserWebClient = webClient

    override fun getEventLogger(): EventLogger = browserEventLogger

    /**
     * Only stores the client and loads nothing itself. A later call replaces the earlier client.
     */
    override fun loadRequest(client: InternalBrowserWebClient) {
        webClient = client
    }

    /**
     * Closing with an explicit reason goes through closeBrowser, while onBackPressed takes the
     * separate onDismissed path.
     */
    override fun dismissWithReason(reason: String) {
        InternalBrowserFragment.BrowserFragmentHelpers.closeBrowser(this, reason)
    }

    /**
     * The helper decides what each message name does with the optional URL.
     */
    override fun handleAction(messageName: String, url: String?) {
        InternalBrowserFragment.BrowserFragmentHelpers.handleAction(this, messageName, url)
    }

    /**
     * View construction is fully delegated. The fragment passes itself, the context and the
     * arguments bundle, and returns whatever view the helper builds.
     */
    override fun createView(savedInstanceState: Bundle?, context: Context, arguments: Bundle?): View =
        InternalBrowserFragment.BrowserFragmentHelpers.createView(this, savedInstanceState, context, arguments)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        InternalBrowserFragment.BrowserFragmentHelpers.onViewCreated(this, view, savedInstanceState)
    }

    override fun onUnsafeUrl(url: String) {
        InternalBrowserFragment.BrowserFragmentHelpers.onLinkBlocked(this, url)
    }

    override fun onPageUrl(url: String?) {
        InternalBrowserFragment.BrowserFragmentHelpers.onPageOpened(this, url)
    }

    override fun onPageFailed(url: String) {
        InternalBrowserFragment.BrowserFragmentHelpers.onPageFailed(this, url)
    }

    override fun onSecureChanged(isSecure: Boolean, url: String?) {
        // A null URL is passed as an empty string because the helper takes a non-null String.
        InternalBrowserFragment.BrowserFragmentHelpers.updateTitle(this, isSecure, url ?: "")
    }

    /**
     * The arguments arrive as forward first, then back, and are passed on in that same order.
     */
    override fun onNavigationStateChanged(canGoForward: Boolean, canGoBack: Boolean) {
        InternalBrowserFragment.BrowserFragmentHelpers.setNavigationEnabled(this, canGoForward, canGoBack)
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        InternalBrowserFragment.BrowserFragmentHelpers.setProgressVisible(this, isLoading)
    }

    override fun onExternalAppOpened() {
        InternalBrowserFragment.BrowserFragmentHelpers.onExternalAppOpened(this)
    }

    override fun onBackPressed() {
        // Closes when cancelable; the "completed" action then closes the browser with reason "user".
        InternalBrowserFragment.BrowserFragmentHelpers.onDismissed(this)
    }

    override fun onDestroy() {
        // Detaching comes first, so no further actions reach this fragment once cleanup begins;
        // super.onDestroy runs last.
        InternalBrowserObservable.getInstance().detach(this)
        InternalBrowserFragment.BrowserFragmentHelpers.onDestroyCleanup(this)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Dialog state first, then the web view's history.
        super.onSaveInstanceState(outState)
        // The helper writes into the same bundle the dialog has just filled.
        InternalBrowserFragment.BrowserFragmentHelpers.saveBrowserState(this, outState)
    }
}

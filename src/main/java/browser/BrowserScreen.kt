package browser

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import app.browser.BrowserConfig
import app.browser.BrowserViewModel
import java.lang.ref.WeakReference
import ui.dialog.ModalDialogFragment

// The browser behaviour itself comes from the default implementations in InternalBrowserFragment.
class BrowserScreen : ModalDialogFragment(), InternalBrowserFragment {

    override var busy = false

    override val config: BrowserConfig = BrowserConfig.create()

    override var parentRef: WeakReference<*>? = null

    override lateinit var viewModel: BrowserViewModel

    override lateinit var webView: WebView

    override lateinit var progressBar: ProgressBar

    override lateinit var bottomBar: View

    override lateinit var forwardButton: View

    override lateinit var backwardButton: View

    override lateinit var secureView: View

    override lateinit var titleView: TextView
    companion object {

        fun newInstance(
            title: String?,
            url: String?,
            source: String?,
            headerless: Boolean?,
            action: String?,
            type: Int?
        ) = BrowserScreen().apply {
            // Stored in arguments so the values come back after the screen is recreated; each may
            // be null.
            arguments = InternalBrowserFragment.createArguments(title, url, source, headerless, action, type)
        }
    }

    override fun onBackPressed() {
        // Back presses go only to the InternalBrowserFragment default, never to
        // ModalDialogFragment.
        super<InternalBrowserFragment>.onBackPressed()
    }

    override fun onDestroy() {
        // Both inherited versions must be called by name; the dialog is torn down before the
        // browser part.
        super<ModalDialogFragment>.onDestroy()
        super<InternalBrowserFragment>.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Both write into the same bundle, dialog first.
        super<ModalDialogFragment>.onSaveInstanceState(outState)
        super<InternalBrowserFragment>.onSaveInstanceState(outState)
    }
}

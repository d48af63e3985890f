package browser

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import app.browser.BrowserConfig
import app.browser.BrowserViewModel
import java.lang.ref.WeakReference
import ui.dialog.SupportModalDialogFragment

// The browser behaviour itself comes from the default implementations in InternalBrowserFragment.
internal class BrowserFragment : SupportModalDialogFragment(), InternalBrowserFragment {

    override lateinit var viewModel: BrowserViewModel

    override val config: BrowserConfig = BrowserConfig.create()

    override var busy = false

    override var parentRef: WeakReference<*>? = null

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
        ) = BrowserFragment().apply {
            // Passed as arguments rather than fields so the framework restores them when the
            // fragment is recreated.
            arguments = InternalBrowserFragment.createArguments(title, url, source, headerless, action, type)
        }
    }

    override fun onBackPressed() {
        // Only the InternalBrowserFragment version runs; the dialog's own back handling is not
        // called.
        super<InternalBrowserFragment>.onBackPressed()
    }

    override fun onDestroy() {
        // Overriding drops both inherited versions, so each is called by name: the dialog is torn
        // down first, then the browser part.
        super<SupportModalDialogFragment>.onDestroy()
        super<InternalBrowserFragment>.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Both write into the same bundle, dialog state first.
        super<SupportModalDialogFragment>.onSaveInstanceState(outState)
        super<InternalBrowserFragment>.onSaveInstanceState(outState)
    }
}

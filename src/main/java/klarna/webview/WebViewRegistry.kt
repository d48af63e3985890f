/*
 * Maps integer ids to web view wrappers and holds each one only weakly, so being registered does
 * not keep a wrapper alive. getInstance returns one shared registry, and the map's lock guards
 * every access to it.
 */
package klarna.webview

import java.lang.ref.WeakReference

class WebViewRegistry {
    companion object {
        private var nextId = 0
        private val instance = WebViewRegistry()

        fun getInstance() = instance
    }

    private val webViews = mutableMapOf<Int, WeakReference<WebViewWrapper>>()

    fun register(webView: WebViewWrapper) : Int
    {
        var id = 0
        synchronized(webViews) {
            // Ids count up from 0, one per register call; the map's lock guards the counter too.
            id = nextId++
            webViews[id] = WeakReference(webView);
        }
        return id
    }

    /**
     * Returns null for an id that was never issued, has been removed, or whose wrapper has been
     * collected.
     */
    fun getWebView(id: Int) : WebViewWrapper? {
        return synchronized(webViews) { webViews[id]?.get() }
    }

    fun unregister(id: Int?) {
        id?.let {
            synchronized(webViews) {
                webViews.remove(it)
            }
        }
    }
}

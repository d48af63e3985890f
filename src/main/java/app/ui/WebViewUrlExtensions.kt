/*
 * Guard around loadUrl: when isAllowedUrl rejects a URL, the WebView keeps its current page and no
 * load starts.
 */
@file:JvmName("WebViewExtensions")
@file:JvmMultifileClass

package app.ui

import android.webkit.WebView

/**
 * Loads only URLs that UrlHandler.isAllowedUrl accepts; the result tells whether loading was
 * started.
 */
fun WebView.loadUrlIfSafe(url: String): Boolean {
    if (!UrlHandler.instance.isAllowedUrl(url)) {
        return false
    }
    loadUrl(url)
    return true
}

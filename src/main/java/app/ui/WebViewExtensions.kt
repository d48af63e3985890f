/*
 * Kotlin extensions on WebView that Java callers reach as static methods of WebViewExtensions, a
 * class shared with loadUrlIfSafe.
 */
@file:JvmName("WebViewExtensions")
@file:JvmMultifileClass

package app.ui

import android.webkit.ValueCallback
import android.webkit.WebView
import log.Logger

/**
 * Without a callback the script's result is discarded.
 */
@JvmOverloads
fun WebView.evaluateJs(script: String, valueCallback: ValueCallback<String>? = null) {
    // Logs a fixed text, not the script itself.
    Logger.info(this, "WebView.evaluateJavascript(script, valueCallback)")
    // WebView requires this call on the UI thread.
    evaluateJavascript(script, valueCallback)
}

/**
 * True for a null URL as well as an empty or whitespace-only one.
 */
fun WebView.isUrlBlank(): Boolean = url.isNullOrBlank()

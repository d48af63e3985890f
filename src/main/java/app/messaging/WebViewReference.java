package app.messaging;

import android.webkit.WebView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * A wrapper class to encapsulate the WebView
 */
public final class WebViewReference {
    public final WeakReference webView;

    public WebViewReference(WeakReference webView) {
        this.webView = webView;
    }

    /**
     * Get the WebView if it's still alive
     */
    public final WebView getWebView() {
        Reference reference = webView;
        // Both a null reference and a collected WebView yield null.
        if (reference != null) {
            return (WebView) reference.get();
        }
        return null;
    }
}

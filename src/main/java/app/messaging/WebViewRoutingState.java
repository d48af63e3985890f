/*
 * Mutable, unsynchronized holder. addWebView appends one weak reference per wrapper, and readers
 * reach the list and the fullscreen field directly.
 */
package app.messaging;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import klarna.webview.WebViewWrapper;

/**
 * The web views that NativeBridge serves: the primary web-view wrappers added to it and the
 * wrapper of the separate fullscreen web view. All are held weakly, so a released web view is not
 * kept alive here.
 */
public final class WebViewRoutingState {

    /**
     * A reference whose get() returns null stays in the list, so readers must skip it.
     */
    public final List<WeakReference<WebViewWrapper>> webViewWrappers = new ArrayList<>();

    /**
     * Set when the separate fullscreen web view is created; null until then.
     */
    public WeakReference<WebViewWrapper> fullscreenWebViewWrapper;

    /**
     * There is no duplicate check, so adding a wrapper twice gives two entries.
     */
    public final void addWebView(WebViewWrapper webViewWrapper) {
        webViewWrappers.add(new WeakReference<>(webViewWrapper));
    }
}

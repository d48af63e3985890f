package app.ui;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import kotlin.text.StringsKt;

import log.Logger;

import kotlin.jvm.internal.Intrinsics;

public abstract class WebViewExtensionsKt {
    public static final void evaluateJs(WebView webView, String script, ValueCallback<String> valueCallback) {
        Intrinsics.checkNotNullParameter(webView, "<this>");
        Intrinsics.checkNotNullParameter(script, "script");
        Logger.info(webView, "WebView.evaluateJavascript(script, valueCallback)");
        webView.evaluateJavascript(script, valueCallback);
    }

    /**
     * Bit 2 of the mask marks the callback as omitted, so it becomes null and the script's result
     * is discarded.
     */
    public static void evaluateJs$default(WebView webView, String script, ValueCallback valueCallback, int mask, Object handler) {
        if ((mask & 2) != 0) {
            valueCallback = null;
        }
        evaluateJs(webView, script, valueCallback);
    }

    /**
     * True for a null URL as well as an empty or whitespace-only one.
     */
    public static final boolean isUrlBlank(WebView webView) {
        Intrinsics.checkNotNullParameter(webView, "<this>");
        String url = webView.getUrl();
        return url == null || StringsKt.isBlank(url);
    }

    /**
     * Loads only URLs that UrlHandler.isAllowedUrl accepts; the result tells whether loading was
     * started.
     */
    public static final boolean loadUrlIfSafe(WebView webView, String url) {
        Intrinsics.checkNotNullParameter(webView, "<this>");
        Intrinsics.checkNotNullParameter(url, "url");
        if (!UrlHandler.instance.isAllowedUrl(url)) {
            return false;
        }
        webView.loadUrl(url);
        return true;
    }
}

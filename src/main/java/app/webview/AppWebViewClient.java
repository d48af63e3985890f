/*
 * WebView client that decides which navigations leave the WebView and hooks page loading. Both
 * shouldOverrideUrlLoading overloads reduce to handleUrl. It chooses by URL shape: .pdf links go
 * to an app and then to a Custom Tab, protocol-relative links are reloaded over https in the same
 * view, and non-http schemes go to an app. Any other URL returns false, so the WebView loads it.
 * Each page start injects the config fallback, hook and message bridge in that order, and each
 * page finish runs the init scripts. The dependency container and everything taken from it may be
 * null, which turns those steps into no-ops or false.
 */
package app.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.browser.CustomTabsLauncher;
import app.ui.ContextExtensions;
import app.ui.WebViewExtensions;
import klarna.webview.WebViewWrapper;
import di.DependencyContainer;
import kotlin.text.StringsKt;
import webview.ResourceInterceptor;

public final class AppWebViewClient extends BaseWebViewClient {
    public final WebViewWrapper webViewWrapper;

    public AppWebViewClient(@Nullable DependencyContainer dependencyContainer, @NonNull WebViewWrapper wrapper) {
        super(dependencyContainer);
        this.webViewWrapper = wrapper;
    }

    /**
     * Try to open url with Custom Tabs if available.
     *
     * @param context context to pass into the CustomTabsLauncher
     * @param url url to open
     * @return true if the url was opened with a Custom Tab
     */
    public final boolean tryOpenCustomTab(Context context, String url) {
        DependencyContainer dependencies = this.getDependencyContainer();
        // With no container there is no launcher, so the URL is reported as not opened.
        if (dependencies == null) return false;

        CustomTabsLauncher customTabsLauncher = dependencies.getCustomTabsLauncher();
        if (customTabsLauncher == null) return false;

        return CustomTabsLauncher.OpenCustomTabsDefaults.openCustomTabsDefault(customTabsLauncher, context, url, false, true, null, 4, null);
    }

    public final boolean handleUrl(WebView webView, String url) {
        boolean shouldOverride = false;

        if (webView != null && url != null) {
            if (StringsKt.endsWith(url, ".pdf", false)) {
                // PDFs are handed to an app first, then to the launcher
                shouldOverride = launchIntentUrl(webView, url);

                // Runs only when no app accepted the PDF; the Custom Tab result then becomes the
                // answer.
                if (!shouldOverride) {
                    shouldOverride = tryOpenCustomTab(webView.getContext(), url);
                }
            } else if (StringsKt.startsWith(url, "//", false)) {
                // Protocol-relative url: load it over https
                WebViewExtensions.loadUrlIfSafe(webView, "https:" + url);
                // Returns true because this client has already started the https load itself.
                shouldOverride = true;
            } else if (!StringsKt.startsWith(url, "http", false)) {
                // Other schemes are handed to an app
                launchIntentUrl(webView, url);
                // Returns true whatever the launch returned, so the WebView never tries to load
                // such a scheme itself.
                shouldOverride = true;
            }
        }

        // Stays false for a null view or URL and for plain http(s) links that are not PDFs.
        return shouldOverride;
    }

    public final boolean launchIntentUrl(WebView webView, String url) {
        Context context;
        boolean shouldOverride = false;

        if (webView != null && (context = webView.getContext()) != null) {
            DependencyContainer dependencies = this.getDependencyContainer();

            // Passes the two error identifiers as written and the container's event listener when
            // one exists. Returns the helper's result, or false when the view or its context is
            // null.
            shouldOverride = ContextExtensions.openUriWithFallback$default(context, url, null, webView, "welleTixAppNotFoundError", "welleTixUriSyntaxError", dependencies != null ? dependencies.getEventListener() : null, null, 64, null);
        }

        return shouldOverride;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Runs after the superclass handling, on every finished page.
        webViewWrapper.runInitScripts();
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);

        // The three injections run after the superclass call and repeat on every page start, in
        // this order.
        webViewWrapper.injectWebViewConfigFallback();
        webViewWrapper.injectHook();
        webViewWrapper.injectMessageBridge();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        DependencyContainer dependencies = this.getDependencyContainer();
        ResourceInterceptor resourceInterceptor = dependencies != null ? dependencies.getResourceInterceptor() : null;
        if (resourceInterceptor != null) {
            // The interceptor's return value is ignored; it only sees the request, and the
            // response always comes from the superclass.
            resourceInterceptor.intercept(request);
        }

        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        // A null request or URL leaves uriString null, which handleUrl turns into false.
        String uriString = null;
        Uri uri;
        if (request != null && (uri = request.getUrl()) != null) {
            uriString = uri.toString();
        }

        return handleUrl(webView, uriString);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The older String overload, used by earlier Android versions, shares the same decision
        // path.
        return handleUrl(webView, url);
    }
}

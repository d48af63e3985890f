/*
 * Handles downloads started in a WebView. It first tries to open the URL outside the view, then
 * falls back to a document viewer inside the view for PDFs or to a custom tab for anything else.
 * The dependency container and web view are held through weak-reference delegates and read again
 * at each download, and nothing happens without a live view and a URL.
 */
package webview;

import android.content.Context;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import app.browser.CustomTabsLauncher;
import app.ui.ContextExtensions;
import app.ui.WebViewExtensions;
import app.util.DocsViewerUrls;
import app.util.WeakReferenceDelegate;

import di.DependencyContainer;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Intrinsics;


public final class WebViewDownloadListener implements DownloadListener {
    public final WeakReferenceDelegate dependencyContainerDelegate;
    public final boolean openPdfInternally;
    public final WeakReferenceDelegate webViewDelegate;
    /**
     * Property descriptors passed to the delegates' getValue: index 0 belongs to
     * dependencyContainer and index 1 to webView, matching the two getters below.
     */
    public static final KProperty[] PROPERTIES = {PropertyFactory.property(WebViewDownloadListener.class, "dependencyContainer", "getDependencyContainer()Ldi/DependencyContainer;", 0), PropertyFactory.property(WebViewDownloadListener.class, "webView", "getWebView()Landroid/webkit/WebView;", 0)};

    public WebViewDownloadListener(DependencyContainer dependencyContainer, WebView webView, boolean openPdfInternally) {
        this.openPdfInternally = openPdfInternally;
        // Both objects are kept through WeakReferenceDelegate, and the getters below may return
        // null, which onDownloadStart checks before use.
        this.dependencyContainerDelegate = new WeakReferenceDelegate(dependencyContainer);
        this.webViewDelegate = new WeakReferenceDelegate(webView);
    }

    public final DependencyContainer getDependencyContainer() {
        return (DependencyContainer) this.dependencyContainerDelegate.getValue(this, PROPERTIES[0]);
    }

    public final WebView getWebView() {
        return (WebView) this.webViewDelegate.getValue(this, PROPERTIES[1]);
    }

    @Override // android.webkit.DownloadListener
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        WebView view = getWebView();
        if (view != null && url != null) {
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            DependencyContainer currentDependencyContainer = getDependencyContainer();
            // A true result means the URL was opened and the fallbacks are skipped. The event
            // listener is passed only while the container is still available, otherwise null.
            if (!ContextExtensions.openUriWithFallback$default(context, url, mimeType, view, "internalBrowserAppNotFoundError", "internalBrowserUriSyntaxError", currentDependencyContainer != null ? currentDependencyContainer.getEventListener() : null, null, 64, null)) {
                // A PDF loads the viewer URL in the same view only when openPdfInternally is set;
                // with the flag off it falls through to the custom tab like any other type.
                if (Intrinsics.areEqual(mimeType, "application/pdf") && this.openPdfInternally) {
                    WebViewExtensions.loadUrlIfSafe(view, DocsViewerUrls.INSTANCE.googleDocsViewerUrl(url));
                    return;
                }
                // The container is read again because it may have been cleared since the earlier
                // read; without a container or a launcher the download is dropped.
                DependencyContainer container = getDependencyContainer();
                if (container != null) {
                    CustomTabsLauncher customTabsLauncher = container.getCustomTabsLauncher();
                    if (customTabsLauncher != null) {
                        Context context2 = view.getContext();
                        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
                        // Opens the URL in a custom tab through the launcher's defaults helper,
                        // using the view's current context.
                        CustomTabsLauncher.OpenCustomTabsDefaults.openCustomTabsDefault(customTabsLauncher, context2, url, false, true, null, 4, null);
                    }
                }
            }
        }
    }
}

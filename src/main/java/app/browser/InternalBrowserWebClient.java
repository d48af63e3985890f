package app.browser;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import analytics.EventListener;

import analytics.AnalyticsEvent;

import app.serialization.SdkWebViewType;
import app.ui.ContextExtensions;
import app.ui.UrlHandler;
import app.ui.WebViewExtensions;
import app.webresource.WebResourceRequestPayload;
import app.webresource.WebViewPayload;
import app.webview.BaseWebViewClient;

import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;

import config.WhitelistParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.reflect.KProperty;

import log.Logger;

import logging.LogMapper;

import webview.PropertyFactory;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import app.util.DocsViewerUrls;
import app.util.WeakReferenceDelegate;
import app.util.WebViewUtils;

/**
 * WebViewClient for the internal browser.
 */
public final class InternalBrowserWebClient extends BaseWebViewClient  {

    /**
     * Attaches the listener for the internal browser events.
     */
    public final void attachContract(InternalBrowserListener contract) {
        setContract(contract);
    }

    /**
     * May be null or cleared; every use checks before calling the listener.
     */
    public final WeakReference<EventListener> listenerRef;
    /**
     * Read for the "browser_info" script and, through WhitelistParser, for the hide-on paths.
     */
    public final Map params;

    // Internal browser delegate
    public interface InternalBrowserListener {

        // Unsafe url callback
        // param url Unsafe url
        void onUnsafeUrl(String url);


        // Current page url callback
        // param url Url that is loaded
        void onPageUrl(String url);

        // Invoked when loading a url fails and it is not opened in an external app
        // param url Url that failed
        void onPageFailed(String url);

        // Invoked with whether the loaded page uses https and with its host
        void onSecureChanged(boolean isSecure, String url);

        // Invoked when the state of navigation changes e.g.
        // back/forward actions
        void onNavigationStateChanged(boolean canGoForward, boolean canGoBack);

        // Invoked when the page loading state changes (loading/loaded)
        void onLoadingChanged(boolean isLoading);

        // Invoked when a url was opened in an external app
        void onExternalAppOpened();
    }

    /**
     * Set by requestClearHistory and consumed by the next onPageFinished, so history is cleared
     * only once the new page is in place.
     */
    public boolean clearHistoryPending = false;
    /**
     * Exact URLs listed here are blocked and reported through onUnsafeUrl. Only normalizeUrl
     * replaces the contents.
     */
    public final List<String> blockedUrls;


    /**
     * Index 0 backs contract and index 1 backs observable; the getters depend on this order.
     */
    public static final KProperty[] properties = {
            PropertyFactory.property(InternalBrowserWebClient.class, "contract", "getContract()Lapp/browser/InternalBrowserWebClient$InternalBrowserListener;", 0),
            PropertyFactory.property(InternalBrowserWebClient.class, "observable", "getObservable()Lapp/browser/InternalBrowserObservable;", 0)};

    public InternalBrowserWebClient(Map params , WeakReference<EventListener> listenerRef) {
        super(null);
        this.params = params;
        this.listenerRef = listenerRef;
        this.blockedUrls = new ArrayList();
        // Starts empty until attachContract is called, so every contract callback checks for null.
        this.contract = new WeakReferenceDelegate();

        this.observable = new WeakReferenceDelegate(InternalBrowserObservable.Companion.getInstance());

    }

    public static final InternalBrowserListener contractOf(InternalBrowserWebClient webClient) {
        return webClient.getContract();
    }


    /**
     * Send analytics event
     * @param builder Log message to be sent
     */
    public final void sendEvent(AnalyticsEvent.Builder builder) {

        EventListener eventListener;
        if (this.listenerRef!=null && (eventListener = this.listenerRef.get())!=null)
            eventListener.onEvent(builder);
    }

    public final void setContract(InternalBrowserListener contract) {
        this.contract.setValue(this, properties[0], contract);
    }

    /**
     * Called after a WebView has finished loading a specific url
     * @param webView The WebView that is initiating the callback
     * @param currentUrl The url of the page
     */
    @Override
    public void onPageFinished(WebView webView, String currentUrl) {
        Intrinsics.checkNotNullParameter(webView, "view");
        // Runs on every finished page; the parameter may be absent from params.
        WebViewUtils.INSTANCE.evaluateInfoScript(webView, (String)this.params.get("browser_info"));
        InternalBrowserListener contract;
        if ((contract = this.getContract())!=null) {
            contract.onPageUrl(currentUrl);
        }
        if (currentUrl!=null && (contract = this.getContract())!=null) {
            boolean isHttps =  StringsKt.startsWith(currentUrl, "https://", false);
            String host = Uri.parse(currentUrl).getHost();
            if (host == null) {
                host = "";
            }
            Intrinsics.checkNotNull(host);

            contract.onSecureChanged(isHttps, host);
        }
        // Cleared before navigation state is reported, so canGoBack reflects the trimmed history.
        if(this.clearHistoryPending) {
            clearHistoryPending = false;
            webView.clearHistory();
        }
        if ((contract = this.getContract())!=null) {
            contract.onNavigationStateChanged( webView.canGoForward(),
                    webView.canGoBack());
        }

        if ((contract = this.getContract())!=null) {
            contract.onLoadingChanged(false);
        }

        // Each finished page gets window.print redirected to the injected print bridge; evaluation
        // failures are only logged.
        try {
            WebViewExtensions.evaluateJs(webView, "javascript:(function(){ window.print = function(){ window.KLARNA_PRINT.print();}})();");
        } catch (Throwable error) {
            String message = error.getMessage() != null
                    ? error.getMessage() : "Unknown Error";
            Logger.error(this, message);
        }
    }

    /**
     * Called after a loading process has started
     * @param view The WebView that is initiating the callback
     * @param url The url that is loading
     * @param favicon The favicon of the loading website
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        InternalBrowserListener contract;
        if ((contract = this.getContract())!=null) {
            contract.onLoadingChanged(true);
        }
    }

    /**
     * Gives the host application a chance to handle errors caused by
     * redirection through Android intents.
     * @param view The WebView that is initiating the callback
     * @param errorCode The error code corresponding to a WebViewClient#ERROR_* value
     * @param description A String describing the error
     * @param failingUrl The url that failed to load
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(failingUrl, "failingUrl");
        // Failing http(s) URLs go straight to onPageFailed. Other schemes are first tried in an
        // external app, and onPageFailed is called only if that fails.
        if (StringsKt.startsWith(failingUrl, "http", false) || !tryOpenExternalApp(view, failingUrl)) {
            InternalBrowserListener contract;
            if ((contract = this.getContract())!=null) {
                contract.onPageFailed(failingUrl);
            }
        }
    }

    /**
     * Gives the host application a chance to handle the situation that the render process has been gone.
     * The application may return true to indicate that it has handled the situation and that the application will not crash;
     * otherwise, the WebView's host application will crash if the render process crashed or be killed if the render process was killed by the system.
     * @param view The WebView that is initiating the callback
     * @param detail Detail of render process gone
     */
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        String message = new StringBuilder("WebViewClient received render process gone: didCrash: ")
                .append(detail != null ? Boolean.valueOf(detail.didCrash()) : null).append(", rendererPriorityAtExit: ")
                .append(detail != null ? Integer.valueOf(detail.rendererPriorityAtExit()) : null).toString();

        Logger.debug(this, message);
        this.sendEvent(LogMapper.fromMessage("internalBrowserRenderProcessFailed", message).addWebView(view));
        // Always reports the lost renderer as handled, so the host process is not taken down; the
        // loss is only logged and sent as an event.
        return true;
    }


    /**
     * Give the host application a chance to take over the control when a new url is about to be loaded
     * @param view The WebView that is initiating the callback
     * @param request The object containing the details of the request
     */
    @Override
    public boolean shouldOverrideUrlLoading(
            WebView view, WebResourceRequest request) {
        Uri requestUrl;
        String url;
        // A missing request or URL is passed on as null, which returns false and lets the WebView
        // load normally.
        if (request != null && (requestUrl = request.getUrl()) != null) {
            url = requestUrl.toString();
        } else {
            url = null;
        }
        return shouldOverrideUrlLoading(view, url);
    }




    /**
     * Give the host application a chance to take over the control when a new url is about to be loaded
     * @param view The WebView that is initiating the callback
     * @param url The string representation of the desired URL
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Order matters: safety check, blocked list, hide-on notification, then scheme routing.
        // Returning true stops the WebView from loading the URL.
        if (url==null)
            return false;

        if (!UrlHandler.instance.isAllowedUrl(url)) {
            String message = "InternalBrowserViewModel shouldOverrideUrlLoading: URL \"" + url + "\" is unsafe";
            Logger.error(this, message);
            this.sendEvent(LogMapper.fromMessage("internalBrowserRejectedUnsecureUrl", message)
                    .addExtra(TuplesKt.to("url", url))
                    .addPayload(WebViewPayload.Companion.create(view, SdkWebViewType.INTERNAL_BROWSER)));
            InternalBrowserListener contract;
            if ((contract = this.getContract())!=null) {
                contract.onUnsafeUrl(url);
            }
            return true;
        } else if (this.blockedUrls.contains(url)) {
            InternalBrowserListener contract;
            if ((contract = this.getContract())!=null) {
                contract.onUnsafeUrl(url);
            }
            return true;
        } else {
            // Runs on the raw URL before normalization and for every allowed URL; routing
            // continues afterwards.
            this.notifyHideOnUrl(url);
            String absoluteUrl;
            if (StringsKt.startsWith(url, "//", false)) {
                absoluteUrl = "https:".concat(url);
            } else {
                absoluteUrl = url;
            }
            // Phone and messaging schemes go to an external app. The result is returned directly;
            // without a view or context it is false, so the WebView attempts the load itself.
            List<String> nonHttpUrlSchemes = CollectionsKt.listOf(new String[]{"tel:", "sms:", "smsto:", "mms:", "mmsto:"});
            Iterator iterator = nonHttpUrlSchemes.iterator();
            while (iterator.hasNext()) {
                String scheme = (String) iterator.next();
                if (!StringsKt.startsWith(absoluteUrl, scheme, false)) {
                    continue;
                }
                return view!=null && view.getContext()!=null &&
                        ContextExtensions.openUriWithFallback$default(view.getContext(), absoluteUrl, null, view,
                                "internalBrowserAppNotFoundError", "internalBrowserUriSyntaxError", this.listenerRef!=null
                                        ? this.listenerRef.get() : null, null, 64, null);
            }

            // file URLs are left to the WebView.
            if (StringsKt.startsWith(absoluteUrl, "file", false)) {
                return false;
            }

            // A non-http URL that no external app opens falls through to the pdf check and, if it
            // is not a pdf, to the WebView.
            if (!StringsKt.startsWith(absoluteUrl, "http", false) && this.tryOpenExternalApp(view, absoluteUrl)) {
                return true;
            } else if (!StringsKt.endsWith(absoluteUrl, ".pdf", false)) {
                return false;
            } else if (view !=null && view.getContext()!=null && ContextExtensions.openUriWithFallback$default(view.getContext(), absoluteUrl, null, view,
                    "welleTixAppNotFoundError", "welleTixUriSyntaxError", this.listenerRef!=null ?
                            this.listenerRef.get() : null, null, 64, null)) {
                return true;
            } else {
                String googleDocsViewerUrl = DocsViewerUrls.INSTANCE.googleDocsViewerUrl(url);
                if (view != null) {
                    WebViewExtensions.loadUrlIfSafe(view, googleDocsViewerUrl);
                }
                // Consumed even when view is null and nothing was loaded.
                return true;
            }
        }
    }

    /**
     * Gives the host application a chance to handle receiving an error while loading the requested url.
     *
     * @param view The WebView that is initiating the callback
     * @param request The object containing the details of the request that resulted in the error
     * @param error Information about the error
     */
    @Override
    public void onReceivedError(
            WebView view,
            WebResourceRequest request,
            WebResourceError error
    ) {
        // The base handling runs first; the analytics event follows, with null-safe fields.
        super.onReceivedError(view, request, error);
        this.sendEvent(LogMapper.fromMessage("internalBrowserReceivedError", new StringBuilder("WebViewClient received an error: code: ")
                .append(error != null ? Integer.valueOf(error.getErrorCode()) : null).append(", description: ")
                .append(error != null ? (Object) error.getDescription() : (Object) null).toString())
                .addWebView(view).addPayload(WebResourceRequestPayload.Companion.fromRequest(request)));
    }

    // Notifies the observable when the url path is one of the hide-on urls
    // param url Url to check
    public final void notifyHideOnUrl(String url){
        // The URL and each parsed entry are cut with the same substringAfter("/"), so they compare
        // on equal terms; a match must be exact.
        String path = StringsKt.substringAfter(url, "/", url);
        // An empty path list never notifies. Each getHideOnUrlPaths call parses params again.
        if (!this.getHideOnUrlPaths().isEmpty() && this.getHideOnUrlPaths().contains(path)) {
            InternalBrowserObservable bus = this.getObservable();
            if (bus!=null) {
                bus.notifyObserver("hideOnUrl", path);
            }
        }
    }

    public final List getHideOnUrlPaths() {
        Iterable hideOnUrls = WhitelistParser.parse(this.params);
        // The size from collectionSizeOrDefault, or 10, is only an initial capacity.
        List paths = new ArrayList(CollectionsKt.collectionSizeOrDefault(hideOnUrls, 10));
        for (String item : (Iterable<String>)hideOnUrls) {
            paths.add(StringsKt.substringAfter(item, "/", item));
        }
        return paths;
    }



    public final InternalBrowserObservable getObservable() {
        return (InternalBrowserObservable)this.observable.getValue(this, properties[1]);
    }

    public final WeakReferenceDelegate contract;

    public final WeakReferenceDelegate observable;


    public final void requestClearHistory() {
        this.clearHistoryPending = true;
    }

    // Tries to open URL in an external app
    // param webView Caller webview
    // param url Url to open in the external app
    // return Returns true if the Url could be loaded and false otherwise
    public final boolean tryOpenExternalApp(WebView webView, String url) {

        String openableUrl;
        // bankid URLs carrying "redirect=" have that text rewritten before the open is attempted.
        if (StringsKt.startsWith(url, "bankid://", false) && StringsKt.contains(url, "redirect=", false)) {
            openableUrl = StringsKt.replace(url, "redirect=", "null", false);
        } else {
            openableUrl = url;
        }
        return webView!=null && webView.getContext()!=null &&
                ContextExtensions.openUriWithFallback(webView.getContext(),
                        openableUrl, null, webView, "internalBrowserAppNotFoundError",
                        "internalBrowserUriSyntaxError", this.listenerRef!=null ?
                                this.listenerRef.get() : null , new UrlHandler.UrlActionListener() {
                    // The fallback URL is not used; only onOpened informs the contract.
                    @Override
                    public void onFallbackUrl(String fallbackUrl) {
                        Intrinsics.checkNotNullParameter(fallbackUrl, "fallbackUrl");
                    }

                    @Override
                    public void onOpened() {
                        InternalBrowserListener contract;
                        if ((contract = InternalBrowserWebClient.contractOf(InternalBrowserWebClient.this))!=null) {
                            contract.onExternalAppOpened();
                        }
                    }
                });
    }
    /**
     * Bit 2 set means the collection was omitted and becomes null, so the current blocked list is
     * kept.
     */
    public static String normalizeUrlDefault(InternalBrowserWebClient webClient, String url, Collection collection, int mask, Object marker) {
        if ((mask & 2) != 0) {
            collection = null;
        }
        return webClient.normalizeUrl(url, collection);
    }

    // Prefixes scheme-relative urls with https: and routes pdf urls to a docs viewer
    // param url Url to normalize
    // param blockedUrls Urls replacing the current blocked list, if not null
    // @return Returns the normalized url
    public final String normalizeUrl(String url, Collection blockedUrls) {
        Intrinsics.checkNotNullParameter(url, "url");
        // A non-null collection replaces the whole list; an empty one clears it.
        if (blockedUrls != null) {
            this.blockedUrls.clear();
            this.blockedUrls.addAll(blockedUrls);
        }

        if (StringsKt.startsWith(url, "//", false)) {
            url = "https:" + url;
        }

        if (StringsKt.endsWith(url, ".pdf", false)) {
            return DocsViewerUrls.INSTANCE.googleDocsViewerUrl(url);
        }

        return url;
    }

    public final InternalBrowserListener getContract() {
        return (InternalBrowserListener)this.contract.getValue(this, properties[0]);
    }

}

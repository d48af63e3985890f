/*
 * Defines the contract for an in-app browser dialog built around a WebView, with static helpers
 * that implementations call for their lifecycle and UI work. ArgumentsBuilder packs the launch
 * values into a Bundle. onViewCreated then logs the opening, builds an InternalBrowserWebClient
 * from the hideOnUrls and browser_info arguments, binds views and WebView settings, and loads
 * url_data or restores saved WebView state. Later, updateTitle, setNavigationEnabled and
 * setProgressVisible adjust the header, footer and progress bar, and the close paths record an
 * event before tearing down. The helpers keep no fields; all state lives in the fragment behind
 * its getters and setters.
 */
package browser;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.browser.BrowserEventHandler;
import app.browser.EventLogger;
import app.browser.InternalBrowserWebClient;
import app.browser.PrintInterface;
import app.dialog.DialogHost;
import log.Logger;
import app.ui.WebViewExtensions;
import app.util.WebViewUtils;
import app.webview.ProgressChromeClient;
import analytics.EventListener;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import resources.Colors;
import resources.Layouts;
import resources.ViewIds;
import webview.WebViewDownloadListener;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Implementations mainly supply storage for views, arguments, callback and client;
 * BrowserFragmentHelpers receive the fragment explicitly and do the work.
 */
public interface InternalBrowserFragment extends DialogHost, InternalBrowserWebClient.InternalBrowserListener, BrowserEventHandler {
    /**
     * Lets callers write InternalBrowserFragment.Companion.createArguments, as the launcher does
     * when reusing a browser.
     */
    ArgumentsBuilder Companion = ArgumentsBuilder.INSTANCE;

    final class ArgumentsBuilder {

        public static final ArgumentsBuilder INSTANCE = new ArgumentsBuilder();

        /**
         * Keys written here are the ones the helpers read back: url_data in loadInitialUrl,
         * hideOnUrls and browser_info in loadWithParameters, and browser_info and hideAddressBar
         * in setupViews.
         */
        public final Bundle createArguments(String url, String hideOnUrls, String browserInfo, Boolean hideAddressBar, String sessionId, Integer theme) {
            Bundle bundle = new Bundle();
            bundle.putString("url_data", url);
            bundle.putString("hideOnUrls", hideOnUrls);
            bundle.putString("browser_info", browserInfo);
            // A null hideAddressBar is stored as false, so the address bar is shown unless a
            // caller asks otherwise.
            bundle.putBoolean("hideAddressBar", hideAddressBar != null ? hideAddressBar.booleanValue() : false);
            bundle.putString("session_id", sessionId);
            // dialogTheme is written only for a non-null theme, so readers must treat the key as
            // optional.
            if (theme != null) {
                bundle.putInt("dialogTheme", theme.intValue());
            }
            return bundle;
        }
    }

    /**
     * setCallback fills this with a WeakReference, and loadWithParameters hands the same reference
     * to each new web client.
     */
    void setCallbackRef(WeakReference reference);

    WeakReference getCallbackRef();

    void setArguments(Bundle bundle);

    Bundle getArguments();

    /**
     * The launcher calls this to reuse a browser already shown; setupWithArguments is the helper
     * that stores the bundle and reloads.
     */
    void updateArguments(Bundle args);

    Resources getResources();

    void setAnalyticsLogger(EventListener analyticsLogger);

    void setDialogListener(DialogInterface dialogListener);

    void setWebView(WebView webView);

    WebView getWebView();

    void setProgressBar(ProgressBar progressBar);

    ProgressBar getProgressBar();

    void setTopBar(View topBar);

    View getTopBar();

    View getFooterView();

    void setFooterView(View footerView);

    void setTitleView(TextView titleView);

    TextView getTitleView();

    void setBackButton(View backButton);

    void setForwardButton(View forwardButton);

    View getBackButton();

    View getForwardButton();

    void setAddressBarHidden(boolean isHidden);

    /**
     * When true, setupViews hides the title view and updateTitle ignores every call.
     */
    boolean isHeaderless();

    InternalBrowserWebClient getBrowserClient();

    EventLogger getEventLogger();

    void loadRequest(InternalBrowserWebClient client);

    @Override
    void onBackPressed();

    /**
     * handleAction passes user, component or hideOnUrl, and onExternalAppOpened passes
     * externalApp.
     */
    void dismissWithReason(String reason);

    abstract class BrowserFragmentHelpers {

        public static void closeBrowser(InternalBrowserFragment fragment, String reason) {
            Intrinsics.checkNotNullParameter(reason, "source");
            // The close event is tracked first, so it is recorded even if the WebView teardown
            // below fails.
            fragment.getEventLogger().track("com.selviren.checkout.browser.BROWSER_CLOSED", reason);
            // The WebView is removed from its parent before destroy; any failure is swallowed so
            // that dismiss still runs.
            try {
                ViewParent parent = fragment.getWebView().getParent();
                ViewGroup group = null;
                if (parent instanceof ViewGroup) {
                    group = (ViewGroup) parent;
                }
                if (group != null) {
                    group.removeView(fragment.getWebView());
                }
                fragment.getWebView().destroy();
            } catch (Throwable unused) {
            }
            fragment.dismiss();
        }

        public static void handleAction(InternalBrowserFragment fragment, String action, String url) {
            Intrinsics.checkNotNullParameter(action, "action");
            // The hash only narrows the branch; each branch also needs an exact equals match.
            // completed closes with reason user, the force-close action with component, and
            // hideOnUrl with hideOnUrl; any other action returns without effect.
            int hashCode = action.hashCode();
            if (hashCode != -1402931637) {
                if (hashCode != -1697235336) {
                    if (hashCode == 838707950 && action.equals("hideOnUrl")) {
                        fragment.dismissWithReason("hideOnUrl");
                        return;
                    }
                    return;
                } else if (action.equals("com.selviren.checkout.browser_FORCE_CLOSE")) {
                    fragment.dismissWithReason("component");
                    return;
                } else {
                    return;
                }
            } else if (action.equals("completed")) {
                fragment.dismissWithReason("user");
                return;
            } else {
                return;
            }
        }

        public static void loadInitialUrl(InternalBrowserFragment fragment) {
            try {
                Bundle arguments = fragment.getArguments();
                // Without arguments or without url_data the method returns quietly, leaving the
                // browser open with nothing loaded.
                if (arguments != null) {
                    String url = arguments.getString("url_data");
                    if (url != null) {
                        String normalizedUrl = InternalBrowserWebClient.normalizeUrlDefault(fragment.getBrowserClient(), url, null, 2, null);
                        // Requested before loadUrlIfSafe, so the request is in place when the new
                        // URL starts loading.
                        fragment.getBrowserClient().requestClearHistory();
                        WebViewExtensions.loadUrlIfSafe(fragment.getWebView(), normalizedUrl);
                        return;
                    }
                    return;
                }
                return;
            } catch (Throwable th) {
                String message = th.getMessage();
                if (message == null) {
                    message = "Unknown error";
                }
                Logger.debug(fragment, message);
                fragment.dismiss();
            }
        }

        /**
         * onViewCreated calls this before setupViews, which installs getBrowserClient() as the
         * WebView client, so the client must exist by then; both parameter values may be null.
         */
        public static void loadWithParameters(InternalBrowserFragment fragment) {
            Bundle arguments = fragment.getArguments();
            Pair hideOnUrls = TuplesKt.to("hideOnUrls", arguments != null ? arguments.getString("hideOnUrls") : null);
            Bundle arguments2 = fragment.getArguments();
            Map params = MapsKt.mapOf(hideOnUrls,
                    TuplesKt.to("browser_info", arguments2 != null ? arguments2.getString("browser_info") : null));
            fragment.loadRequest(new InternalBrowserWebClient(params, fragment.getCallbackRef()));
            // The fragment registers itself with the client; onDestroyCleanup undoes this by
            // attaching null.
            fragment.getBrowserClient().attachContract(fragment);
        }

        public static void logBrowserOpened(InternalBrowserFragment fragment) {
            // Reports the fragment as opened to the event logger; onViewCreated calls this before
            // any page loads.
            fragment.getEventLogger().logOpened(fragment, true);
        }

        public static void onCloseButtonClicked(InternalBrowserFragment fragment, View view) {
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            fragment.onBackPressed();
        }

        public static void onDestroyCleanup(InternalBrowserFragment fragment) {
            try {
                // A failed detach is swallowed so that the event logger is still flushed.
                fragment.getBrowserClient().attachContract(null);
            } catch (Throwable unused) {
            }
            fragment.getEventLogger().flush();
        }

        public static void onDismissed(InternalBrowserFragment fragment) {
            DialogHost.DialogDefaults.dismissIfCancelable(fragment);
            // isCancelable is read after dismissIfCancelable runs; the completed event is tracked
            // only for cancelable fragments.
            if (fragment.isCancelable()) {
                fragment.getEventLogger().track("completed", "dismissed");
            }
        }

        public static void onExternalAppOpened(InternalBrowserFragment fragment) {
            // The external-app event is logged first, and then the browser closes with reason
            // externalApp.
            fragment.getEventLogger().logEvent("com.selviren.checkout.browser.EXTERNAL_ACTIVITY_OPENED", null);
            fragment.dismissWithReason("externalApp");
        }

        public static void onLinkBlocked(InternalBrowserFragment fragment, String url) {
            Intrinsics.checkNotNullParameter(url, "url");
            fragment.getEventLogger().track("com.selviren.checkout.browser.BLOCKED_LINK", url);
        }

        public static void onPageFailed(InternalBrowserFragment fragment, String url) {
            Intrinsics.checkNotNullParameter(url, "url");
            fragment.getEventLogger().track("com.selviren.checkout.browser.PAGE_FAILED", url);
        }

        public static void onPageOpened(InternalBrowserFragment fragment, String url) {
            fragment.getEventLogger().track("com.selviren.checkout.browser.PAGE_OPENED", url);
        }

        public static void onViewCreated(InternalBrowserFragment fragment, View view, Bundle savedInstanceState) {
            Intrinsics.checkNotNullParameter(view, "view");
            DialogHost.DialogDefaults.onDefaultViewCreated(fragment, view, savedInstanceState);
            // Order matters: logging and client creation come first, then setupViews binds the
            // views that the load or restore below reads through getWebView.
            logBrowserOpened(fragment);
            loadWithParameters(fragment);
            setupViews(fragment, view);
            // A fresh view loads url_data; after recreation the WebView instead restores the state
            // that saveBrowserState put into the bundle.
            if (savedInstanceState == null) {
                loadInitialUrl(fragment);
            } else {
                fragment.getWebView().restoreState(savedInstanceState);
            }
        }

        public static void saveBrowserState(InternalBrowserFragment fragment, Bundle outState) {
            Intrinsics.checkNotNullParameter(outState, "outState");
            // Errors are swallowed; outState then simply lacks the WebView state.
            try {
                fragment.getWebView().saveState(outState);
            } catch (Throwable unused) {
            }
        }

        public static void setupViews(final InternalBrowserFragment fragment, View view) {
            Bundle arguments = fragment.getArguments();
            // Missing arguments leave the address bar shown.
            boolean hideAddressBar = false;
            if (arguments != null) {
                hideAddressBar = arguments.getBoolean("hideAddressBar", false);
            }
            fragment.setAddressBarHidden(hideAddressBar);
            View webView = view.findViewById(ViewIds.webView);
            Intrinsics.checkNotNullExpressionValue(webView, "findViewById(...)");
            fragment.setWebView((WebView) webView);
            View progressBar = view.findViewById(ViewIds.progressBar);
            Intrinsics.checkNotNullExpressionValue(progressBar, "findViewById(...)");
            fragment.setProgressBar((ProgressBar) progressBar);
            // Progress is reset to 0 before ProgressChromeClient receives the bar.
            fragment.getProgressBar().setProgress(0);
            fragment.getWebView().setWebChromeClient(new ProgressChromeClient(fragment.getProgressBar()));
            fragment.getWebView().getSettings().setJavaScriptEnabled(true);
            // The cache mode is the default. JavaScript and DOM storage are turned on, while
            // content and file access, including file-URL access, are all turned off.
            fragment.getWebView().getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            fragment.getWebView().getSettings().setDomStorageEnabled(true);
            fragment.getWebView().getSettings().setAllowContentAccess(false);
            fragment.getWebView().getSettings().setAllowFileAccess(false);
            fragment.getWebView().getSettings().setAllowUniversalAccessFromFileURLs(false);
            fragment.getWebView().getSettings().setAllowFileAccessFromFileURLs(false);
            // Page JavaScript gets a print bridge under a fixed interface name, bound to this
            // WebView.
            fragment.getWebView().addJavascriptInterface(new PrintInterface(fragment.getWebView()), "KLARNA_PRINT");
            Bundle arguments2 = fragment.getArguments();
            // browser_info, possibly null, is handed to addInfoGetter together with this WebView.
            WebViewUtils.INSTANCE.addInfoGetter(fragment.getWebView(), arguments2 != null ? arguments2.getString("browser_info") : null);
            // Relies on the client that loadWithParameters created earlier.
            fragment.getWebView().setWebViewClient(fragment.getBrowserClient());
            fragment.getWebView().setDownloadListener(new WebViewDownloadListener(null, fragment.getWebView(), true));
            View topBar = view.findViewById(ViewIds.topBar);
            Intrinsics.checkNotNullExpressionValue(topBar, "findViewById(...)");
            fragment.setTopBar(topBar);
            // The header and footer start hidden (GONE), and updateTitle and
            // setNavigationEnabled show them later.
            fragment.getTopBar().setVisibility(View.GONE);
            View titleView = view.findViewById(ViewIds.title);
            Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
            fragment.setTitleView((TextView) titleView);
            // Headerless mode hides only the title view; the top bar is already GONE at this
            // point.
            if (fragment.isHeaderless()) {
                fragment.getTitleView().setVisibility(View.GONE);
            }
            View footerView = view.findViewById(ViewIds.footer);
            Intrinsics.checkNotNullExpressionValue(footerView, "findViewById(...)");
            fragment.setFooterView(footerView);
            fragment.getFooterView().setVisibility(View.GONE);
            ((ImageView) view.findViewById(ViewIds.closeButton)).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    InternalBrowserFragment.BrowserFragmentHelpers.onCloseButtonClicked(fragment, view);
                }
            });
            View backButton = view.findViewById(ViewIds.backButton);
            Intrinsics.checkNotNullExpressionValue(backButton, "findViewById(...)");
            fragment.setBackButton(backButton);
            // Back and forward check canGoBack and canGoForward first, so a click with no history
            // in that direction does nothing.
            fragment.getBackButton().setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    InternalBrowserFragment.BrowserFragmentHelpers.goBackOnClick(fragment, view);
                }
            });
            View forwardButton = view.findViewById(ViewIds.forwardButton);
            Intrinsics.checkNotNullExpressionValue(forwardButton, "findViewById(...)");
            fragment.setForwardButton(forwardButton);
            fragment.getForwardButton().setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    InternalBrowserFragment.BrowserFragmentHelpers.goForwardOnClick(fragment, view);
                }
            });
        }

        public static View createView(InternalBrowserFragment fragment, Bundle savedInstanceState, Context context, Bundle arguments) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Inflated without a parent, so the layout params are set explicitly below.
            View view = View.inflate(context, Layouts.internalBrowser, null);
            // MATCH_PARENT in both directions, so the browser fills its container.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        public static void setCallback(InternalBrowserFragment fragment, EventListener callback) {
            // Only a weak reference is kept, so the fragment does not keep the callback alive.
            fragment.setCallbackRef(new WeakReference(callback));
        }

        /**
         * The footer shows when either direction is possible. For example, canGoBack true and
         * canGoForward false enables back, disables forward and shows the footer, while false for
         * both hides it.
         */
        public static void setNavigationEnabled(InternalBrowserFragment fragment, boolean canGoForward, boolean canGoBack) {
            fragment.getForwardButton().setEnabled(canGoForward);
            fragment.getBackButton().setEnabled(canGoBack);
            if (!canGoForward && !canGoBack) {
                fragment.getFooterView().setVisibility(View.GONE);
            } else {
                fragment.getFooterView().setVisibility(View.VISIBLE);
            }
        }

        public static void setProgressVisible(InternalBrowserFragment fragment, boolean isVisible) {
            // A hidden bar is GONE, not INVISIBLE, so it takes up no space.
            fragment.getProgressBar().setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        public static void goForwardOnClick(InternalBrowserFragment fragment, View view) {
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            if (fragment.getWebView().canGoForward()) {
                fragment.getWebView().goForward();
            }
        }

        /**
         * Headerless fragments ignore every call. Otherwise the text is always set; a secure title
         * takes the titleSecure colour and shows the top bar, and any other title takes
         * titleDefault and hides it, so the bar follows the latest call.
         */
        public static void updateTitle(InternalBrowserFragment fragment, boolean secure, String title) {
            Intrinsics.checkNotNullParameter(title, "title");
            if (!fragment.isHeaderless()) {
                fragment.getTitleView().setText(title);
                if (secure) {
                    int color = fragment.getResources().getColor(Colors.titleSecure, null);
                    fragment.getTitleView().setTextColor(color);
                    fragment.getTopBar().setVisibility(View.VISIBLE);
                    return;
                }
                int color2 = fragment.getResources().getColor(Colors.titleDefault, null);
                fragment.getTitleView().setTextColor(color2);
                fragment.getTopBar().setVisibility(View.GONE);
            }
        }

        /**
         * Unlike onViewCreated, it neither logs an opening nor binds views: it stores the bundle,
         * rebuilds the web client and loads url_data.
         */
        public static void setupWithArguments(InternalBrowserFragment fragment, Bundle args) {
            Intrinsics.checkNotNullParameter(args, "args");
            fragment.setArguments(args);
            loadWithParameters(fragment);
            loadInitialUrl(fragment);
        }

        public static void goBackOnClick(InternalBrowserFragment fragment, View view) {
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            if (fragment.getWebView().canGoBack()) {
                fragment.getWebView().goBack();
            }
        }
    }
}

/*
 * Owns one fullscreen web view and the dialog that shows it. Requests come as loadUrl,
 * showFullscreen, changeHeight and hideFullscreen; each returns Unit or a ResultUtils failure and
 * reports its start and result to analytics. The shared state is webViewId, the registry key of
 * the current wrapper; dialog, the shown dialog; and dialogConfigurer, which fills the dialog
 * once. The expected order is loadUrl, which makes a new web view whenever no dialog is showing,
 * then showFullscreen, then hideFullscreen, which dismisses the dialog and destroys the web view.
 * A tap outside, when enabled, or a page's close request also leads to hideFullscreen.
 */
package fullscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import logging.LogMapper;

import app.action.MessageBridge;

import com.selviren.mobile.sdk.activity.ExceptionFormatter;

import registration.Registrable;

import di.DependencyContainer;

import app.dialog.DialogConfigurer;
import app.dialog.DialogHost;

import dialogimpl.DialogHostFactory;
import dialogimpl.ThemedDialog;

import webview.WebViewDownloadListener;

import app.ui.ViewExtensions;
import app.ui.WebViewExtensions;

import host.ActivityHolder;

import app.integration.KlarnaComponentBridge;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import log.Logger;

import messagequeue.Message;

import separatefullscreen.SeparateFullscreenActionSource;
import separatefullscreen.SeparateFullscreenMessageBridge;

import app.messaging.NativeBridge;

import webview.PropertyFactory;

import com.selviren.mobile.sdk.R;

import app.util.RandomUtils;
import app.util.ResultUtils;
import app.util.WeakReferenceDelegate;

import app.webview.AppWebViewClient;
import app.webview.CloseWindowChromeClient;


import klarna.webview.KlarnaWebView;
import klarna.webview.WebViewRegistry;
import klarna.webview.WebViewTracker;
import klarna.webview.WebViewRole;
import klarna.webview.WebViewWrapper;

/**
 * Class responsible for creating and managing the separate fullscreen.
 */
public final class SeparateFullscreen implements DialogInterface, Registrable, SeparateFullscreenController {

    /**
     * Property metadata that getDependencyContainer passes to the delegate.
     */
    public static final KProperty[] delegatedProperties = {PropertyFactory.property(SeparateFullscreen.class, "dependencyContainer",
            "getDependencyContainer()Ldi/DependencyContainer;", 0)};

    /**
     * Key into WebViewRegistry for the current fullscreen web view. Null when none exists, which
     * makes getWebViewWrapper return null.
     */
    public Integer webViewId;

    /**
     * Set by showFullscreen only after a show that did not throw. It is cleared through
     * setDialog(null) by cancel, dismiss and a failed activity lookup, and isDialogShowing and
     * hideFullscreen read it.
     */
    public ThemedDialog dialog;

    /**
     * Created by createDialog for each show, and cleared either by
     * FullscreenDialogConfigurer.configure or when the dialog is cleared.
     */
    public DialogConfigurer dialogConfigurer;

    /**
     * Supplies the web view tracker, the routing state, the show block of the moving fullscreen
     * controller, the target name and the message queue.
     */
    public final NativeBridge nativeBridge;

    public final WeakReferenceDelegate<DependencyContainer> dependencyContainerDelegate;

    /**
     * Used only by slide-out animations, so the dialog is hidden once the web view has moved off
     * its resting place.
     */
    public final AnimatorListenerAdapter animationEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Runs the whole hide, so the web view is destroyed along with the dialog; the
            // returned result is dropped.
            hideFullscreen();
        }
    };

    /**
     * The container is held only through WeakReferenceDelegate, so getDependencyContainer may
     * return null later and every caller checks for that.
     */
    public SeparateFullscreen(NativeBridge nativeBridge, DependencyContainer dependencyContainer) {
        // Nothing is created here; the web view first appears when loadUrl calls createWebView.
        this.nativeBridge = nativeBridge;

        dependencyContainerDelegate = new WeakReferenceDelegate<>(dependencyContainer);
    }

    /**
     * Changes the height of the fullscreen web view.
     * **/
    public final Object changeHeight(float newHeight) {
        // Always Unit or a ResultUtils failure; it is both reported and returned, never thrown.
        Object result;
        // Every path reports the start and the final result to analytics exactly once.
        FullscreenAnalyticsReceiverKt.analyticsFullscreenChangeHeight(this);

        // The float height is truncated, so 320.7 becomes 320 pixels. Width always fills the
        // parent.
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) newHeight);

        String errorPrefix = "Failed to change height in separate fullscreen. Error: ";

        // The wrapper comes from the registry by webViewId, so before createWebView or after
        // destroyWebView this takes the missing-wrapper branch.
        WebViewWrapper webViewWrapper = getWebViewWrapper();
        if (webViewWrapper != null) {
            WebView webView = webViewWrapper.getWebView();
            if (webView != null) {
                // Keeps the bottom alignment that show gives a fullscreen placed at the bottom.
                if (webView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    // getRule gives a nonzero value only when the old params were aligned to the
                    // bottom, and addRule with 0 sets nothing, so only Bottom keeps its rule.
                    // Top's rule is not copied, but RelativeLayout places an unaligned child at
                    // the top anyway.
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, ((RelativeLayout.LayoutParams) webView.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
                }
                // Only the params change; any translationY left from a slide stays as it is.
                webView.setLayoutParams(params);
                Logger.info(this, "Changed height in separate fullscreen to: " + newHeight);

                result = Unit.INSTANCE;
            } else {
                Logger.error(this, errorPrefix + "Missing webView");
                // The failure carries the message, which the result event below adds as
                // errorMessage.
                result = ResultUtils.failure(errorPrefix + "Missing webView");
            }
        } else {
            Logger.error(this, errorPrefix + "Missing webView wrapper");
            result = ResultUtils.failure(errorPrefix + "Missing webView wrapper");
        }

        FullscreenAnalyticsReceiverKt.analyticsFullscreenChangeHeightResult(this, result);
        return result;
    }

    /**
     * Hides the fullscreen dialog.
     * **/
    public final Object hideFullscreen() {
        Object result;
        // Read once into a local, so the dismiss below acts on the dialog present on entry.
        DialogHost dialogHost = dialog;
        if (dialogHost != null) {
            // The start event goes out only when there is a dialog; the missing-dialog path sends
            // just the error and the result.
            FullscreenAnalyticsReceiverKt.analyticsFullscreenHide(this);
            // The web view is destroyed only after dismiss returns. If dismiss throws, the web
            // view is kept and a failure is returned.
            try {
                // The dialog was made with this object as its listener, and this class's dismiss
                // clears the field; hideFullscreen itself never clears it.
                dialogHost.dismiss();
                destroyWebView();

                result = Unit.INSTANCE;
            } catch (Throwable th2) {
                String message = th2.getMessage();
                // A throwable without a message gets a fixed text, so the failure always has one.
                String errorMsg = message != null ? message : "Failed to dismiss the separate fullscreen dialog";
                FullscreenAnalyticsReceiverKt.analyticsFullscreenError(this, LogMapper.fromMessage("failedToHideWelleTix", errorMsg));
                Logger.error(this, errorMsg);
                result = ResultUtils.failure(errorMsg);
            }
            FullscreenAnalyticsReceiverKt.analyticsFullscreenHideResult(this, result);
            return result;
        }
        // With no stored dialog, nothing is dismissed or destroyed and a failure result is
        // returned.
        String errorMsg = "Failed to hide separate fullscreen. Error: Missing dialog.";
        FullscreenAnalyticsReceiverKt.analyticsFullscreenError(this, LogMapper.fromMessage("failedToHideWelleTix", errorMsg));
        Logger.error(this, errorMsg);
        Object error = ResultUtils.failure(errorMsg);
        FullscreenAnalyticsReceiverKt.analyticsFullscreenHideResult(this, error);
        return error;
    }

    /**
     * Checks if the fullscreen dialog is currently showing.
     * **/
    public final boolean isDialogShowing() {
        DialogHost dialogHost = dialog;
        // A stored dialog alone does not count as showing; isReady must also be true.
        return dialogHost != null && dialogHost.isReady();
    }

    /**
     * Loads a URL in the fullscreen web view.
     * **/
    public final Object loadUrl(String inputUrl) {
        Object result;
        String errorPrefix = "Failed to load URL: ";

        // Every path reports the start and exactly one result to analytics.
        FullscreenAnalyticsReceiverKt.analyticsFullscreenLoadUrl(this, inputUrl);
        // When no dialog is showing, any leftover web view is discarded and a fresh one is built,
        // so each new fullscreen starts without the previous page state.
        if (!isDialogShowing()) {
            // destroyWebView returns at once when nothing is registered, so a first call only
            // creates.
            destroyWebView();
            // If creation fails, webViewId stays null and the missing-wrapper branch below returns
            // the failure.
            createWebView();
        }
        // The start and result events report inputUrl as given; the error events and logs carry
        // the rewritten url.
        String url = inputUrl;
        // The suffix match is case-sensitive, so ".PDF" is not wrapped. PDF links are wrapped in
        // the document viewer URL, since the web view is given a page to render rather than the
        // raw file. The link goes in encoded, so its own query stays its own.
        if (StringsKt.endsWith(url, ".pdf", false)) {
            url = "https://docs.google.com/viewerng/viewer?url=" + Uri.encode(inputUrl) + "&embedded=true";
        } else if (StringsKt.startsWith(url, "//", false)) {
            // A link starting with "//" gets the https scheme; the PDF branch is checked first, so
            // it takes precedence.
            url = "https:" + inputUrl;
        }
        WebViewWrapper webViewWrapper = getWebViewWrapper();
        // Reached when no wrapper is registered under webViewId, for example after createWebView
        // failed.
        if (webViewWrapper == null) {
            String errorMsg = "Failed to load URL in separate fullscreen for fullscreen web view id " + webViewId + ", url: " + url + ". Error: Missing WebView Wrapper";
            Logger.error(this, errorMsg);
            FullscreenAnalyticsReceiverKt.analyticsFullscreenError(this, LogMapper.fromMessage("failedToLoadWelleTixUrl", "Failed to load url because there is no wrapper for fullscreen web view id " + webViewId + ", url: " + url).addExtra(TuplesKt.to("url", url)));

            result = ResultUtils.failure(errorMsg);
            FullscreenAnalyticsReceiverKt.analyticsFullscreenLoadUrlResult(this, inputUrl, result);
            return result;
        }
        try {
            WebView webView = webViewWrapper.getWebView();
            if (webView != null) {
                // The URI constructor throws on malformed input. That lands in the catch below and
                // is returned as a failure.
                URI uri = new URI(url);
                // loadUrlIfSafe's answer alone picks the success or rejection branch below.
                boolean loaded = WebViewExtensions.loadUrlIfSafe(webView, uri.toString());
                // History is cleared whether or not the load was accepted, so back navigation
                // never leads into an earlier page.
                webView.clearHistory();
                if (loaded) {
                    Logger.info(this, "Loaded URL: " + uri + " in separate fullscreen");
                    result = Unit.INSTANCE;
                    FullscreenAnalyticsReceiverKt.analyticsFullscreenLoadUrlResult(this, inputUrl, result);
                    return result;
                } else {
                    // loadUrlIfSafe refused the URL. The rejection is reported with the current
                    // page as context.
                    String errorMsg2 = "Failed to load URL in separate fullscreen for fullscreen web view id " + webViewId + ", url: " + url + ". Error: URL is unsafe";
                    Logger.error(this, errorMsg2);
                    FullscreenAnalyticsReceiverKt.analyticsFullscreenError(this, LogMapper.fromMessage("welleTixRejectedUnsecureUrl", errorMsg2).addExtra(TuplesKt.to("url", url)).addWebViewInfo(webViewWrapper));
                    Object error = ResultUtils.failure(errorMsg2);
                    FullscreenAnalyticsReceiverKt.analyticsFullscreenLoadUrlResult(this, inputUrl, error);
                    return error;
                }
            } else {
                // The wrapper is there but holds no web view; this path sends the result but no
                // separate error event.
                String missingWebViewMsg = errorPrefix + url + " in separate fullscreen. Error: Missing WebView";
                Logger.error(this, missingWebViewMsg);
                Object error2 = ResultUtils.failure(missingWebViewMsg);
                FullscreenAnalyticsReceiverKt.analyticsFullscreenLoadUrlResult(this, inputUrl, error2);
                return error2;
            }
        } catch (Throwable th2) {
            // Any throwable ends here, including the URISyntaxException the URI constructor throws
            // on malformed input; the message names the web view id and the rewritten url.
            String errorStr = ExceptionFormatter.format(th2, new StringBuilder("Failed to load URL in separate fullscreen for fullscreen web view id ").append(webViewId).append(", url: ").append(url).append(". Error: "));
            Logger.error(this, errorStr);
            FullscreenAnalyticsReceiverKt.analyticsFullscreenError(this, LogMapper.fromMessage("failedToLoadWelleTixUrl", errorStr).addExtra(TuplesKt.to("url", url)));
            Object error3 = ResultUtils.failure(errorStr);
            FullscreenAnalyticsReceiverKt.analyticsFullscreenLoadUrlResult(this, inputUrl, error3);
            return error3;
        }
    }


    /**
     * The chrome client's close-window callback routes back to closeWindow, which hides the
     * dialog.
     */
    public final void setupWebViewClients(WebViewWrapper webViewWrapper, WebView webView) {
        // The web view client gets the same wrapper that createWebView registers right after this
        // call.
        webView.setWebViewClient(createWebViewClient(webViewWrapper));
        webView.setWebChromeClient(createChromeClient(new CloseWindowDelegate(this)));
    }

    /**
     * Shows the fullscreen dialog with the given configuration.
     * **/
    public final Object showFullscreen(FullscreenConfiguration fullscreenConfiguration) {
        // Sent before any check, so every call, even a rejected one, reports a start and exactly
        // one result.
        FullscreenAnalyticsReceiverKt.analyticsFullscreenShow(this);

        // Shared exit for every failure path. It logs, wraps the message as a failure and reports
        // it as the show result.
        final class ShowErrorFunction extends Lambda implements Function1 {
            ShowErrorFunction() {
                super(1);
            }

            public final Object showError(String message) {
                Logger.error(SeparateFullscreen.this, message);
                Object error = ResultUtils.failure(message);
                FullscreenAnalyticsReceiverKt.analyticsFullscreenShowResult(SeparateFullscreen.this, error);
                return error;
            }

            @Override
            public Object invoke(Object message) {
                return showError((String) message);
            }
        }
        Function1 showError = new ShowErrorFunction();
        Context parentContext = getParentContext();
        // The parent context is checked first, so a missing context wins over the already-showing
        // check.
        if (parentContext == null) {
            return showError.invoke("Failed to show separate fullscreen. Error: Missing parent context.");
        } else if (!nativeBridge.getMovingFullscreenController().isShowBlocked() && !isDialogShowing()) {
            // The web view must already exist, so loadUrl has to run first; this method never
            // creates one.
            WebViewWrapper fullscreenWebViewWrapper = getWebViewWrapper();
            if (fullscreenWebViewWrapper == null) {
                return showError.invoke("Failed to show separate fullscreen. Error: Missing WebView wrapper");
            }
            WebView webView = fullscreenWebViewWrapper.getWebView();
            if (webView == null) {
                return showError.invoke("Failed to show separate fullscreen. Error: Missing WebView");
            }
            try {
                // The activity is found from the web view, while the layout is built with the
                // parent context checked above.
                Activity activity = ViewExtensions.findActivity(webView);
                if (activity == null) {
                    // Clears any stale dialog and its configurer before failing.
                    setDialog(null);
                    return showError.invoke("Failed to show separate fullscreen for URL: " + webView.getUrl() + ". Error: Couldn't find the activity.");
                }
                int theme = getDialogTheme(fullscreenConfiguration.getBackgroundColor());
                // createDialog also replaces dialogConfigurer, which fills the dialog when the
                // dialog builds its content.
                ThemedDialog dialogHost = createDialog(activity, theme, webView, parentContext, fullscreenConfiguration);
                // showIn is tried only when showNowIn returns false.
                if (!dialogHost.showNowIn(activity, "MovingFullscreen")) {
                    dialogHost.showIn(activity, "MovingFullscreen");
                }
                // The dialog is stored only after it was created without throwing. isDialogShowing
                // then depends on it.
                setDialog(dialogHost);
                Logger.info(this, "Showed separate fullscreen with URL: " + webView.getUrl());

                Object result = Unit.INSTANCE;
                FullscreenAnalyticsReceiverKt.analyticsFullscreenShowResult(this, result);
                return result;
            } catch (Throwable th2) {
                // Errors from the activity lookup, dialog creation and showing end here; dialog
                // keeps its earlier value, since setDialog(dialogHost) has not run.
                String errorMsg = "Failed to show separate fullscreen. Error: " + th2.getMessage();
                // Only this path sends the show-error event with the configuration extras, before
                // the result.
                FullscreenAnalyticsReceiverKt.analyticsFullscreenShowError(this, errorMsg, fullscreenConfiguration);
                return showError.invoke(errorMsg);
            }
        } else {
            // The same text is logged, reported as the rejection and returned as the failure.
            String errorMsg = "Failed to show separate fullscreen. Error: Tried to show while another one is already showing";
            FullscreenAnalyticsReceiverKt.analyticsFullscreenShowRejected(this, errorMsg);
            return showError.invoke("Failed to show separate fullscreen. Error: Tried to show while another one is already showing");
        }
    }

    /**
     * Only the Transparent value selects the transparent style. Darken, null and any unknown value
     * all fall back to the darken style.
     */
    public final int getDialogTheme(String backgroundColor) {
        // For example, "transparent" picks transparentStyle, while "Transparent" with a capital
        // letter falls back to darkenStyle, since the comparison is exact.
        return Intrinsics.areEqual(backgroundColor, FullscreenBackgroundColor.Transparent.value) ? R.style.transparentStyle : Intrinsics.areEqual(backgroundColor, FullscreenBackgroundColor.Darken.value) ? R.style.darkenStyle : R.style.darkenStyle;
    }

    @Override
    public MessageBridge getActionMessenger() {
        // A new bridge is built on each call; nothing is cached.
        DependencyContainer sourceContainer;
        DependencyContainer bridgeContainer;
        // The container is read twice. Each read is null-checked on its own, so either settings
        // argument may be null.
        return new SeparateFullscreenMessageBridge(new SeparateFullscreenActionSource(this, (sourceContainer = getDependencyContainer()) != null ? sourceContainer.getEventListener() : null), (bridgeContainer = getDependencyContainer()) != null ? bridgeContainer.getEventListener() : null);
    }

    /**
     * Null when the container is gone or has no activity holder; createWebView and showFullscreen
     * then fail early.
     */
    public final Context getParentContext() {
        DependencyContainer dependencyContainer = getDependencyContainer();
        if (dependencyContainer != null) {
            ActivityHolder activityHolder = dependencyContainer.getActivityHolder();
            if (activityHolder != null) {
                return activityHolder.getContext();
            }
        }
        return null;
    }

    /**
     * Only forgets the stored dialog and its configurer. No dialog method is called here.
     */
    @Override
    public void cancel() {
        setDialog(null);
    }

    /**
     * Fills the whole container behind the web view. Without the clickable flag it gets no
     * listener, so taps there do nothing here.
     */
    public final View createEmptyView(final Context context, final FullscreenConfiguration fullscreenConfiguration) {
        final View emptyView = new View(context);
        emptyView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Clicks are wired only when the flag is exactly TRUE; null counts as not clickable.
        if (Intrinsics.areEqual(fullscreenConfiguration.isEmptyViewClickable(), Boolean.TRUE)) {
            // The lambda captures the empty view and this configuration when it is created, so
            // later clicks use these values.
            emptyView.setOnClickListener(view -> onEmptyViewClicked(emptyView, this, fullscreenConfiguration, view));
        }
        return emptyView;
    }

    /**
     * Same as cancel: only the stored references are cleared.
     */
    @Override
    public void dismiss() {
        setDialog(null);
    }

    /**
     * A height of -1 equals MATCH_PARENT. Full always fills the parent. Other positions use the
     * configured height truncated to int, or fill the parent when it is null. For example, Bottom
     * with 300.9 gives a height of 300, aligned to the bottom.
     */
    public final RelativeLayout.LayoutParams createLayoutParams(WebView webView, FullscreenConfiguration fullscreenConfiguration) {
        int height;
        if (!Intrinsics.areEqual(fullscreenConfiguration.getPosition(), FullscreenPosition.Full.value)) {
            Float configuredHeight = fullscreenConfiguration.getHeight();
            Integer heightValue;
            if (configuredHeight != null) {
                heightValue = (int) configuredHeight.floatValue();
            } else {
                heightValue = null;
            }
            height = heightValue != null ? heightValue : ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Width always fills the parent; only the height depends on the position.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        String position = fullscreenConfiguration.getPosition();
        if (Intrinsics.areEqual(position, FullscreenPosition.Bottom.value)) {
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else if (Intrinsics.areEqual(position, FullscreenPosition.Top.value)) {
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            // Positions other than Top and Bottom get no alignment rule. Any earlier slide offset
            // is reset so the view sits at rest.
            webView.setTranslationY(0.0f);
        }
        return rlp;
    }

    public final ThemedDialog createDialog(Activity activity, int theme, WebView webView, Context context, FullscreenConfiguration fullscreenConfiguration) {
        // Replaces any previous configurer on every call. The configure step later clears it again.
        dialogConfigurer = new FullscreenDialogConfigurer(webView, this, context, fullscreenConfiguration);
        // This object is the dialog's listener; the configurer is passed as null and set just
        // below, after the cancelable flag.
        ThemedDialog dialog = DialogHostFactory.INSTANCE.create(activity, theme, this, null);
        // Not cancelable, so the back key does not close the dialog and reaches DialogKeyListener
        // instead.
        dialog.setCancelable(false);
        dialog.setConfigurer(dialogConfigurer);
        return dialog;
    }

    /**
     * Pads the container by the system bar insets. Returning CONSUMED stops child views from
     * applying the same insets a second time.
     */
    public static final WindowInsetsCompat applyInsetsPadding(View view, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    public static final void onEmptyViewClicked(View emptyView, SeparateFullscreen separateFullscreen, FullscreenConfiguration fullscreenConfiguration, View view) {
        // Reacts only to clicks on the empty view itself. Passing true slides the web view out,
        // and the end listener then hides the dialog.
        if (view.getId() == emptyView.getId()) {
            separateFullscreen.animateWebView(fullscreenConfiguration.getPosition(), true, fullscreenConfiguration.getHeight());
        }
    }

    // Consumes move events so the web view cannot be scrolled or dragged.
    public static final boolean onWebViewTouch(View view, MotionEvent event) {
        // Returns false for every other action, so taps and other gestures still reach the web
        // view.
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }

    /**
     * Static entry that FullscreenDialogConfigurer.onDialogShow uses with animated false, which
     * gives the slide-in.
     */
    public static final void animateWebViewTo(SeparateFullscreen separateFullscreen, String position, boolean animated, Float height) {
        separateFullscreen.animateWebView(position, animated, height);
    }

    /**
     * Back presses are not handled natively. They are forwarded as a message to the queue.
     */
    public static final void handleBackPress(SeparateFullscreen separateFullscreen) {
        separateFullscreen.sendBackButtonEvent();
    }

    /**
     * FullscreenDialogConfigurer.configure calls this with null to drop the one-shot configurer.
     */
    public static final void setDialogConfigurer(SeparateFullscreen separateFullscreen, DialogConfigurer dialogConfigurer) {
        separateFullscreen.dialogConfigurer = dialogConfigurer;
    }

    /**
     * The new web view is used only if the tracker attaches it. It is then registered, and the
     * registry id becomes webViewId.
     */
    public final void createWebView() {
        // Set to Unit only once the view is registered; null tells the check below to destroy the
        // new view.
        Object result = null;
        Context context = getParentContext();
        // Without a parent context no view is made, and webViewId keeps whatever value it had.
        if (context == null) {
            Logger.error(this, "Missing parent context to create separate fullscreen dialog from");
            return;
        }
        DependencyContainer dependencyContainer = getDependencyContainer();
        KlarnaComponentBridge componentBridge;
        // The integration comes from the container's component bridge. It is null when either is
        // missing, and the view is built anyway.
        KlarnaWebView webView = new KlarnaWebView(context, (dependencyContainer == null || (componentBridge = dependencyContainer.getComponentBridge()) == null) ? null : componentBridge.getIntegration());
        // Passing false as the third argument to the download listener, whose meaning is not shown
        // here.
        webView.setDownloadListener(new WebViewDownloadListener(getDependencyContainer(), webView, false));
        try {
            // The tracker is held in a reference whose get may give null, and then no wrapper is
            // made.
            WebViewTracker webViewTracker = (WebViewTracker) nativeBridge.getWebViewTracker().get();
            if (webViewTracker != null) {
                // The tracker wraps the view under the FULLSCREEN role; a null wrapper means the
                // attach did not happen.
                WebViewWrapper wrapper = WebViewTracker.attachWebView$default(webViewTracker, webView, WebViewRole.FULLSCREEN, null, 4, null);
                if (wrapper != null) {
                    // Clients are set before registration, so the view has them as soon as
                    // getWebViewWrapper can return it.
                    setupWebViewClients(wrapper, webView);
                    // register returns the registry id, which setWebViewWrapper stores as
                    // webViewId alongside a weak reference in the routing state.
                    setWebViewWrapper(wrapper, WebViewRegistry.Companion.getInstance().register(wrapper));
                    result = Unit.INSTANCE;
                }
            }

            // Reached when the tracker is missing or the attach returns no wrapper. No id is
            // stored, so getWebViewWrapper stays null, and the unused web view is destroyed.
            if (result == null) {
                Logger.error(this, "Missing WebView wrapper to create separate fullscreen dialog from");
                webView.destroy();
            }
        } catch (Throwable th2) {
            // Any throwable from attaching or registering is logged and the new view destroyed;
            // nothing is returned to the caller.
            Logger.error(this, "Failed to create separate fullscreen web view. Error: " + th2.getMessage());
            webView.destroy();
        }
    }

    /**
     * Teardown order: disable the wrapper, drop it from the tracker and registry, detach the view
     * from its parent, then destroy it. WebView.destroy should only run on a view already removed
     * from the hierarchy.
     */
    public final void destroyWebView() {
        WebViewWrapper webViewWrapper = getWebViewWrapper();
        if (webViewWrapper == null) {
            return;
        }
        try {
            // Disabled first, so the wrapper is marked before it leaves the tracker and the
            // registry.
            webViewWrapper.setDisabled(true);
            WebViewTracker webViewTracker = (WebViewTracker) nativeBridge.getWebViewTracker().get();
            if (webViewTracker != null) {
                webViewTracker.removeWrapper(webViewWrapper);
            }
            // Unregisters by webViewId, which is still set at this point.
            WebViewRegistry.Companion.getInstance().unregister(webViewId);
            WebView webView = webViewWrapper.getWebView();
            ViewParent parentView = webView != null ? webView.getParent() : null;

            // A web view with no parent, or with a parent that is not a ViewGroup, skips the
            // removal.
            ViewGroup parentGroup;
            if (parentView instanceof ViewGroup) {
                parentGroup = (ViewGroup) parentView;
            } else {
                parentGroup = null;
            }

            if (parentGroup != null) {
                parentGroup.removeView(webView);
            }

            if (webView != null) {
                webView.removeAllViews();
            }

            if (webView != null) {
                webView.destroy();
            }
            // Cleared last, so a repeated call returns early. If any step throws, the id stays set
            // and the wrapper can still be looked up.
            webViewId = null;
        } catch (Throwable th2) {
            // Failures are only logged, so callers such as hideFullscreen and loadUrl carry on and
            // report their own result.
            Logger.error(this, ExceptionFormatter.format(th2, new StringBuilder("Failed to destroy fullscreen web view. Error: ")));
        }
    }

    public final void disableTouchMove(WebView webView) {
        // Installs onWebViewTouch, which swallows only ACTION_MOVE.
        webView.setOnTouchListener(SeparateFullscreen::onWebViewTouch);
    }

    /**
     * The offset defaults to -500 when no height is given, and Top negates it. With animated false
     * the web view slides in from the offset to 0. With animated true it slides from 0 to the
     * offset and is then hidden. For example, Bottom with height 300 slides in from 300 to 0 and
     * out from 0 to 300.
     */
    public final void animateWebView(final String position, final boolean animated, final Float height) {
        try {
            WebViewWrapper webViewWrapper = getWebViewWrapper();
            WebView webView = webViewWrapper != null ? webViewWrapper.getWebView() : null;
            float offset = -500.0F;
            if (height != null) {
                offset = height;
            }
            if (Intrinsics.areEqual(position, FullscreenPosition.Top.value)) {
                // For Top with height 300 the offset becomes -300, above the resting place.
                offset = -offset;
            }

            float startValue = offset;
            float endValue = 0.0F;
            if (animated) {
                // Full has no slide-out. It is hidden at once.
                if (Intrinsics.areEqual(position, FullscreenPosition.Full.value)) {
                    hideFullscreen();
                    return;
                }
                endValue = offset;
                startValue = 0.0F;
            }

            // Only translationY moves; the layout params stay as they are.
            ObjectAnimator animator = ObjectAnimator.ofFloat(webView, "translationY", startValue, endValue);
            // Slide-in and slide-out both take 250 milliseconds.
            animator.setDuration(250L);
            animator.start();
            if (animated) {
                animator.addListener(this.animationEndListener);
            }
        } catch (Throwable th) {
            // Failures are logged and sent as an error event; the method returns nothing.
            String errorMsg = ExceptionFormatter.format(th, new StringBuilder("Failed to animate web view to position ").append(position).append(" in separate fullscreen. Error: "));
            Logger.error(this, errorMsg);
            FullscreenAnalyticsReceiverKt.analyticsFullscreenError(this, LogMapper.fromMessage("failedToAnimateWelleTix", errorMsg));
        }
    }

    /**
     * Clearing the dialog also clears its configurer. Setting a dialog leaves the configurer as it is.
     */
    public final void setDialog(ThemedDialog dialog) {
        this.dialog = dialog;
        if (dialog == null) {
            dialogConfigurer = null;
        }
    }

    public final void setWebViewWrapper(WebViewWrapper webViewWrapper, int id) {
        // The routing state keeps only a weak reference. The registry entry under the id is what
        // getWebViewWrapper reads.
        nativeBridge.getRoutingState().fullscreenWebViewWrapper = new WeakReference<>(webViewWrapper);
        webViewId = id;
    }

    /**
     * The registry answers every call, so each method sees the currently registered wrapper rather
     * than a cached one.
     */
    public final WebViewWrapper getWebViewWrapper() {
        Integer id = webViewId;
        return id != null ? WebViewRegistry.Companion.getInstance().getWebView(id.intValue()) : null;
    }

    /**
     * Null once the container has been collected; the KProperty is only metadata for the delegate.
     */
    public final DependencyContainer getDependencyContainer() {
        return this.dependencyContainerDelegate.getValue(this, delegatedProperties[0]);
    }

    public final void sendBackButtonEvent() {
        // A new random id per press keeps repeated presses apart as separate messages.
        String uuid = RandomUtils.INSTANCE.newUuid().toString();
        String action = "backButtonPressed";
        // Strips the dashes from a random UUID and keeps characters 0 through 6 inclusive as a
        // 7-character message id. For example, "123e4567-e89b-..." gives "123e456".
        String messageId = StringsKt.slice(StringsKt.replace(uuid, "-", "", false), new IntRange(0, 6)).toString();
        String sender = nativeBridge.getTargetName();
        String receiver = "*";
        Map params = MapsKt.emptyMap();
        Message message = new Message(action, sender, receiver, messageId, params, null);
        nativeBridge.sendMessageToQueue(message);
    }

    /**
     * Invoked through CloseWindowDelegate when the web page asks to close its window.
     */
    public final void closeWindow() {
        hideFullscreen();
    }

    /**
     * Both client factories pass the container as it is now, which may already be null.
     */
    public final CloseWindowChromeClient createChromeClient(Function0 onCloseWindowDelegate) {
        return new CloseWindowChromeClient(getDependencyContainer(), onCloseWindowDelegate);
    }

    public final AppWebViewClient createWebViewClient(WebViewWrapper webViewWrapper) {
        return new AppWebViewClient(getDependencyContainer(), webViewWrapper);
    }

    public final RelativeLayout createLayout(Context context, WebView webView, FullscreenConfiguration fullscreenConfiguration) {
        Boolean touchMoveEnabled = fullscreenConfiguration.isTouchMoveEnabled();
        // Touch moves are blocked only when the flag is explicitly false; null leaves them
        // enabled.
        if (touchMoveEnabled != null && touchMoveEnabled == false) {
            this.disableTouchMove(webView);
        }
        // The params are set before the view joins the new container, so addView keeps them.
        webView.setLayoutParams(this.createLayoutParams(webView, fullscreenConfiguration));
        ViewParent parent = webView.getParent();
        ViewGroup parentGroup = null;

        if (parent instanceof ViewGroup) {
            parentGroup = (ViewGroup) parent;
        } else {
            parentGroup = null;
        }

        // A view can have only one parent, and addView below would throw otherwise. Note that this
        // removes every child of the old parent, not only the web view.
        if (parentGroup != null) {
            parentGroup.removeAllViews();
        }

        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A new container is made on each call, so each configure gets its own layout.
        RelativeLayout container = new RelativeLayout(context);
        container.setLayoutParams(containerLayoutParams);
        // The empty view is added first, so the web view draws above it. Clicks outside the web
        // view land on the empty view.
        View emptyView = this.createEmptyView(context, fullscreenConfiguration);
        container.addView(emptyView);
        container.addView(webView);

        // The padding keeps the container's children clear of the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(container, SeparateFullscreen::applyInsetsPadding);

        return container;
    }
}

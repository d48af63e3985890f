/*
 * Opens a URL in a custom tab or, when allowed, in a browser by starting the redirect launcher
 * activity through a result fragment attached to the caller's activity. openCustomTabs finds the
 * activity behind the context, checks the URL against the allow-list and parses it, and picks an
 * intent and destination type. It then verifies that the intent resolves and refuses to launch
 * while a tab is marked open. The fragment calls back onSuccess, onError or onResult, which update
 * the shared customTabOpen flag, emit analytics and forward the call to the listener stored by the
 * latest launch. Errors are logged and reported through a weakly held dependency container.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import com.selviren.mobile.sdk.activity.KlarnaRedirectLauncherActivity;

import analytics.AnalyticsEventType;
import analytics.EventListener;
import di.DependencyContainer;
import analytics.AnalyticsEvent;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import log.Logger;
import app.natives.ActivityResultFragment;
import payload.UrlPayload;
import app.ui.BrowserUtil;
import app.ui.CustomTabsUtil;
import app.ui.IntentUtil;
import app.ui.UrlHandler;
import app.util.WeakReferenceDelegate;
import webview.PropertyFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.reflect.KProperty;

import static logging.LogMapper.fromMessage;
import static logging.LogMapper.toLogEntry;
import static app.util.ObjectUtils.simpleNameOf;

/**
 * Opens custom tabs or a browser for the sandboxed internal browser through {@link KlarnaRedirectLauncherActivity}.
 */
public final class SandboxedBrowserLauncher implements CustomTabsLauncher, ActivityResultFragment.ResultListener {

    /**
     * Held weakly so the launcher does not keep the container alive; reads may yield null after
     * collection.
     */
    public final WeakReferenceDelegate dependencyContainerDelegate;

    /**
     * True from onSuccess until onError or onResult; while it is set, openCustomTabs refuses new
     * launches. The AtomicBoolean gives the launch calls and the callbacks one shared value
     * without locking.
     */
    public AtomicBoolean customTabOpen;

    /**
     * Listener to deliver callbacks from the [SandboxedBrowserLauncher].
     */
    public BrowserResultListener listener;

    /**
     * Creates an instance of [SandboxedBrowserLauncher]
     */
    public SandboxedBrowserLauncher(DependencyContainer dependencyContainer) {
        dependencyContainerDelegate = new WeakReferenceDelegate(dependencyContainer);
        customTabOpen = new AtomicBoolean(false);
    }

    @Override
    public void onError(@Nullable String message) {
        // Clears the open state so that a later openCustomTabs call is not blocked by a launch
        // that failed.
        customTabOpen.set(false);
        // The fallback text is used only for the analytics event; the listener still receives the
        // original message, which may be null.
        String errorMessage = message == null ?
                simpleNameOf(this) +
                        ": Failed to open custom tabs intent with unknown error" : message;
        reportEvent(fromMessage("failedToShowSandboxedInternalBrowser", errorMessage));
        BrowserResultListener browserResultListener = listener;
        if (browserResultListener != null) {
            browserResultListener.onError(message);
        }
    }

    @Override
    public void onSuccess() {
        // From here on, further launches are rejected until the fragment reports a result or an
        // error.
        customTabOpen.set(true);
        reportEvent(toLogEntry(AnalyticsEventType.SANDBOXED_INTERNAL_BROWSER_SHOWN));
        BrowserResultListener browserResultListener = listener;
        if (browserResultListener != null) {
            browserResultListener.onSuccess();
        }
    }

    @Override
    public void onResult(int requestCode, @Nullable Intent result) {
        // Closing the tab ends the open state; requestCode and result are passed to the listener
        // unchanged.
        customTabOpen.set(false);
        reportEvent(toLogEntry(AnalyticsEventType.SANDBOXED_INTERNAL_BROWSER_CLOSED));
        BrowserResultListener browserResultListener = listener;
        if (browserResultListener != null) {
            browserResultListener.onResult(requestCode, result);
        }
    }

    @Override
    public boolean openCustomTabs(
            @NotNull Context context,
            @NotNull String url,
            boolean expectsCallback,
            boolean allowBrowser,
            BrowserResultListener listener
            ) {
        Activity activity = null;
        Context actContext = context;
        // walk down the wrapper chain until an activity is found or the base context no longer changes
        while (!(actContext instanceof Activity) &&
                (actContext instanceof ContextWrapper) &&
                !Intrinsics.areEqual(actContext, (actContext = ((ContextWrapper) actContext).getBaseContext()))) {
        }
        // After the loop, actContext is an Activity, a non-wrapper context, or a wrapper whose
        // base context is itself; only the first case yields an activity.
        if (actContext instanceof Activity) {
            activity = (Activity) actContext;
        }
        if (activity == null) {
            String errorMessage = simpleNameOf(this) + ": Failed to open custom tab. Error: No activity instance found.";
            reportError("failedToShowSandboxedInternalBrowser", errorMessage,url);
            return false;
        }

        // The allow-list check runs before parsing, so a rejected URL is reported under its own
        // event name rather than the generic one.
        if (!UrlHandler.instance.isAllowedUrl(url)) {
            String errorMessage = simpleNameOf(this) + ": Failed to open custom tab. URL \"" + url + "\" is unsafe.";
            reportError("failedToShowSandboxedInternalBrowserUnsecureUrl", errorMessage,url);
            return false;
        }

        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Throwable throwable) {
            String errorMessage = simpleNameOf(this) + ": Failed to open custom tab. Error: " + throwable.getMessage() + ".";
            reportError("failedToShowSandboxedInternalBrowser", errorMessage,url);
            return false;
        }

        // resolveLaunchDestination already reports why nothing could handle the URI, so a null
        // result only needs to return false here.
        Pair<Intent, KlarnaRedirectLauncherActivity.DestinationType> destination = resolveLaunchDestination(context, uri, url, expectsCallback, allowBrowser);
        if(destination == null) {
            return false;
        }

        Intent destIntent = destination.getFirst();
        KlarnaRedirectLauncherActivity.DestinationType destinationType = destination.getSecond();

        // The check uses the custom-tab or browser intent, not the launcher activity intent that
        // is actually started.
        if (IntentUtil.instance.canResolveIntent(activity, destIntent)) {
            if (customTabOpen.get()) {
                String errorMessage = simpleNameOf(this) + ": Failed to open custom tabs intent. " +
                        "Error: custom tab is already open.";
                reportError("failedToShowSandboxedInternalBrowser", errorMessage,url);
                return false;
            }

            try {
                // An exception while attaching the fragment is reported and turns into false. A
                // true result means only that the launch was handed to the fragment, not that the
                // tab is showing.
                launchCustomTab(activity, uri, destinationType, listener);
            }  catch (Throwable err) {
                String errorMessage = simpleNameOf(this) + ": Failed to open custom tabs intent. " +
                        "Error: " + err.getMessage();
                reportError("failedToShowSandboxedInternalBrowser", errorMessage,url);
                return false;
            }

            return true;
        }

        // Reached when no installed activity can handle the chosen destination intent.
        String errorMessage = simpleNameOf(this) + ": Failed to open custom tab. Error: Cannot resolve an activity for the URL: " + url;
        reportError("failedToShowSandboxedInternalBrowser", errorMessage,url);
        return false;
    }

    @Override
    public boolean isTabOpen() {
        return customTabOpen.get();
    }

    public final DependencyContainer getDependencyContainer() {
        return (DependencyContainer) this.dependencyContainerDelegate.getValue(this, dependencyContainerProperties[0]);
    }

    @Nullable
    public final Pair<Intent, KlarnaRedirectLauncherActivity.DestinationType> resolveLaunchDestination(@NotNull Context context, Uri uri,  String url, boolean expectsCallback, boolean allowBrowser) {
        CustomTabsUtil customTabsUtil = CustomTabsUtil.instance;
        // Custom tabs take priority whenever any custom-tabs app exists, even if allowBrowser is
        // true. Example: with expectsCallback true the type is CUSTOM_TAB_PRIVATE; with false it
        // is CUSTOM_TAB.
        if (customTabsUtil.hasCustomTabsApps(context)) {
            Intent intent = customTabsUtil.createCustomTabIntent(uri);
            KlarnaRedirectLauncherActivity.DestinationType destinationType = expectsCallback ?
                    KlarnaRedirectLauncherActivity.DestinationType.CUSTOM_TAB_PRIVATE :
                    KlarnaRedirectLauncherActivity.DestinationType.CUSTOM_TAB;
            return new Pair<Intent, KlarnaRedirectLauncherActivity.DestinationType>(intent, destinationType);
        }

        // A plain browser is used only as a fallback, and only when allowBrowser is set. Example:
        // allowBrowser false with no custom-tabs app gives the "No custom tabs found" error and a
        // null result.
        if (allowBrowser && BrowserUtil.instance.hasBrowsers(context)) {
            Intent intent = BrowserUtil.instance.createViewIntent(uri);
            KlarnaRedirectLauncherActivity.DestinationType destinationType = KlarnaRedirectLauncherActivity.DestinationType.BROWSER;

            return new Pair<Intent, KlarnaRedirectLauncherActivity.DestinationType>(intent, destinationType);
        }

        if(allowBrowser) {
            String errorMessage = simpleNameOf(this) + ": Failed to open custom tab. Error: No custom tabs or browsers found on the device.";
            reportError("failedToShowSandboxedInternalBrowser", errorMessage,url);
        }else {
            String errorMessage = simpleNameOf(this) + ": Failed to open custom tab. Error: No custom tabs found on the device.";
            reportError("failedToShowSandboxedInternalBrowser", errorMessage,url);
        }

        return null;
    }

    /**
     * Helper function for launching the custom tab in [KlarnaRedirectLauncherActivity].
     */
    public final void launchCustomTab(
            Activity activity,
            Uri uri,
            KlarnaRedirectLauncherActivity.DestinationType destinationType,
            BrowserResultListener listener
    ) {
        // Overwritten on each launch, so every fragment callback reaches the listener of the most
        // recent caller.
        this.listener = listener;

        // A new fragment is created for each launch, and this launcher is its result listener; the
        // onSuccess, onError and onResult callbacks above come from it.
        ActivityResultFragment activityResultFragment = ActivityResultFragment.Factory.newInstance();
        Intent intent = new Intent(activity, KlarnaRedirectLauncherActivity.class);
        // Only the destination type and the URI travel in the extras; the intent built in
        // resolveLaunchDestination serves solely for the resolvability check.
        intent.putExtra("msdk_redirect_launcher_destination_type", destinationType);
        intent.putExtra("msdk_redirect_launcher_uri", uri);
        activityResultFragment.setIntent(intent);
        activityResultFragment.setListener(this);
        activityResultFragment.attachTo(activity);
    }

    /**
     * Logs the message, then sends the named event with the URL attached as a payload.
     */
    public final void reportError(String eventName, String errorMessage, String url) {
        Logger.error(this, errorMessage);
        reportEvent(fromMessage(eventName, errorMessage).addPayload(new UrlPayload(url)));
    }

    /**
     * The event is dropped without notice if the container has been collected or has no event
     * listener.
     */
    public final void reportEvent(AnalyticsEvent.Builder event) {
        EventListener eventListener;
        DependencyContainer dependencyContainer = getDependencyContainer();
        if (dependencyContainer != null && (eventListener = dependencyContainer.getEventListener()) != null) {
            eventListener.onEvent(event);
        }
    }

    public static final KProperty[] dependencyContainerProperties;

    static {
        // Single descriptor for the dependencyContainer property, passed to the weak delegate on
        // each read.
        dependencyContainerProperties = new KProperty[]{
                PropertyFactory.property(
                        SandboxedBrowserLauncher.class,
                        "dependencyContainer",
                        "getDependencyContainer()Ldi/DependencyContainer;",
                        0
                )
        };
    }
}

/*
 * Opens a page's URL in a Custom Tab and reports each attempt to analytics. getActionMessenger
 * wires a new messenger and handler back to this controller, and the handler calls
 * showSandboxedInternalBrowser. That method checks in turn that the URL is allowed, that an
 * Activity is available and that some installed app can open Custom Tabs. Only then does it ask
 * the container's launcher to open the URL. Services come from a weakly held DependencyContainer
 * that is read again at each step, so any of them may vanish midway. Each call sends a called
 * event first and a result event last, with a failure event between them when a check fails.
 */
package sandboxedbrowser;

import android.app.Activity;

import analytics.EventListener;
import analytics.AnalyticsEventType;

import app.action.MessageBridge;

import host.ActivityHolder;

import app.browser.CustomTabsLauncher;

import di.DependencyContainer;

import registration.Registrable;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import log.Logger;

import app.ui.CustomTabsUtil;
import app.ui.UrlHandler;

import app.util.ResultUtils;
import app.util.WeakReferenceDelegate;

import app.webresource.ResultPayload;

import analytics.AnalyticsEvent;

import kotlin.reflect.KProperty;

import logging.LogMapper;

import payload.UrlPayload;

import webview.PropertyFactory;

/**
 * Opens web pages in a sandboxed browser using Custom Tabs and reports the outcome to analytics.
 */
public final class SandboxedBrowserController implements Registrable {
    /**
     * The weak-reference delegate reads through this descriptor array; index 0 must stay paired
     * with the dependencyContainer getter.
     */
    public static final KProperty[] delegatedProperties = {PropertyFactory.property(SandboxedBrowserController.class, "dependencyContainer",
            "getDependencyContainer()Ldi/DependencyContainer;", 0)};
    /**
     * Set once in the constructor and read only through getDependencyContainer.
     */
    public final WeakReferenceDelegate containerDelegate;

    public SandboxedBrowserController(DependencyContainer dependencyContainer) {
        // The container is held only weakly, so getDependencyContainer can return null once it is
        // collected, and every caller below checks for that.
        containerDelegate = new WeakReferenceDelegate(dependencyContainer);
    }

    public final DependencyContainer getDependencyContainer() {
        return (DependencyContainer) containerDelegate.getValue(this, delegatedProperties[0]);
    }

    /**
     * Each call builds a fresh messenger and handler pair pointing back at this controller, so two
     * calls give two separate messengers.
     */
    @Override
    public MessageBridge getActionMessenger() {
        DependencyContainer handlerContainer;
        DependencyContainer messengerContainer;
        // Each argument reads the container on its own, and a logger of null is passed whenever
        // the container is gone at that moment.
        return new SandboxedBrowserActionMessenger(
                new SandboxedBrowserActionHandler(this, (handlerContainer = getDependencyContainer()) != null ? handlerContainer.getEventListener() : null),
                (messengerContainer = getDependencyContainer()) != null ? messengerContainer.getEventListener() : null);
    }

    public final void reportShowCalled(String url) {
        // new UrlPayload(url) leaves both optional fields null, so this event's payload maps only
        // the url key.
        sendAnalyticsEvent(LogMapper.toLogEntry(AnalyticsEventType.SANDBOX_BROWSER_SHOW_CALLED).addPayload(new UrlPayload(url)));
    }

    public final void reportShowFailed(String event, String message, String url) {
        // event and message go to LogMapper.fromMessage the same way AssetPersistence.save reports
        // its key. The callers here pass failedToShowSandboxedInternalBrowserUnsecureUrl for a
        // rejected URL and failedToShowSandboxedInternalBrowser for every other failure.
        sendAnalyticsEvent(LogMapper.fromMessage(event, message).addPayload(new UrlPayload(url)));
    }

    public final void reportShowResult(String url, boolean success) {
        // Adds a ResultPayload for the outcome beside the URL payload, so a result event carries
        // both.
        sendAnalyticsEvent(LogMapper.toLogEntry(AnalyticsEventType.SANDBOX_BROWSER_SHOW_RESULT).addPayload(new UrlPayload(url)).addPayload(new ResultPayload(success)));
    }

    /**
     * When the container or its logger is absent, the event is dropped without any error.
     */
    public final void sendAnalyticsEvent(AnalyticsEvent.Builder event) {
        DependencyContainer container = getDependencyContainer();
        if (container != null) {
            EventListener analyticsLogger = container.getEventListener();
            if (analyticsLogger != null) {
                analyticsLogger.onEvent(event);
            }
        }
    }

    /**
     * Shows the given URL in Custom Tabs.
     *
     * @param url URL of the web page.
     * @return a success result, or a failure result carrying the error message
     */
    public final Object showSandboxedInternalBrowser(String url) {
        // A null url throws here, before any event is sent.
        Intrinsics.checkNotNullParameter(url, "url");
        // The call is reported before validation, so rejected URLs still produce a "called" event.
        reportShowCalled(url);
        // Every failure branch below runs the same steps in order: log the error, report it under
        // its own event name, build a failure result, then report that result.
        if (!UrlHandler.instance.isAllowedUrl(url)) {
            String errorMessage = "URL is unsafe.";
            Logger.error(this, errorMessage);
            // For example, a URL that isAllowedUrl rejects produces the called event, then
            // failedToShowSandboxedInternalBrowserUnsecureUrl, then a result event with false, and
            // the page gets the message "URL is unsafe.".
            reportShowFailed("failedToShowSandboxedInternalBrowserUnsecureUrl", errorMessage, url);
            Object result = ResultUtils.failure(errorMessage);
            reportShowResult(url, ResultUtils.isSuccess(result));
            return result;
        }
        DependencyContainer container = getDependencyContainer();
        ActivityHolder activityHolder;
        Activity activity;
        // A missing container or a missing holder ends in the same branch as a missing Activity.
        if (container != null && (activityHolder = container.getActivityHolder()) != null) {
            activity = activityHolder.getActivity();
        } else {
            activity = null;
        }
        if (activity == null) {
            String errorMessage = "Failed to find an Activity to open custom tabs.";
            Logger.error(this, errorMessage);
            reportShowFailed("failedToShowSandboxedInternalBrowser", errorMessage, url);
            Object result = ResultUtils.failure(errorMessage);
            reportShowResult(url, ResultUtils.isSuccess(result));
            return result;
        }
        // This is checked before launching, so a device with no app that can open Custom Tabs gets
        // its own failure message instead of a launch attempt.
        if (!CustomTabsUtil.instance.hasCustomTabsApps(activity)) {
            String errorMessage = "Found no package that can open custom tabs.";
            Logger.error(this, errorMessage);
            reportShowFailed("failedToShowSandboxedInternalBrowser", errorMessage, url);
            Object result = ResultUtils.failure(errorMessage);
            reportShowResult(url, ResultUtils.isSuccess(result));
            return result;
        }
        // The container is read again rather than reused, so the launcher comes from whatever the
        // weak reference holds now.
        DependencyContainer launcherContainer = getDependencyContainer();
        if (launcherContainer != null) {
            CustomTabsLauncher customTabsLauncher = launcherContainer.getCustomTabsLauncher();
            // When the container or the launcher is null, no launch is attempted and the method
            // still returns success.
            if (customTabsLauncher != null && !customTabsLauncher.openCustomTabs(activity, url, false, false, null)) {
                String errorMessage = "Failed to open custom tabs.";
                Logger.error(this, errorMessage);
                reportShowFailed("failedToShowSandboxedInternalBrowser", errorMessage, url);
                Object result = ResultUtils.failure(errorMessage);
                reportShowResult(url, ResultUtils.isSuccess(result));
                return result;
            }
        }
        reportShowResult(url, true);
        // Returning Unit gives the messenger's sendResponse no exception to find, so the page
        // receives {success: "true"}.
        return Unit.INSTANCE;
    }
}

/*
 * Runs an authentication browser session. openAuthenticationBrowser records a start event, refuses
 * a second session and checks the URL against configured or built-in patterns. It then finds the
 * current Activity and asks the CustomTabsLauncher to open the URL. CustomTabCallback turns the
 * tab's activity result into a Redirected or Failure value and passes it to the caller's callback.
 * Each step reads its dependencies again from the container, and all analytics go through
 * sendMessage. getActionMessenger builds the messenger and handler that bring web requests into
 * this class.
 */
package authenticationbrowser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.action.MessageBridge;
import analytics.AnalyticsEventType;
import analytics.EventListener;
import kotlin.collections.CollectionsKt;
import com.selviren.mobile.sdk.activity.ExceptionFormatter;
import app.util.ResultUtils;
import app.util.WeakReferenceDelegate;
import config.ConfigManager;
import app.browser.BrowserResultListener;
import app.browser.CustomTabsLauncher;
import analytics.AnalyticsEvent;
import registration.Registrable;
import config.model.AuthenticationBrowserFeature;
import config.model.FeatureToggles;
import host.ActivityHolder;
import di.DependencyContainer;
import kotlin.jvm.internal.Intrinsics;
import log.Logger;
import config.model.ConfigFile;
import config.model.Configuration;
import payload.UrlPayload;
import webview.PropertyFactory;
import results.AuthenticationBrowserResult;
import kotlin.Unit;
import app.messaging.FeatureSupport;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import logging.LogMapper;
import app.ui.IntentUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

/**
 * Opens a whitelisted URL in custom tabs and reports each outcome through the result callback and
 * analytics. The dependency container is held only through a weak-reference delegate, so every
 * read can yield null and is repeated at each use.
 */
public final class AuthenticationBrowserController implements Registrable {
    /**
     * Metadata passed to the delegate's getValue; index 0 must stay the dependencyContainer entry.
     */
    public static final KProperty[] properties = {PropertyFactory.property(AuthenticationBrowserController.class,
            "dependencyContainer",
            "getDependencyContainer()Ldi/DependencyContainer;", 0)};

    /**
     * Read through getDependencyContainer with properties[0], so this controller never keeps the
     * container alive.
     */
    public final WeakReferenceDelegate dependencyContainerDelegate;
    /**
     * Each entry is tried as a case-insensitive regular expression that has to match the whole
     * URL.
     */
    public final List whitelistedUrlPatterns;

    public AuthenticationBrowserController(DependencyContainer dependencyContainerRef) {
        dependencyContainerDelegate = new WeakReferenceDelegate(dependencyContainerRef);
        // Default patterns used when the configuration provides none
        whitelistedUrlPatterns = CollectionsKt.listOf(new String[]{
                "^https://(([a-zA-Z0-9-]+\\.)+)?payments\\.example((\\/|\\?).*)?$",
                "^https://(([a-zA-Z0-9-]+\\.)+)?paymentscdn\\.example((\\/|\\?).*)?$"
        });
    }

    // Accessors used by the nested callback
    public static final void reportAuthenticationErrorStatic(AuthenticationBrowserController controller, String code,
            String message, String targetUrl) {
        // Both static helpers only forward to the instance methods, so errors and events from the
        // tab carry the same URL payload as the controller's own.
        controller.reportAuthenticationError(code, message, targetUrl);
    }

    public static final void trackEventStatic(AuthenticationBrowserController controller, AnalyticsEventType eventType,
            String targetUrl) {
        controller.trackEvent(eventType, targetUrl);
    }

    public final DependencyContainer getDependencyContainer() {
        return (DependencyContainer) dependencyContainerDelegate.getValue(this, properties[0]);
    }

    /**
     * Each call creates a new messenger and handler pair, both tied to this controller.
     */
    @Override
    public MessageBridge getActionMessenger() {
        DependencyContainer handlerContainer;
        DependencyContainer messengerContainer;
        // The analytics logger is looked up once for each object; either lookup may be null.
        return new AuthenticationBrowserActionMessenger(
                new AuthenticationBrowserActionHandler(this,
                        (handlerContainer = getDependencyContainer()) != null ? handlerContainer.getEventListener() : null),
                (messengerContainer = getDependencyContainer()) != null ? messengerContainer.getEventListener() : null);
    }

    public final UrlPayload buildRequest(String url) {
        // The payload holds the URL, whether the feature is enabled and the redirect URI; the last
        // two are read when the payload is built.
        return UrlPayload.Companion.create(url, FeatureSupport.INSTANCE.isAuthenticationBrowserEnabled(),
                IntentUtil.instance.getRedirectUri());
    }

    /**
     * Logs locally, then sends an analytics event that carries the code, the message and a payload
     * built from the target URL.
     */
    public final void reportAuthenticationError(String code, String message, String targetUrl) {
        // Logging comes first, so the local log has the error even when sendMessage drops the
        // analytics event.
        Logger.error(this, message);
        sendMessage(LogMapper.fromMessage(code, message).addPayload(buildRequest(targetUrl)));
    }

    public final void trackEvent(AnalyticsEventType eventType, String targetUrl) {
        sendMessage(LogMapper.toLogEntry(eventType).addPayload(buildRequest(targetUrl)));
    }

    /**
     * The event is dropped without notice when the container or its analytics logger is gone.
     */
    public final void sendMessage(AnalyticsEvent.Builder log) {
        DependencyContainer container = getDependencyContainer();
        if (container != null) {
            EventListener analytics = container.getEventListener();
            if (analytics != null) {
                analytics.onEvent(log);
            }
        }
    }

    /**
     * Any null link in the config chain falls back to the built-in patterns. A configured empty
     * list is not null, so it is used as is and every URL is rejected. Patterns are
     * case-insensitive and must match the whole URL.
     */
    public final boolean isUrlWhitelisted(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        // The container is read once here. Every link after it may also be null, and any null ends
        // the chain.
        DependencyContainer container = getDependencyContainer();
        ConfigManager configManager;
        ConfigFile configFile;
        Configuration configShared;
        FeatureToggles configFeatures;
        AuthenticationBrowserFeature configAuthenticationBrowser;
        List list;
        // For example, a config file without feature toggles stops the chain at configFeatures,
        // and the two built-in patterns are used.
        if (container == null || (configManager = container.getConfigManager()) == null
                || (configFile = configManager.getConfiguration()) == null
                || (configShared = configFile.getConfiguration()) == null
                || (configFeatures = configShared.getFeatureToggles()) == null
                || (configAuthenticationBrowser = configFeatures.getAuthenticationBrowserFeature()) == null
                || (list = configAuthenticationBrowser.getWhitelistedUrls()) == null) {
            list = whitelistedUrlPatterns;
        }
        boolean isCollection = list instanceof Collection;
        boolean whitelisted = false;
        // An empty list skips the loop and returns false.
        if (!isCollection || !list.isEmpty()) {
            Iterator iterator = list.iterator();
            boolean matches;
            // Stops at the first matching pattern with true; returns false once the patterns run
            // out.
            do {
                if (!iterator.hasNext()) {
                    return whitelisted;
                }
                String pattern = (String) iterator.next();
                try {
                    // Each pattern is compiled again on every call. A pattern that fails to
                    // compile throws here, and the catch counts it as a non-match, so the
                    // remaining patterns are still tried.
                    matches = new Regex(pattern, RegexOption.IGNORE_CASE).matches(url);
                } catch (Throwable thr) {
                    // The failing pattern and the error text are logged, so a bad config entry can
                    // be found without ending the check.
                    Logger.error(this,
                            ExceptionFormatter.format(thr,
                                    new StringBuilder("Failed to parse regex: ").append(pattern).append(". Error: ")));
                    matches = false;
                }
            } while (!matches);
            // Reached only when the loop ended on a match.
            whitelisted = true;
        }
        return whitelisted;
    }

    /**
     * Checks run in this order: session in progress, whitelist, Activity, launch. Each failure
     * invokes resultCallback once and also returns a failure Result. On success the callback is
     * invoked later by CustomTabCallback.
     */
    public final Object openAuthenticationBrowser(String targetUrl, boolean launchOption, Function1 resultCallback) {
        Intrinsics.checkNotNullParameter(targetUrl, "url");
        Intrinsics.checkNotNullParameter(resultCallback, "onResult");
        // Add an analytics event
        trackEvent(AnalyticsEventType.AUTHENTICATION_BROWSER_START, targetUrl);
        DependencyContainer container = getDependencyContainer();
        if (container != null) {
            // A missing container or launcher skips this check, and the request goes on to the
            // whitelist.
            CustomTabsLauncher launcher = container.getCustomTabsLauncher();
            // A second request is refused with ALREADY_IN_PROGRESS rather than FAILED, and the
            // running session keeps its own callback.
            if (launcher != null && launcher.isTabOpen()) {
                trackEvent(AnalyticsEventType.AUTHENTICATION_BROWSER_ALREADY_IN_PROGRESS, targetUrl);
                resultCallback.invoke(new AuthenticationBrowserResult.Failure(
                        AuthenticationBrowserReason.ALREADY_IN_PROGRESS,
                        "Authentication browser is already in progress."));
                return ResultUtils.failure("Authentication browser is already in progress.");
            }
        }

        // The whitelist is checked after the in-progress test, so a second request for a URL that
        // is not whitelisted is answered with ALREADY_IN_PROGRESS.
        if (!isUrlWhitelisted(targetUrl)) {
            reportAuthenticationError("belmeVoUrlNotWhitelistedError", "URL is not whitelisted.",
                    targetUrl);
            resultCallback.invoke(new AuthenticationBrowserResult.Failure(AuthenticationBrowserReason.FAILED,
                    "URL is not whitelisted."));
            return ResultUtils.failure("URL is not whitelisted.");
        }

        DependencyContainer activityContainer = getDependencyContainer();
        ActivityHolder activityHolder;
        Activity activity;
        // A missing container, holder or Activity all lead to the same error below.
        if (activityContainer != null && (activityHolder = activityContainer.getActivityHolder()) != null) {
            activity = activityHolder.getActivity();
        } else {
            activity = null;
        }
        if (activity == null) {
            reportAuthenticationError("belmeVoFoundNoActivityError",
                    "Failed to find an Activity to open custom tabs.", targetUrl);
            resultCallback.invoke(new AuthenticationBrowserResult.Failure(AuthenticationBrowserReason.FAILED,
                    "Failed to find an Activity to open custom tabs."));
            return ResultUtils.failure("Failed to find an Activity to open custom tabs.");
        }
        // The container is read again, so a container collected since the Activity lookup is seen
        // here.
        DependencyContainer launcherContainer = getDependencyContainer();
        if (launcherContainer != null) {
            CustomTabsLauncher launcher = launcherContainer.getCustomTabsLauncher();
            // The CustomTabCallback passed here delivers the final result once the tab reports
            // back.
            if (launcher != null && !launcher.openCustomTabs(activity, targetUrl, launchOption, false,
                    new CustomTabCallback(targetUrl, resultCallback))) {
                // A false return from openCustomTabs means the tab did not start, so the failure
                // is reported and returned here.
                reportAuthenticationError("belmeVoFailedToOpenCustomTabError",
                        "Failed to open custom tabs.", targetUrl);
                resultCallback.invoke(new AuthenticationBrowserResult.Failure(AuthenticationBrowserReason.FAILED,
                        "Failed to open custom tabs."));
                return ResultUtils.failure("Failed to open custom tabs.");
            }
        }

        // Success only means the tab was launched; the actual outcome arrives through
        // resultCallback.
        return Unit.INSTANCE;
    }

    /**
     * Turns launcher callbacks into AuthenticationBrowserResult values for the caller's callback.
     */
    public final class CustomTabCallback implements BrowserResultListener {
        /**
         * Stored so that every error and event from this session names the URL that was opened.
         */
        public final String targetUrl;
        public final Function1 resultCallback;

        public CustomTabCallback(String targetUrl, Function1 resultCallback) {
            Intrinsics.checkNotNullParameter(targetUrl, "url");
            Intrinsics.checkNotNullParameter(resultCallback, "onResult");
            this.targetUrl = targetUrl;
            this.resultCallback = resultCallback;
        }

        @Override
        public void onError(String failure) {
            // A null error text is replaced, so both the event and the Failure always carry a
            // message.
            if (failure == null) {
                failure = "Authentication failed with an unknown error.";
            }
            AuthenticationBrowserController.reportAuthenticationErrorStatic(AuthenticationBrowserController.this,
                    "belmeVoActivityStartFailureError", failure, this.targetUrl);
            this.resultCallback.invoke(new AuthenticationBrowserResult.Failure(AuthenticationBrowserReason.FAILED,
                    failure));
        }

        /**
         * A successful launch sends nothing; the result comes later through onResult.
         */
        @Override
        public void onSuccess() {
        }

        @Override
        public void onResult(int resultCode, Intent intent) {
            Uri url = null;
            // With RESULT_OK and data ?code=1 the result is Redirected. With RESULT_CANCELED it is
            // USER_CANCELED with no message. Any other code, such as 5, gives FAILED with a
            // message ending in 5.
            if (resultCode != Activity.RESULT_OK) {
                if (resultCode != Activity.RESULT_CANCELED) {
                    // The code is put into the message so that the log shows which result came
                    // back.
                    String message = "Authentication failed with an unexpected activity result: " + resultCode;
                    AuthenticationBrowserController.reportAuthenticationErrorStatic(
                            AuthenticationBrowserController.this, "belmeVoActivityResultError", message,
                            this.targetUrl);
                    this.resultCallback.invoke(new AuthenticationBrowserResult.Failure(
                            AuthenticationBrowserReason.FAILED, message));
                    return;
                }
                // A cancel invokes the callback with USER_CANCELED first, then records the
                // analytics event.
                this.resultCallback.invoke(new AuthenticationBrowserResult.Failure(
                        AuthenticationBrowserReason.USER_CANCELED, null));
                AuthenticationBrowserController.trackEventStatic(AuthenticationBrowserController.this,
                        AnalyticsEventType.AUTHENTICATION_BROWSER_USER_CANCELLED, this.targetUrl);
                return;
            }
            // RESULT_OK only succeeds with a data URI. A missing Intent and a missing URI are
            // reported under separate error names.
            if (intent != null) {
                url = intent.getData();
            }
            if (url != null) {
                onRedirected(url);
                return;
            }
            String errorName;
            String errorMessage;
            // The data URI is null at this point, so either the Intent was missing or it carried
            // no data.
            if (intent == null) {
                errorName = "belmeVoMissingIntentError";
                errorMessage = "Response Intent is null.";
            } else {
                errorName = "belmeVoMissingUrlError";
                errorMessage = "Redirect URL is missing.";
            }
            AuthenticationBrowserController.reportAuthenticationErrorStatic(AuthenticationBrowserController.this,
                    errorName, errorMessage, this.targetUrl);
            this.resultCallback.invoke(new AuthenticationBrowserResult.Failure(AuthenticationBrowserReason.FAILED,
                    errorMessage));
        }

        /**
         * Only a RESULT_OK result that carries a data URI reaches this method.
         */
        public final void onRedirected(Uri uri) {
            // The callback is invoked before the analytics event is sent.
            this.resultCallback.invoke(new AuthenticationBrowserResult.Redirected(uri));
            AuthenticationBrowserController.trackEventStatic(AuthenticationBrowserController.this,
                    AnalyticsEventType.AUTHENTICATION_BROWSER_REDIRECTED, this.targetUrl);
        }
    }
}

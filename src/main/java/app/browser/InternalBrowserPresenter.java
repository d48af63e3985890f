package app.browser;

import android.app.Activity;

import host.ActivityHolder;

import analytics.AnalyticsEventType;
import analytics.EventListener;

import analytics.AnalyticsEvent;

import app.action.MessageBridge;
import app.browser.model.CloseInternalBrowserResponse;
import app.browser.model.CloseSource;
import app.internalbrowser.InternalBrowserActionMessenger;
import app.internalbrowser.InternalBrowserHandler;
import app.ui.UrlHandler;
import app.webresource.ResultPayload;
import app.webresource.CloseReasonPayload;

import kotlin.Result;
import kotlin.Unit;

import browser.BrowserFragmentLauncher;

import com.selviren.mobile.sdk.activity.ExceptionFormatter;

import di.DependencyContainer;

import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

import registration.Registrable;

import log.Logger;

import logging.LogMapper;

import payload.UrlPayload;

import kotlin.jvm.internal.Intrinsics;

import app.util.ResultUtils;
import app.util.WeakReferenceDelegate;

import webview.PropertyFactory;

/**
 * Opens and closes the internal browser and reports its close events
 * to the callback given when it was opened.
 */
public final class InternalBrowserPresenter implements BrowserEventHandler, Registrable  {

    /**
     * Replaced by every openBrowser call, even one that is then rejected; handleAction clears it
     * after a close action is delivered.
     */
    public Function2<? super Result<CloseInternalBrowserResponse>, ? super CloseSource, Unit> onCloseCallback;
    /**
     * Non-null means open, see isOpen. Assigned only after the URL check passes; a failed launch
     * restores the previous value, and the BROWSER_CLOSED action sets it back to null.
     */
    public String activeSource;
    public final WeakReferenceDelegate container;
    public final InternalBrowserObservable broadcastManager;

    public InternalBrowserPresenter(DependencyContainer dependencyContainer) {
        // The container can be gone later, so every getDependencyContainer result is null-checked
        // before use.
        this.container = new WeakReferenceDelegate(dependencyContainer);
        this.broadcastManager = InternalBrowserObservable.Companion.getInstance();
    }

    /**
     * Bit 8 set means showToolbar was omitted and becomes false; e.g. mask 8 ignores the passed
     * value, mask 0 keeps it. marker is not read.
     */
    public static Object openBrowserDefault(InternalBrowserPresenter presenter, String url, String hideOnUrl, String source,
            boolean showToolbar, Function2 callback, int mask, Object marker) {
        return presenter.openBrowser(url, hideOnUrl, source, (mask & 8) != 0 ? false : showToolbar, callback);
    }

    /**
     * Closes the internal browser if it was opened by the given source.
     *
     * @param source The String representing the source of the closure.
     *
     * @return Result<Unit> indicating the success or failure of the closure.
     */
    public final Object closeBrowser(String source) {
        Intrinsics.checkNotNullParameter(source, "source");
        // The call event is sent before the source check, so rejected closes are still recorded.
        this.sendEvent(LogMapper.toLogEntry(AnalyticsEventType.INTERNAL_BROWSER_CLOSE_WITH_REASON_CALLED));
        // Success here only means the force-close broadcast went out; the actual close reaches the
        // callback later through handleAction.
        if (Intrinsics.areEqual(this.activeSource, source)) {
            this.broadcastManager.broadcast("com.selviren.checkout.browser_FORCE_CLOSE", null);
            return Unit.INSTANCE;
        } else {
            // On a source mismatch the callback receives the failure with CloseSource.SOURCE and
            // the same failure is also returned. The callback is kept.
            Function2<? super Result<CloseInternalBrowserResponse>, ? super CloseSource, Unit> closeCallback = this.onCloseCallback;
            if (closeCallback != null) {
                String errorMessage = "Failed to close the internal browser because of wrong source. Expected source: " + this.activeSource + ". Received source: " + source;
                Object result = ResultUtils.failure(errorMessage);
                closeCallback.invoke((Result<CloseInternalBrowserResponse>) ResultUtils.box(result), CloseSource.SOURCE);
                return ResultUtils.failure(errorMessage);
            } else {
                // Without a callback the mismatch is only logged and returned as a failure.
                Logger.error(this, "Can't send the internal browser close response because onCloseInternalBrowser callback is null.");
                return ResultUtils.failure("Can't send the internal browser close response because onCloseInternalBrowser callback is null.");
            }
        }
    }

    /**
     * Opens the internal browser with the specified URL and source.
     *
     * @param url The String representing the URL to open in the browser.
     * @param hideOnUrl The String representing the URL to hide the browser on.
     * @param source The String representing the source of the open request.
     * @param showToolbar Whether the browser shows its address bar.
     * @param callback A callback function to be executed upon the closure of the browser.
     *
     * @return Result<Unit> indicating the success or failure of the opening.
     */
    public final Object openBrowser(
            String url,
            String hideOnUrl,
            String source,
            boolean showToolbar,
            Function2<? super Result<CloseInternalBrowserResponse>, ? super CloseSource, Unit> callback)
    {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(source, "source");
        this.sendEvent(LogMapper.toLogEntry(AnalyticsEventType.INTERNAL_BROWSER_OPEN_CALLED).addPayload(new UrlPayload(url)));
        // Stored before any check, so a rejected request still replaces the callback of the
        // browser already showing.
        this.onCloseCallback = callback;
        // While open, a request from the same source is allowed to continue and relaunch; a
        // different source is refused without touching activeSource.
        if (isOpen()) {
            this.sendEvent(LogMapper.fromMessage("internalBrowserTryingToOpenTwice", "Tried to show the internal browser while another one is already showing. Previous source: " + this.activeSource + ". New source: " + source).addPayload(new UrlPayload(url)));
            if (!Intrinsics.areEqual(this.activeSource, source)) {
                return ResultUtils.failure("Tried to show the internal browser with the wrong source. Expected source: " + this.activeSource + ". Received source: " + source);
            }
        }
        // Runs before activeSource is assigned, so an unsafe URL leaves the presenter's state
        // unchanged.
        if (!UrlHandler.instance.isAllowedUrl(url)) {
            String errorMessage = "Failed to show the internal browser. URL " + url + " is unsafe.";
            this.sendEvent(LogMapper.fromMessage("internalBrowserRejectedUnsecureUrl", errorMessage).addPayload(new UrlPayload(url)));
            return ResultUtils.failure(errorMessage);
        }
        String previousSource = this.activeSource;
        this.activeSource = source;
        Object result;
        // Any Throwable from attaching or launching becomes a failure result instead of
        // propagating to the caller.
        try {
            this.broadcastManager.attach(this);
            DependencyContainer dependencyContainer = this.getDependencyContainer();
            ActivityHolder activityHolder;
            Activity resolvedActivity = null;
            if (dependencyContainer != null && (activityHolder = dependencyContainer.getActivityHolder()) != null) {
                resolvedActivity = activityHolder.getActivity();
            }
            // Without a resumed activity from the container nothing is launched and a failure is
            // returned.
            if (resolvedActivity != null) {
                BrowserFragmentLauncher.openBrowserWithDefaults(BrowserFragmentLauncher.instance,
                        resolvedActivity,
                        getDependencyContainer(),
                        url,
                        hideOnUrl,
                        !showToolbar,
                        null,
                        null,
                        null, 224, null);

                result = Unit.INSTANCE;
            } else {
                String msg = "Failed to show the internal browser. Error: Missing activity.";
                Logger.error(this, msg);

                this.sendEvent(LogMapper.fromMessage("internalBrowserFailedToOpen", msg));
                this.activeSource = previousSource;
                result = ResultUtils.failure(msg);
            }
        } catch (Throwable error) {
            String message = ExceptionFormatter.format(error, new StringBuilder("Failed to show the internal browser.\nError: "));
            Logger.error(this, message);

            this.sendEvent(LogMapper.fromMessage("internalBrowserFailedToOpen", message));
            this.activeSource = previousSource;
            result = ResultUtils.failure(message);
        }
        // Sent for every outcome after the URL check, carrying whether the open succeeded; the
        // earlier returns skip it.
        this.sendEvent(LogMapper.toLogEntry(AnalyticsEventType.INTERNAL_BROWSER_OPEN_RESULT)
                .addPayload(new UrlPayload(url))
                .addPayload(new ResultPayload(ResultUtils.isSuccess(result))));
        return result;
    }

    /**
     * Creates the message bridge that handles action messages for the internal browser.
     *
     * @return the message bridge of the internal browser
     */
    @Override
    public MessageBridge getActionMessenger() {
        DependencyContainer handlerContainer;
        DependencyContainer messengerContainer;
        // Builds a new messenger and handler on each call; the event listener is looked up twice
        // and either lookup may yield null.
        return new InternalBrowserActionMessenger(
                new InternalBrowserHandler(this, (handlerContainer = getDependencyContainer()) != null ? handlerContainer.getEventListener() : null),
                (messengerContainer = getDependencyContainer()) != null ? messengerContainer.getEventListener() : null);
    }

    /**
     * Called when an action message is received from the target application.
     * Will send a message to the host as a response related to sent action message.
     *
     * @param action The name of the action message received ("hideOnUrl" or "com.selviren.checkout.browser.BROWSER_CLOSED").
     * @param url If available, the URL or source associated with the action message.
     */
    @Override
    public void handleAction(String action, String url) {
        Intrinsics.checkNotNullParameter(action, "action");
        // hideOnUrl reports with CloseSource.HIDE_ON_URL and leaves activeSource set, so isOpen
        // stays true.
        if (Intrinsics.areEqual(action, "hideOnUrl")) {
            Logger.debug(this, "Internal browser hide on url: " + url);

            Function2<? super Result<CloseInternalBrowserResponse>, ? super CloseSource, Unit> closeCallback =
                    this.onCloseCallback;
            Unit unit;
            if (closeCallback != null) {
                // A missing url is reported as the cause "other".
                if (url == null) {
                    url = "other";
                }
                Object response = new CloseInternalBrowserResponse(url);
                this.sendEvent(LogMapper.toLogEntry(AnalyticsEventType.INTERNAL_BROWSER_CLOSE_WITH_REASON_RESULT)
                        .addPayload(new CloseReasonPayload(url))
                        .addPayload(new ResultPayload(ResultUtils.isSuccess(response))));
                closeCallback.invoke((Result<CloseInternalBrowserResponse>) ResultUtils.box(response), CloseSource.HIDE_ON_URL);
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
            if (unit == null) {
                Logger.error(this, "Can't send the internal browser hide on URL broadcast because onHideOnUrl callback is null.");
            }
            // Cleared even when it was already null, so only the first close after an open reaches
            // the callback.
            this.onCloseCallback = null;
        } else if (Intrinsics.areEqual(action, "com.selviren.checkout.browser.BROWSER_CLOSED")) {
            // Cleared before the callback check so the presenter counts as closed even with no
            // callback. Action names other than the two handled here are ignored.
            this.activeSource = null;
            Logger.debug(this, "Internal browser closed by source: " + url);
            Function2<? super Result<CloseInternalBrowserResponse>, ? super CloseSource, Unit> closeCallback =
                    this.onCloseCallback;
            Unit unit;
            if (closeCallback != null) {
                if (url == null) {
                    url = "other";
                }
                Object response = new CloseInternalBrowserResponse(url);
                this.sendEvent(LogMapper.toLogEntry(AnalyticsEventType.INTERNAL_BROWSER_CLOSE_WITH_REASON_RESULT)
                        .addPayload(new CloseReasonPayload(url))
                        .addPayload(new ResultPayload(ResultUtils.isSuccess(response))));
                closeCallback.invoke((Result<CloseInternalBrowserResponse>) ResultUtils.box(response), CloseSource.SOURCE);
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
            if (unit == null) {
                Logger.error(this, "Can't send the internal browser close response because onCloseInternalBrowser callback is null.");
            }
            this.onCloseCallback = null;
        }
    }

    public final boolean isOpen()
    {
        return this.activeSource != null;
    }


    /**
     * Index 0 is the property handed to the container delegate in getDependencyContainer.
     */
    public static final KProperty[] delegateProperties =
            {PropertyFactory.property(InternalBrowserPresenter.class, "dependencyContainer", "getDependencyContainer()Ldi/DependencyContainer;", 0)};


    /**
     * Events are dropped silently when the container or its listener is no longer available.
     */
    public final void sendEvent(AnalyticsEvent.Builder builder) {
        EventListener eventListener;
        DependencyContainer dependencyContainer = this.getDependencyContainer();
        if (dependencyContainer != null && (eventListener = dependencyContainer.getEventListener()) != null) {
            eventListener.onEvent(builder);
        }
    }

    public final DependencyContainer getDependencyContainer() {
        return (DependencyContainer)this.container.getValue(this, InternalBrowserPresenter.delegateProperties[0]);
    }


}

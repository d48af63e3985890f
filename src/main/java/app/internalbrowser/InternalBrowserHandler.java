/*
 * Gives the messenger access to the InternalBrowserPresenter. Each show or hide call fetches the
 * weakly held presenter and delegates to it. If the presenter is absent, the call reports a
 * missing controller, naming the calling method, and returns a failure result with a fixed
 * message. The presenter and the analytics listener are both read through WeakReferenceDelegate
 * using the descriptors in delegatedProperties.
 */
package app.internalbrowser;

import analytics.EventListener;

import app.action.ActionSource;
import app.browser.InternalBrowserPresenter;
import app.browser.model.HideInternalBrowserRequest;
import app.browser.model.ShowInternalBrowserRequest;
import app.util.ResultUtils;
import app.util.WeakReferenceDelegate;

import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

import webview.PropertyFactory;

public final class InternalBrowserHandler implements ActionSource {
    /**
     * Entry order matters: index 0 is read by getController and index 1 by
     * getAnalyticsLogger.
     */
    public static final KProperty[] delegatedProperties = {PropertyFactory.property(InternalBrowserHandler.class, "controller",
            "getController()Lapp/browser/InternalBrowserPresenter;", 0),
            PropertyFactory.property(InternalBrowserHandler.class, "analyticsLogger",
            "getAnalyticsLogger()Lanalytics/EventListener;", 0)};
    /**
     * The presenter is held only through this delegate and is looked up again on every call rather
     * than cached.
     */
    public final WeakReferenceDelegate controller;
    public final WeakReferenceDelegate analyticsLoggerDelegate;
    public final String errorMessage;

    public InternalBrowserHandler(InternalBrowserPresenter internalBrowserController,
                                  EventListener analyticsLogger) {
        controller = new WeakReferenceDelegate(internalBrowserController);
        this.analyticsLoggerDelegate = new WeakReferenceDelegate(analyticsLogger);
        // The same text is used for the missing-controller report and for the failure result. It
        // therefore appears as "message" in the messenger's show response.
        errorMessage = "InternalBrowserController is null";
    }

    public final Object showInternalBrowser(ShowInternalBrowserRequest request, Function2 onCloseInternalBrowser) {
        InternalBrowserPresenter browserController = getController();
        if (browserController != null) {
            // The mask 8 leaves the fourth argument at its default value
            return InternalBrowserPresenter.openBrowserDefault(browserController, request.url, request.hideOnUrls,
                    request.source, false, onCloseInternalBrowser, 8, null);
        }
        // The third argument names the failing operation in the report, so show and hide failures
        // can be told apart.
        ActionSource.ActionSourceHelper.reportMissingController(this, errorMessage, "handleShowInternalBrowser");
        return ResultUtils.failure(errorMessage);
    }

    public final Object hideInternalBrowser(HideInternalBrowserRequest request) {
        InternalBrowserPresenter browserController = getController();
        if (browserController != null) {
            // Returns whatever closeBrowser returns, unchanged, to the messenger.
            return browserController.closeBrowser(request.source);
        }
        ActionSource.ActionSourceHelper.reportMissingController(this, errorMessage, "handleHideInternalBrowser");
        return ResultUtils.failure(errorMessage);
    }

    public final InternalBrowserPresenter getController() {
        return (InternalBrowserPresenter) controller.getValue(this, delegatedProperties[0]);
    }

    @Override
    public EventListener getAnalyticsLogger() {
        return (EventListener) analyticsLoggerDelegate.getValue(this, delegatedProperties[1]);
    }
}

/*
 * Turns a show request into a call on SandboxedBrowserController. The controller and the analytics
 * logger are held through weak-reference delegates, and each getter reads its delegate with the
 * descriptor at its own index. handleShowRequest returns the controller's result unchanged. When
 * the controller is gone, it reports that through ActionSourceHelper and returns a failure
 * carrying the same message.
 */
package sandboxedbrowser;

import analytics.EventListener;

import app.action.ActionSource;

import kotlin.jvm.internal.Intrinsics;

import app.sandbox.ShowSandboxedBrowserRequest;

import app.util.ResultUtils;
import app.util.WeakReferenceDelegate;

import kotlin.reflect.KProperty;

import webview.PropertyFactory;

/**
 * Forwards sandbox browser requests to the {@link SandboxedBrowserController}.
 */
public final class SandboxedBrowserActionHandler implements ActionSource {
    /**
     * Index 0 backs getAnalyticsLogger and index 1 backs getController, and both getters
     * depend on that order.
     */
    public static final KProperty[] delegatedProperties = {PropertyFactory.property(SandboxedBrowserActionHandler.class, "analyticsLogger",
            "getAnalyticsLogger()Lanalytics/EventListener;", 0),
            PropertyFactory.property(SandboxedBrowserActionHandler.class, "controller",
            "getController()Lsandboxedbrowser/SandboxedBrowserController;", 0)};
    public final WeakReferenceDelegate analyticsLoggerDelegate;
    public final WeakReferenceDelegate controllerDelegate;
    public final String controllerNullMessage;

    /**
     * Both the controller and the logger are held weakly, so this handler does not keep either
     * alive. The controller must be non-null when the handler is built.
     */
    public SandboxedBrowserActionHandler(SandboxedBrowserController sandboxedBrowserController, EventListener analyticsLogger) {
        // Only the controller is checked; a null analytics logger is accepted.
        Intrinsics.checkNotNullParameter(sandboxedBrowserController, "sandboxedBrowserController");
        analyticsLoggerDelegate = new WeakReferenceDelegate(analyticsLogger);
        controllerDelegate = new WeakReferenceDelegate(sandboxedBrowserController);
        // This string is used both as the message of the missing-controller report and as the
        // failure message returned to the caller.
        controllerNullMessage = "SandboxedBrowserActionHandler is null";
    }

    public final Object handleShowRequest(ShowSandboxedBrowserRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        SandboxedBrowserController controller = getController();
        if (controller != null) {
            // The URL passes through unchanged, so checking it is left to the controller, which
            // answers an unsafe URL with a failure result rather than an exception.
            return controller.showSandboxedInternalBrowser(request.url);
        }
        // When the controller has been collected, the request turns into a failure result instead
        // of an exception.
        ActionSource.ActionSourceHelper.reportMissingController(this, controllerNullMessage, "handleShowTelviVelRequest");
        return ResultUtils.failure(controllerNullMessage);
    }

    /**
     * Returns null once the controller has been collected, so callers must check before use, as
     * handleShowRequest does.
     */
    public final SandboxedBrowserController getController() {
        return (SandboxedBrowserController) controllerDelegate.getValue(this, delegatedProperties[1]);
    }

    @Override
    public EventListener getAnalyticsLogger() {
        return (EventListener) analyticsLoggerDelegate.getValue(this, delegatedProperties[0]);
    }
}

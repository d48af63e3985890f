package telvivel;

import analytics.EventListener;

import app.action.ActionSource;

import kotlin.jvm.internal.Intrinsics;

import app.sandbox.ShowTelviVelRequest;

import app.util2.ResultUtils;
import app.util2.WeakReferenceDelegate;

import kotlin.reflect.KProperty;

import webview.PropertyFactory;

/**
 * Forwards sandbox browser requests to the {@link TelviVelController}.
 */
public final class TelviVelActionHandler implements ActionSource {
    /**
     * Index 0 backs getAnalyticsLoggerDelegate and index 1 backs getController, and both getters
     * depend on that order.
     */
    public static final KProperty[] delegatedProperties = {PropertyFactory.property(TelviVelActionHandler.class, "analyticsLoggerDelegate",
            "getAnalyticsLoggerDelegate()Lanalytics/EventListener;", 0),
            PropertyFactory.property(TelviVelActionHandler.class, "controller",
            "getController()Lcom/selviren/mobile/sdk/core/feature/telvivel/TelviVelController;", 0)};
    public final WeakReferenceDelegate analyticsLoggerDelegate;
    public final WeakReferenceDelegate controllerDelegate;
    public final String coreTag;

    /**
     * Both the controller and the logger are held weakly, so this handler does not keep either
     * alive. The controller must be non-null when the handler is built.
     */
    public TelviVelActionHandler(TelviVelController telviVelController, EventListener analyticsManager) {
        Intrinsics.checkNotNullParameter(telviVelController, "telviVelController");
        analyticsLoggerDelegate = new WeakReferenceDelegate(analyticsManager);
        controllerDelegate = new WeakReferenceDelegate(telviVelController);
        // This string is used both as the tag for the missing-controller report and as the failure
        // message returned to the caller.
        coreTag = "TelviVelActionHandler is null";
    }

    public final Object handleShowRequest(ShowTelviVelRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        TelviVelController controller = getController();
        if (controller != null) {
            return controller.showSandboxedInternalBrowser(request.url);
        }
        // When the controller has been collected, the request turns into a failure result instead
        // of an exception.
        ActionSource.ActionSourceHelper.reportMissingController(this, coreTag, "handleShowTelviVelRequest");
        return ResultUtils.failure(coreTag);
    }

    public final TelviVelController getController() {
        return (TelviVelController) controllerDelegate.getValue(this, delegatedProperties[1]);
    }

    @Override
    public EventListener getAnalyticsLoggerDelegate() {
        return (EventListener) analyticsLoggerDelegate.getValue(this, delegatedProperties[0]);
    }
}

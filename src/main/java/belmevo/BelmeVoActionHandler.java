package belmevo;

import app.action.ActionSource;
import analytics.EventListener;
import app.util2.ResultUtils;
import app.util2.WeakReferenceDelegate;
import kotlin.jvm.internal.Intrinsics;
import webview.PropertyFactory;
import results.AuthenticationBrowserRequest;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

/**
 * Passes show requests from the messenger to the controller. The controller and the logger are
 * both held weakly. If the controller is gone, an error is logged and a failure Result is returned
 * without invoking resultCallback.
 */
public final class BelmeVoActionHandler implements ActionSource {
    /**
     * Index 0 is the logger and index 1 the controller; the two getters depend on this order.
     */
    public static final KProperty[] properties = {
            PropertyFactory.property(BelmeVoActionHandler.class, "analyticsLoggerDelegate",
                    "getAnalyticsLoggerDelegate()Lanalytics/EventListener;", 0),
            PropertyFactory.property(BelmeVoActionHandler.class, "controller",
                    "getController()Lcom/selviren/mobile/sdk/core/feature/belmevo/BelmeVoController;",
                    0)};

    public final WeakReferenceDelegate analyticsLoggerDelegate;
    public final WeakReferenceDelegate controllerDelegate;
    public final String controllerNullMessage;

    public BelmeVoActionHandler(BelmeVoController belmeVoController,
            EventListener analyticsLogger) {
        Intrinsics.checkNotNullParameter(belmeVoController, "belmeVoController");
        controllerDelegate = new WeakReferenceDelegate(belmeVoController);
        analyticsLoggerDelegate = new WeakReferenceDelegate(analyticsLogger);
        controllerNullMessage = "BelmeVoController is null";
    }

    public final BelmeVoController getController() {
        return (BelmeVoController) controllerDelegate.getValue(this, properties[1]);
    }

    public final Object showBelmeVo(AuthenticationBrowserRequest belmeVoRequest,
            Function1 resultCallback) {
        Intrinsics.checkNotNullParameter(belmeVoRequest, "request");
        Intrinsics.checkNotNullParameter(resultCallback, "onResult");
        BelmeVoController controller = getController();
        if (controller != null) {
            // Returns whatever the controller returns; the request's launchOption is passed
            // through unchanged.
            return controller.openBelmeVo(belmeVoRequest.url,
                    belmeVoRequest.launchOption, resultCallback);
        }
        ActionSource.ActionSourceHelper.reportMissingController(this, controllerNullMessage, "handleShowBelmeVo");
        return ResultUtils.failure(controllerNullMessage);
    }

    @Override
    public EventListener getAnalyticsLoggerDelegate() {
        return (EventListener) analyticsLoggerDelegate.getValue(this, properties[0]);
    }
}

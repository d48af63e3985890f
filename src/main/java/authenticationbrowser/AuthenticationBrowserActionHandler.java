/*
 * Sits between the messenger and the controller: showAuthenticationBrowser takes a request, finds
 * the controller and hands over the URL, the launch option and the callback. The logger is exposed
 * through getAnalyticsLogger, and it is passed to the ActionSource helper together with this
 * object when a controller is missing. The controller must be non-null at construction but may be
 * gone by the time a request arrives. The logger may be null from the start.
 */
package authenticationbrowser;

import app.action.ActionSource;
import analytics.EventListener;
import app.util.ResultUtils;
import app.util.WeakReferenceDelegate;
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
public final class AuthenticationBrowserActionHandler implements ActionSource {
    /**
     * Index 0 is the logger and index 1 the controller; the two getters depend on this order.
     */
    public static final KProperty[] properties = {
            PropertyFactory.property(AuthenticationBrowserActionHandler.class, "analyticsLogger",
                    "getAnalyticsLogger()Lanalytics/EventListener;", 0),
            PropertyFactory.property(AuthenticationBrowserActionHandler.class, "controller",
                    "getController()Lauthenticationbrowser/AuthenticationBrowserController;",
                    0)};

    public final WeakReferenceDelegate analyticsLoggerDelegate;
    public final WeakReferenceDelegate controllerDelegate;
    public final String controllerNullMessage;

    public AuthenticationBrowserActionHandler(AuthenticationBrowserController authenticationBrowserController,
            EventListener analyticsLogger) {
        Intrinsics.checkNotNullParameter(authenticationBrowserController, "authenticationBrowserController");
        controllerDelegate = new WeakReferenceDelegate(authenticationBrowserController);
        analyticsLoggerDelegate = new WeakReferenceDelegate(analyticsLogger);
        // The same text is both reported and put into the failure Result, so the log and the
        // caller see one message.
        controllerNullMessage = "AuthenticationBrowserController is null";
    }

    public final AuthenticationBrowserController getController() {
        return (AuthenticationBrowserController) controllerDelegate.getValue(this, properties[1]);
    }

    public final Object showAuthenticationBrowser(AuthenticationBrowserRequest authenticationBrowserRequest,
            Function1 resultCallback) {
        Intrinsics.checkNotNullParameter(authenticationBrowserRequest, "request");
        Intrinsics.checkNotNullParameter(resultCallback, "onResult");
        // The controller is read once, so the null check and the call use the same reference even
        // if it is collected in between.
        AuthenticationBrowserController controller = getController();
        if (controller != null) {
            // Returns whatever the controller returns; the request's launchOption is passed
            // through unchanged.
            return controller.openAuthenticationBrowser(authenticationBrowserRequest.url,
                    authenticationBrowserRequest.launchOption, resultCallback);
        }
        // The missing controller is reported under the name handleShowBelmeVo before the failure
        // Result is built.
        ActionSource.ActionSourceHelper.reportMissingController(this, controllerNullMessage, "handleShowBelmeVo");
        return ResultUtils.failure(controllerNullMessage);
    }

    @Override
    public EventListener getAnalyticsLogger() {
        return (EventListener) analyticsLoggerDelegate.getValue(this, properties[0]);
    }
}

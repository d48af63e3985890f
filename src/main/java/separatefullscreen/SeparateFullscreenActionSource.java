/*
 * Gives fullscreen actions from messages a path to SeparateFullscreenController without keeping it
 * alive. Each action reads the controller once through its weak delegate. If the controller is
 * there, the action calls it and returns its result object unchanged. If not, it reports the
 * missing controller with the handler's name and returns a failure built from
 * nullControllerMessage. The property array indexes tie each getter to its delegate.
 */
package separatefullscreen;

import analytics.EventListener;

import app.action.ActionSource;
import app.util.ResultUtils;
import app.util.WeakReferenceDelegate;

import fullscreen.SeparateFullscreenController;

import fullscreenrequest.LoadFullscreenRequest;
import fullscreenrequest.ResizeFullscreenRequest;
import fullscreenrequest.ShowFullscreenRequest;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Intrinsics;

import webview.PropertyFactory;

/**
 * Passes fullscreen requests on to the controller. If the controller is gone, each action reports
 * nullControllerMessage and returns it as a failure result instead of throwing.
 */
public final class SeparateFullscreenActionSource implements ActionSource {

    // / WeakReference to the controller.
    public final WeakReferenceDelegate separateFullscreenControllerDelegate;
    /**
     * Both are weak holders, so this source never keeps the controller or logger alive. Their
     * getters can return null at any time.
     */
    public final WeakReferenceDelegate analyticsLoggerDelegate;

    /**
     * The same text goes to the missing-controller report and into the failure result.
     */
    public final String nullControllerMessage;

    /**
     * Index 0 is read by getSeparateFullscreenController and index 1 by
     * getAnalyticsLogger, so the order must stay the same.
     */
    public static final KProperty[] delegateProperties = {
            PropertyFactory.property(SeparateFullscreenActionSource.class, "separateFullscreenController", "getSeparateFullscreenController()Lfullscreen/SeparateFullscreenController;", 0),
            PropertyFactory.property(SeparateFullscreenActionSource.class, "analyticsLogger", "getAnalyticsLogger()Lanalytics/EventListener;", 0)
    };

    /**
     * The controller must be non-null at construction, but it can still be collected later, which
     * is why every action checks it again.
     */
    public SeparateFullscreenActionSource(SeparateFullscreenController separateFullscreenController, EventListener analyticsLogger) {
        // The analytics logger is not checked here and may be null.
        Intrinsics.checkNotNullParameter(separateFullscreenController, "separateFullscreenController");

        this.separateFullscreenControllerDelegate = new WeakReferenceDelegate(separateFullscreenController);
        this.analyticsLoggerDelegate = new WeakReferenceDelegate(analyticsLogger);
        this.nullControllerMessage = "SeparateFullscreenController is null";
    }

    /**
     * Returns whatever loadUrl returns, or a failure when the controller is gone, so callers read
     * the outcome from the result instead of catching exceptions.
     */
    public final Object loadFullscreen(LoadFullscreenRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        // The local holds a strong reference, so the controller cannot be collected between the
        // null check and the call.
        SeparateFullscreenController separateFullscreenController = getSeparateFullscreenController();
        if (separateFullscreenController != null) {
            // Only the url reaches the controller.
            return separateFullscreenController.loadUrl(request.url);
        }
        // The last argument names the handler that ran into the missing controller.
        ActionSource.ActionSourceHelper.reportMissingController(this, nullControllerMessage, "handleLoadFullscreen");
        return ResultUtils.failure(nullControllerMessage);
    }

    public final Object resizeFullscreen(ResizeFullscreenRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        SeparateFullscreenController separateFullscreenController = getSeparateFullscreenController();
        if (separateFullscreenController != null) {
            // Only the height is passed on; the request's other fields aren't used here.
            return separateFullscreenController.changeHeight(request.height);
        }
        ActionSource.ActionSourceHelper.reportMissingController(this, nullControllerMessage, "handleResizeFullscreen");
        return ResultUtils.failure(nullControllerMessage);
    }

    public final Object showFullscreen(ShowFullscreenRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        SeparateFullscreenController separateFullscreenController = getSeparateFullscreenController();
        if (separateFullscreenController != null) {
            // The whole FullscreenConfiguration is passed on unchanged.
            return separateFullscreenController.showFullscreen(request.params);
        }
        ActionSource.ActionSourceHelper.reportMissingController(this, nullControllerMessage, "handleShowFullscreen");
        return ResultUtils.failure(nullControllerMessage);
    }

    @Override
    public EventListener getAnalyticsLogger() {
        // The property from index 1 is only the key for the delegate; the value comes from the
        // weak holder and can be null.
        return (EventListener)this.analyticsLoggerDelegate.getValue(this, delegateProperties[1]);
    }

    public final SeparateFullscreenController getSeparateFullscreenController() {
        // Cast from the delegate's Object value; null when the controller has been collected.
        return (SeparateFullscreenController)this.separateFullscreenControllerDelegate.getValue(this, delegateProperties[0]);
    }

    /**
     * Same pattern as the other actions, but it takes no request because hiding needs no
     * parameters.
     */
    public final Object hideFullscreen() {
        // Reads the controller once into a local, like the other actions.
        SeparateFullscreenController separateFullscreenController = getSeparateFullscreenController();
        if (separateFullscreenController != null) {
            return separateFullscreenController.hideFullscreen();
        }
        ActionSource.ActionSourceHelper.reportMissingController(this, nullControllerMessage, "handleHideFullscreen");
        return ResultUtils.failure(nullControllerMessage);
    }
}

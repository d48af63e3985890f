package nativebridge;

import analytics.EventListener;

import app.action.ActionSource;

import app.data.GetDataRequest;
import app.data.GetDataResponse;
import app.data.PutDataRequest;
import app.data.PutDataResponse;

import app.util.ResultUtils;
import app.util.WeakReferenceDelegate;

import kotlin.reflect.KProperty;

import persistence.NativePersistenceController;

import webview.PropertyFactory;

/**
 * Handles getData and putData requests by forwarding them to the native persistence controller.
 */
public final class NativeDataHandler implements ActionSource {
    /**
     * Property references used when reading the weakly referenced values.
     */
    public static final KProperty[] DELEGATED_PROPERTIES = {PropertyFactory.property(NativeDataHandler.class, "persistenceController",
            "getPersistenceController()Lpersistence/NativePersistenceController;", 0),
            PropertyFactory.property(NativeDataHandler.class, "analyticsLogger",
            "getAnalyticsLogger()Lanalytics/EventListener;", 0)};

    /**
     * Native controller to handle local persistence of the data.
     */
    public final WeakReferenceDelegate persistenceController;

    /**
     * The [EventListener] to send the logs to.
     */
    public final WeakReferenceDelegate analyticsLoggerDelegate;

    /**
     * The error message to be used when the controller is null.
     */
    public final String nullControllerMessage;

    /**
     * @param persistenceController Injected dependency for data persistence.
     * @param analyticsLogger Injected dependency for log control.
     */
    public NativeDataHandler(NativePersistenceController persistenceController, EventListener analyticsLogger) {
        // The controller and logger are held only weakly, so this handler does not keep them
        // alive. Either getter can return null once they are released elsewhere.
        this.persistenceController = new WeakReferenceDelegate(persistenceController);
        analyticsLoggerDelegate = new WeakReferenceDelegate(analyticsLogger);
        nullControllerMessage = "NativePersistenceController is null";
    }

    /**
     * Gets the current [NativePersistenceController].
     *
     * @return [NativePersistenceController] or null if none is assigned.
     */
    public final NativePersistenceController getPersistenceController() {
        // Index 0 must stay the persistenceController entry in DELEGATED_PROPERTIES. Reordering
        // that array means updating this index and the one in getAnalyticsLogger.
        return (NativePersistenceController) persistenceController.getValue(this, DELEGATED_PROPERTIES[0]);
    }

    /**
     * **getData** operation handler.
     *
     * @param request [GetDataRequest] containing a key.
     * @return Result with [GetDataResponse] containing string data from the key.
     */
    public final Object handleGetData(GetDataRequest request) {
        NativePersistenceController controller = getPersistenceController();
        if (controller != null) {
            Object data = controller.get(request.key);
            // Only when ResultUtils.isSuccess accepts the returned object is it cast to String and wrapped in a
            // GetDataResponse. Otherwise the controller's object is returned unwrapped.
            if (ResultUtils.isSuccess(data)) {
                String value = (String) data;
                return new GetDataResponse(value);
            }
            return data;
        }
        // A released or never-set controller is reported under this method's name, and the same
        // message is returned as the failure.
        ActionSource.ActionSourceHelper.reportMissingController(this, nullControllerMessage, "handleGetData");
        return ResultUtils.failure(nullControllerMessage);
    }

    /**
     * **putData** operation handler.
     *
     * @param request [PutDataRequest] with a key and string data to be stored on the key.
     * @return Result with [PutDataResponse] containing the stored value for the key.
     */
    public final Object handlePutData(PutDataRequest request) {
        NativePersistenceController controller = getPersistenceController();
        if (controller != null) {
            Object data = controller.put(request.key, request.value);
            // Same pattern as handleGetData: only an accepted result is cast to String and wrapped
            // in a PutDataResponse.
            if (ResultUtils.isSuccess(data)) {
                String value = (String) data;
                return new PutDataResponse(value);
            }
            return data;
        }
        ActionSource.ActionSourceHelper.reportMissingController(this, nullControllerMessage, "handlePutData");
        return ResultUtils.failure(nullControllerMessage);
    }

    /**
     * Gets the current [EventListener].
     *
     * @return [EventListener] or null if none is assigned.
     */
    @Override
    public EventListener getAnalyticsLogger() {
        // Index 1 must match the analyticsLoggerDelegate entry in DELEGATED_PROPERTIES.
        return (EventListener) analyticsLoggerDelegate.getValue(this, DELEGATED_PROPERTIES[1]);
    }
}

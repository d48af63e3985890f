/*
 * Every message whose action is "actionToNative" is turned into one merchant callback. handle
 * parses the actionType, sets that action back to IDLE on the calling thread, and then runs
 * dispatch on the main thread. dispatch checks for an error before it checks for a known action
 * type, so an error still reaches onErrorOccurred when the actionType is unknown. The handler
 * shares state with the view: a fatal error switches the view to unavailable, and isLoaded, which
 * the view reads, is set here. Analytics go to a listener held through a delegate, and each event
 * is dropped while that listener is null.
 */
package callback;

import android.os.Handler;
import android.os.Looper;

import analytics.AnalyticsEventType;
import analytics.EventListener;
import app.messaging.MessageHandler;
import app.messaging.NativeBridge;
import app.payments.PaymentActionPayload;
import app.payments.PaymentErrorPayload;
import app.util.WeakReferenceDelegate;
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentView;
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentViewCallback;
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentsSDKError;
import kotlin.reflect.KProperty;
import log.Logger;
import logging.LogMapper;
import messagequeue.Message;
import org.json.JSONArray;
import payments.ActionState;
import payments.ActionType;
import payments.ActionTypeParser;
import payments.PaymentView;
import webview.PropertyFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns the payments page's answers ("actionToNative" {actionType, ...}) into calls of the
 * merchant's {@link KlarnaPaymentViewCallback}: the answered action's state goes back to IDLE, an
 * answer with errorName becomes onErrorOccurred (a fatal one makes the view unavailable), the
 * others the action's own callback. Callbacks run on the main thread.
 */
public final class CallbackHandler implements MessageHandler {
    public static final String ACTION = "actionToNative";

    /**
     * Describes the analyticsLogger property and is passed to the delegate's getValue in
     * getAnalyticsLogger.
     */
    public static final KProperty[] delegatedProperties = {PropertyFactory.property(CallbackHandler.class,
            "analyticsLogger", "getAnalyticsLogger()Lanalytics/EventListener;", 0)};
    /**
     * send reads the listener through this delegate on every event and skips the event when it
     * reads null.
     */
    public final WeakReferenceDelegate analyticsLoggerDelegate;
    public final PaymentView paymentView;
    public final String sessionId;
    /**
     * It is volatile because setCallback can run on any thread while dispatch reads it on the main
     * thread.
     */
    private volatile KlarnaPaymentViewCallback callback;
    /**
     * It is volatile because dispatch writes it on the main thread and isLoaded can be read from
     * any thread; this class only ever sets it to true.
     */
    private volatile boolean isLoaded;

    public CallbackHandler(PaymentView paymentView, EventListener analyticsLogger, String sessionId) {
        this.paymentView = paymentView;
        this.analyticsLoggerDelegate = new WeakReferenceDelegate(analyticsLogger);
        this.sessionId = sessionId;
    }

    public final void setCallback(KlarnaPaymentViewCallback callback) {
        this.callback = callback;
    }

    /** True once the page has answered a load or loadPaymentReview without error. */
    public final boolean isLoaded() {
        return this.isLoaded;
    }

    public final EventListener getAnalyticsLogger() {
        return (EventListener) this.analyticsLoggerDelegate.getValue(this, delegatedProperties[0]);
    }

    @Override
    public boolean canHandle(Message message) {
        return ACTION.equals(message.getAction());
    }

    @Override
    public void handle(Message message, NativeBridge nativeBridge) {
        final Map<String, String> params = message.getParams();
        final ActionType actionType = ActionTypeParser.parseActionType(params);
        // The state is reset before the callback runs, whether that is at once or after a post, so
        // a callback that starts the same action again finds it IDLE.
        this.paymentView.setActionState(actionType, ActionState.IDLE);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dispatch(actionType, params);
            }
        });
    }

    /** Reports an error to the merchant's callback; used for answers and for the view's own checks. */
    public final void notifyError(ActionType actionType, KlarnaPaymentsSDKError error, boolean isFatal, List<?> invalidFields) {
        // Unavailability is set before onErrorOccurred, so the view already reports isAvailable
        // false when the merchant's callback checks it.
        if (isFatal) {
            this.paymentView.setAvailable(false);
        }
        send(LogMapper.fromMessage(error.getName(), error.getMessage())
                .addPayload(new PaymentErrorPayload(actionType, invalidFields, isFatal, Boolean.TRUE)));
        // The field is copied once into a local, so a setCallback running at the same time can't
        // change it between the null check and the call.
        KlarnaPaymentViewCallback callback = this.callback;
        if (callback != null) {
            callback.onErrorOccurred(this.paymentView.getPaymentView().paymentView(), error);
        } else {
            Logger.warn(this, "No callback for the error " + error);
        }
    }

    public final void dispatch(ActionType actionType, Map<String, String> params) {
        String errorName = params.get("errorName");
        if (errorName != null) {
            String errorMessage = params.get("errorMessage");
            // A missing errorMessage falls back to the name; for example {errorName: "x"} gives
            // message "x". Only the exact string "true" makes the error fatal, so "TRUE" does not.
            notifyError(actionType, new KlarnaPaymentsSDKError(errorName, errorMessage != null ? errorMessage : errorName),
                    "true".equals(params.get("isFatal")), parseList(params.get("invalidFields")));
            return;
        }
        if (actionType == null) {
            Logger.warn(this, "Answer without a known actionType: " + params.get("actionType"));
            return;
        }
        // approved needs exactly "true". Boolean.valueOf ignores case, so showForm "TRUE" gives
        // true, "yes" gives false, and a missing key gives null.
        boolean approved = "true".equals(params.get("approved"));
        String authToken = params.get("authToken");
        String showFormValue = params.get("showForm");
        Boolean showForm = showFormValue != null ? Boolean.valueOf(showFormValue) : null;
        String finalizeRequiredValue = params.get("finalizeRequired");
        Boolean finalizeRequired = finalizeRequiredValue != null ? Boolean.valueOf(finalizeRequiredValue) : null;
        // This happens before the callback check, so a successful load marks the view as loaded
        // and makes it visible even when no callback is set.
        if (actionType == ActionType.LOAD || actionType == ActionType.LOAD_PAYMENT_REVIEW) {
            this.isLoaded = true;
            this.paymentView.webView.setVisibility(android.view.View.VISIBLE);
        }
        // The analytics event is sent before the callback check, so it is logged even when no
        // callback is set.
        send(LogMapper.toLogEntry(AnalyticsEventType.MERCHANT_CALLBACK_CALLED).addPayload(PaymentActionPayload.Companion.create(
                actionType, this.sessionId, null, null, null, null, null, showForm, approved, finalizeRequired)));
        KlarnaPaymentViewCallback callback = this.callback;
        if (callback == null) {
            Logger.warn(this, "No callback for the " + actionType.methodName + " answer");
            return;
        }
        KlarnaPaymentView view = this.paymentView.getPaymentView().paymentView();
        switch (actionType) {
            case INITIALIZE:
                callback.onInitialized(view);
                break;
            case LOAD:
                callback.onLoaded(view);
                break;
            case LOAD_PAYMENT_REVIEW:
                // A page that sends no showForm counts as showing the form; only an explicit
                // "false" passes false.
                callback.onLoadPaymentReview(view, showForm == null || showForm);
                break;
            case AUTHORIZE:
                callback.onAuthorized(view, approved, authToken, finalizeRequired);
                break;
            case REAUTHORIZE:
                callback.onReauthorized(view, approved, authToken);
                break;
            case FINALIZE:
                callback.onFinalized(view, approved, authToken);
                break;
        }
    }

    private void send(analytics.AnalyticsEvent.Builder builder) {
        EventListener analyticsLogger = getAnalyticsLogger();
        if (analyticsLogger != null) {
            analyticsLogger.onEvent(builder);
        }
    }

    /** The invalid fields come as a JSON array string; anything else gives null. */
    private static List<?> parseList(String json) {
        if (json == null) {
            return null;
        }
        try {
            // For example '["a",1]' gives the list "a", 1, and 'abc' throws, which ends in null;
            // nested arrays stay JSONArray elements.
            JSONArray array = new JSONArray(json);
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.get(i));
            }
            return list;
        } catch (Throwable throwable) {
            return null;
        }
    }

    private static void runOnMain(Runnable runnable) {
        // When already on the main thread, the runnable runs at once inside handle; from any other
        // thread it is posted and runs later, in queue order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}

/*
 * The constructor builds the dependency container first and then the PaymentView controller on top
 * of it; after that, every call is forwarded. Actions go to the controller's handleMessage, and
 * settings go to the component bridge with the parent component as listener. Only category is kept
 * in the view itself; region, environment, theme and the other settings live in the bridge.
 * Answers come back through the controller's CallbackHandler, whose load state and the
 * controller's availability back isLoaded and isAvailable.
 */
package com.selviren.mobile.sdk.api.payments;

import android.content.Context;

import analytics.EventListener;
import app.integration.Integration;
import app.integration.KlarnaComponentBridge;
import app.klarna.view.KlarnaComponentView;
import com.selviren.mobile.sdk.api.KlarnaEnvironment;
import com.selviren.mobile.sdk.api.KlarnaEventHandler;
import com.selviren.mobile.sdk.api.KlarnaLoggingLevel;
import com.selviren.mobile.sdk.api.KlarnaRegion;
import com.selviren.mobile.sdk.api.KlarnaResourceEndpoint;
import com.selviren.mobile.sdk.api.KlarnaTheme;
import payments.ActionType;
import payments.PaymentActionFactory;
import payments.PaymentView;
import paymentsdi.PaymentsDependencyContainer;

import java.util.Set;

/**
 * The payment view a host app embeds: it shows the payments page for one payment method category
 * and runs its actions (initialize, load, authorize, finalize); the results reach the
 * {@link KlarnaPaymentViewCallback}.
 */
public class KlarnaPaymentView extends KlarnaComponentView {
    /** The error name the callback gets for a missing or malformed return URL. */
    public static final String INVALID_RETURN_URL = "invalidReturnUrl";

    /**
     * Each load, authorize and finalize action reads the category when it is built, so setCategory
     * changes only later calls; initialize doesn't use it.
     */
    private String category;
    private final PaymentsDependencyContainer dependencyContainer;
    private final PaymentView paymentSDKController;

    public KlarnaPaymentView(Context context, String category, KlarnaPaymentViewCallback callback) {
        super(context, null);
        this.category = category;
        this.dependencyContainer = new PaymentsDependencyContainer(this, new Integration.Payments(false));
        // The controller is built after the container because it takes the container.
        this.paymentSDKController = new PaymentView(this, this.dependencyContainer);
        if (callback != null) {
            this.paymentSDKController.setPaymentViewCallback(callback);
        }
    }

    public final PaymentView getPaymentSDKController() {
        return this.paymentSDKController;
    }

    /** Starts the session; a return URL the SDK can't use is an error to the callback instead. */
    public void initialize(String clientToken, String returnUrl) {
        // checkReturnUrl returns null when the URL can be used. Otherwise onErrorOccurred gets a
        // non-fatal INVALID_RETURN_URL error, nothing is stored or sent, and the view stays
        // available; a null message becomes the text "null".
        Throwable error = this.paymentSDKController.checkReturnUrl(returnUrl);
        if (error != null) {
            this.paymentSDKController.callbackHandler.notifyError(ActionType.INITIALIZE,
                    new KlarnaPaymentsSDKError(INVALID_RETURN_URL, String.valueOf(error.getMessage())), false, null);
            return;
        }
        // The URL is stored in the bridge before the initialize action is sent, so getReturnURL
        // already returns it.
        bridge().setReturnUrl(returnUrl, listener());
        this.paymentSDKController.handleMessage(PaymentActionFactory.INSTANCE.createInitializeAction(clientToken, returnUrl));
    }

    public void load(String sessionData) {
        // Each action carries the current category and the parent component as listener.
        this.paymentSDKController.handleMessage(PaymentActionFactory.INSTANCE.createLoadAction(this.category, sessionData, listener()));
    }

    public void authorize(boolean autoFinalize, String sessionData) {
        this.paymentSDKController.handleMessage(PaymentActionFactory.INSTANCE.createAuthorizeAction(this.category, sessionData, autoFinalize, listener()));
    }

    public void finalize(String sessionData) {
        this.paymentSDKController.handleMessage(PaymentActionFactory.INSTANCE.createFinalizeAction(this.category, sessionData, listener()));
    }

    private KlarnaComponentBridge bridge() {
        return this.dependencyContainer.getComponentBridge();
    }

    private EventListener listener() {
        return this.dependencyContainer.getParentComponent();
    }

    @Override
    public boolean isLoaded() {
        // Read while the controller is being built, before it is stored.
        return this.paymentSDKController != null && this.paymentSDKController.callbackHandler.isLoaded();
    }

    @Override
    public boolean isAvailable() {
        // Until the controller is stored, the view reports available. After that the controller's
        // field decides, and a fatal error answer calls setAvailable(false) on the controller.
        return this.paymentSDKController == null || this.paymentSDKController.isAvailable;
    }

    @Override
    public KlarnaRegion getRegion() {
        return bridge().getRegion();
    }

    @Override
    public void setRegion(KlarnaRegion value) {
        // Setters pass the parent component as listener; setLoggingLevel is the only one that
        // passes none.
        bridge().setRegion(value, listener());
    }

    @Override
    public KlarnaEnvironment getEnvironment() {
        return bridge().getEnvironment();
    }

    @Override
    public void setEnvironment(KlarnaEnvironment value) {
        bridge().setEnvironment(value, listener());
    }

    @Override
    public KlarnaResourceEndpoint getResourceEndpoint() {
        return bridge().getResourceEndpoint();
    }

    @Override
    public void setResourceEndpoint(KlarnaResourceEndpoint value) {
        bridge().setResourceEndpoint(value, listener());
    }

    @Override
    public Set getProducts() {
        return bridge().getProducts();
    }

    @Override
    public String getCategory() {
        return this.category;
    }

    @Override
    public void setCategory(String value) {
        // Only the view's own field changes; neither the bridge nor the page is told.
        this.category = value;
    }

    @Override
    public KlarnaTheme getTheme() {
        return bridge().getTheme();
    }

    @Override
    public void setTheme(KlarnaTheme value) {
        bridge().setTheme(value, listener());
    }

    @Override
    public KlarnaLoggingLevel getLoggingLevel() {
        return bridge().getLoggingLevel();
    }

    @Override
    public void setLoggingLevel(KlarnaLoggingLevel value) {
        bridge().setLoggingLevel(value);
    }

    @Override
    public KlarnaEventHandler getEventHandler() {
        return bridge().getEventHandler();
    }

    @Override
    public void setEventHandler(KlarnaEventHandler value) {
        // This view is passed as the component, so the handler's events and errors name it.
        bridge().setEventHandler(this, value, listener());
    }

    @Override
    public KlarnaPaymentView paymentView() {
        // CallbackHandler reaches this view through getPaymentView().paymentView() and hands it to
        // every callback.
        return this;
    }

    @Override
    public String getReturnURL() {
        return bridge().getReturnUrl();
    }

    @Override
    public void setReturnURL(String value) {
        // Unlike initialize, this stores the URL without calling checkReturnUrl.
        bridge().setReturnUrl(value, listener());
    }
}

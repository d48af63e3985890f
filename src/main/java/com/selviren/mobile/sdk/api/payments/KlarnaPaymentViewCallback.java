/*
 * Every method receives the view that raised it, so one listener can serve several views.
 * onAuthorized, onReauthorized and onFinalized each pass an approved flag and a token, and only
 * onAuthorized adds finalizeRequired.
 */
package com.selviren.mobile.sdk.api.payments;

/**
 * The merchant's listener for a payment view's results: one method per action the payments page
 * answers, and one for errors.
 */
public interface KlarnaPaymentViewCallback {
    void onInitialized(KlarnaPaymentView view);

    void onLoaded(KlarnaPaymentView view);

    void onLoadPaymentReview(KlarnaPaymentView view, boolean showForm);

    /** finalizeRequired is null when the page did not say. */
    void onAuthorized(KlarnaPaymentView view, boolean approved, String authToken, Boolean finalizeRequired);

    void onReauthorized(KlarnaPaymentView view, boolean approved, String authToken);

    void onFinalized(KlarnaPaymentView view, boolean approved, String authToken);

    void onErrorOccurred(KlarnaPaymentView view, KlarnaPaymentsSDKError error);
}

/*
 * Embeds a native payment view in a Flutter screen as a platform view and bridges it to Dart over
 * the "klarna_pay_later" method channel. Dart calls reach onMethodCall, which decodes protobuf
 * byte arguments and drives the payment view. The view's callbacks answer over the same channel:
 * authorization, finalize and error results go as protobuf bytes, and other events go as "console"
 * strings. Every view on one messenger shares that channel, so a static weak map records which
 * view last took the handler, and dispose detaches only that one.
 */
package app.klarna;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentView;
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentViewCallback;
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentsSDKError;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.platform.PlatformView;

import kotlin.collections.MapsKt;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import kotlin.jvm.internal.Intrinsics;

import static kotlin.TuplesKt.to;

/**
 * One instance is the platform view, the channel handler and the payment view's callback at once,
 * so all three share this object's channel and paymentView.
 */
public final class KlarnaPayLaterView implements PlatformView, MethodCallHandler, KlarnaPaymentViewCallback {
    public final Context context;
    public KlarnaPaymentView paymentView;
    public final MethodChannel channel;
    public final Gson gson;
    public final BinaryMessenger messenger;

    /**
     * Per messenger, the view whose handler the shared channel holds: the latest one created.
     */
    private static final Map<BinaryMessenger, WeakReference<KlarnaPayLaterView>> channelHolders = new WeakHashMap<>();

    public KlarnaPayLaterView(Context context, int viewId, Map<String, Object> creationParams, BinaryMessenger messenger) {
        this.context = context;
        this.gson = new Gson();

        // The channel name is fixed, so every view on the same messenger gets the same channel,
        // and setting the handler replaces any earlier view's handler.
        this.channel = new MethodChannel(messenger, "klarna_pay_later");
        this.channel.setMethodCallHandler(this);
        this.messenger = messenger;
        // Records this view as the current holder, replacing any older view for this messenger.
        channelHolders.put(messenger, new WeakReference<>(this));

        // Passing this as the callback routes every payment view event back into the on* methods
        // below.
        this.paymentView = new KlarnaPaymentView(context, "pay_later", this);
    }

    @Nullable
    @Override
    public View getView() {
        return this.paymentView;
    }

    @Override
    public void dispose() {
        // Detaches the handler so that Dart calls no longer reach a disposed view. A newer view's
        // handler on the same channel stays.
        WeakReference<KlarnaPayLaterView> holder = channelHolders.get(messenger);
        // With views A then B on one messenger, disposing A finds B in the map and does nothing,
        // while disposing B clears both the map entry and the handler.
        if (holder != null && holder.get() == this) {
            channelHolders.remove(messenger);
            channel.setMethodCallHandler(null);
        }
    }

    @Override
    public void onLoaded(@NonNull KlarnaPaymentView view) {
        channel.invokeMethod("onLoaded", null);
    }

    @Override
    public void onLoadPaymentReview(@NonNull KlarnaPaymentView view, boolean showForm) {
        // The showForm flag is not forwarded; Dart only gets a log string.
        channel.invokeMethod("console", "onLoadPaymentReview");
    }

    @Override
    public void onInitialized(@NonNull KlarnaPaymentView klarnaPaymentView) {
        channel.invokeMethod("console", "onInitialized");
        // Load follows initialization right away, so Dart gets onLoaded without sending "load"
        // itself.
        klarnaPaymentView.load(null);
    }

    @Override
    public void onAuthorized(@NonNull KlarnaPaymentView view, boolean approved, @Nullable String authToken, @Nullable Boolean finalizeRequired) {
        // Protobuf setters reject null, so a missing token becomes an empty string. areEqual with
        // TRUE turns both null and false into false.
        RequestHeaders requestHeaders = RequestHeaders.newBuilder()
                .setApproved(approved)
                .setAuthToken(authToken != null ? authToken : "")
                .setFinalizeRequired(Intrinsics.areEqual(finalizeRequired, Boolean.TRUE))
                .build();

        // Dart receives raw bytes and must parse them as RequestHeaders.
        channel.invokeMethod("onAuthorized", requestHeaders.toByteArray());
    }

    @Override
    public void onReauthorized(@NonNull KlarnaPaymentView view, boolean approved, @Nullable String authToken) {
        // Only a log string is sent; approved and the token stay on this side.
        channel.invokeMethod("console", "onReauthorized");
    }

    @Override
    public void onFinalized(@NonNull KlarnaPaymentView view, boolean approved, @Nullable String authToken) {
        // Reuses the authorization message shape with finalizeRequired fixed to false, so Dart can
        // decode both results the same way.
        RequestHeaders requestHeaders = RequestHeaders.newBuilder()
                .setApproved(approved)
                .setAuthToken(authToken != null ? authToken : "")
                .setFinalizeRequired(false)
                .build();

        channel.invokeMethod("onFinalized", requestHeaders.toByteArray());
    }

    @Override
    public void onErrorOccurred(@NonNull KlarnaPaymentView view, @NonNull KlarnaPaymentsSDKError error) {
        ErrorPayload errorPayload = ErrorPayload.newBuilder()
                .setName(error.getName())
                .setMessage(error.getMessage())
                .build();

        // Errors go to Dart on the "error" method as ErrorPayload bytes.
        channel.invokeMethod("error", errorPayload.toByteArray());
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        // A call with no method name is answered as not implemented rather than reaching the
        // switch.
        if (call.method == null) {
            result.notImplemented();
            return;
        }
        try {
            switch (call.method) {
                case "initialize":
                    handleInitialize(call, result);
                    break;
                case "load":
                    handleLoad(result);
                    break;
                case "authorize":
                    handleAuthorize(call, result);
                    break;
                case "finalize":
                    handleFinalize(call, result);
                    break;
                default:
                    result.notImplemented();
            }
        } catch (InvalidProtocolBufferException e) {
            // The handler interface allows no checked exceptions, so the parse error is passed on unwrapped
            KlarnaPayLaterView.<RuntimeException>rethrowUnchecked(e);
        }
    }

    /**
     * The cast to T is erased at runtime, so the checked exception leaves unchanged even though
     * onMethodCall declares none.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }


    public final void handleInitialize(MethodCall call, Result result) throws InvalidProtocolBufferException {
        channel.invokeMethod("console", "initialize");

        // Arguments that are not a byte array leave the request null, and Dart gets false without
        // the view being initialized.
        InitializeRequest initializeRequest = null;
        if (call.arguments instanceof byte[]) {
            initializeRequest = InitializeRequest.parseFrom((byte[]) call.arguments);
        }

        if (initializeRequest == null) {
            result.success(false);
            return;
        }

        // Initialization completes through onInitialized, which then loads the view.
        paymentView.initialize(initializeRequest.getToken(), initializeRequest.getReturnUrl());

        result.success(true);
    }


    public final void handleLoad(Result result) {
        channel.invokeMethod("console", "loadView");
        paymentView.load(null);
        result.success(null);
    }

    public final void handleAuthorize(MethodCall call, Result result) throws InvalidProtocolBufferException {
        // The payload is null unless Dart sent at least two address byte arrays.
        String payLoad = buildPayload(call);

        channel.invokeMethod("console", "authorize");
        paymentView.authorize(false, payLoad);
        result.success(null);
    }

    public final void handleFinalize(MethodCall call, Result result) throws InvalidProtocolBufferException {
        channel.invokeMethod("console", "finalize");
        String payLoad = buildPayload(call);
        paymentView.finalize(payLoad);
        result.success(null);
    }

    /**
     * Expects a list whose first element is billing and second is shipping CustomerDetails bytes;
     * further elements are ignored, and any other argument shape returns null. It builds a JSON
     * object with two nested objects of ten string fields each, such as
     * {"billing_address":{"given_name":...,"street_address2":"",...},"shipping_address":{...}}.
     * street_address2 is always empty.
     */
    public final String buildPayload(MethodCall call) throws InvalidProtocolBufferException {
        if (call.arguments instanceof List && ((List) call.arguments).size() >= 2) {
            List callArguments = (List<byte[]>) call.arguments;
            // A non-byte-array element here throws ClassCastException out of the handler.
            byte[] billingAddressData = (byte[]) callArguments.get(0);
            byte[] shippingAddressData = (byte[]) callArguments.get(1);

            CustomerDetails billingAddress = CustomerDetails.parseFrom(billingAddressData);
            CustomerDetails shippingAddress = CustomerDetails.parseFrom(shippingAddressData);

            Map<String, Object> data = MapsKt.mapOf(
                    to("billing_address", MapsKt.mapOf(
                            to("given_name", billingAddress.getGivenName()),
                            to("family_name", billingAddress.getFamilyName()),
                            to("email", billingAddress.getEmail()),
                            to("title", billingAddress.getTitle()),
                            to("street_address", billingAddress.getStreetAddress()),
                            to("street_address2", ""),
                            to("postal_code", billingAddress.getPostalCode()),
                            to("city", billingAddress.getCity()),
                            to("phone", billingAddress.getPhone()),
                            to("country", billingAddress.getCountry())
                    )),
                    to("shipping_address", MapsKt.mapOf(
                            to("given_name", shippingAddress.getGivenName()),
                            to("family_name", shippingAddress.getFamilyName()),
                            to("email", shippingAddress.getEmail()),
                            to("title", shippingAddress.getTitle()),
                            to("street_address", shippingAddress.getStreetAddress()),
                            to("street_address2", ""),
                            to("postal_code", shippingAddress.getPostalCode()),
                            to("city", shippingAddress.getCity()),
                            to("phone", shippingAddress.getPhone()),
                            to("country", shippingAddress.getCountry())
                    ))
            );

            // Gson serializes the nested maps as nested JSON objects, keyed as listed above.
            return gson.toJson(data);
        }

        return null;
    }

}

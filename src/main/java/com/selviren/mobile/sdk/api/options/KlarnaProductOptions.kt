package com.selviren.mobile.sdk.api.options

/**
 * Product-specific options a component passes to its pages in the handshake.
 */
data class KlarnaProductOptions(
    var paymentOptions: KlarnaPaymentOptions = KlarnaPaymentOptions(),
    var checkoutOptions: KlarnaCheckoutOptions = KlarnaCheckoutOptions(),
)

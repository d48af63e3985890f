package com.selviren.mobile.sdk.api.options

/**
 * Options for Klarna Checkout: whether the merchant handles external payment methods and
 * validation errors itself.
 */
data class KlarnaCheckoutOptions(
    var merchantHandlesEPM: Boolean = false,
    var merchantHandlesValidationErrors: Boolean = false,
)

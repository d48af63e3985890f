package com.selviren.mobile.sdk.api.options

/**
 * Options for Klarna Payments. [initData] is JSON text sent to the page as its init data.
 */
data class KlarnaPaymentOptions(
    var initData: String? = null,
)

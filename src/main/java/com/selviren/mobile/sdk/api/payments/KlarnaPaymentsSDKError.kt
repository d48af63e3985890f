/*
 * Adds no state to the SDK's base error; only toString is overridden, so logs show both fields
 * under this class's name.
 */
package com.selviren.mobile.sdk.api.payments

import com.selviren.mobile.sdk.KlarnaMobileSDKError

/**
 * An error a payment view reports to its [KlarnaPaymentViewCallback]: [name] identifies the kind
 * of error, [message] describes it.
 */
class KlarnaPaymentsSDKError(name: String, message: String) : KlarnaMobileSDKError(name, message) {
    override fun toString(): String = "KlarnaPaymentsSDKError(name=$name, message=$message)"
}

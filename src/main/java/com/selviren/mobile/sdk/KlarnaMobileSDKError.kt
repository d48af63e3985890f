/*
 * toString prints both fields; subclasses add kinds of error, and handlers still read only name
 * and message.
 */
package com.selviren.mobile.sdk

/**
 * An error the SDK reports to the merchant's event handler: [name] identifies the kind of
 * error, [message] describes it.
 */
open class KlarnaMobileSDKError(
    val name: String,
    val message: String,
) {
    override fun toString(): String = "KlarnaMobileSDKError(name=$name, message=$message)"
}

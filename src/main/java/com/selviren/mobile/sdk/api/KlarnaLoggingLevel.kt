/*
 * Serialization reads and writes the SerialName strings, not the constant names, so "verbose"
 * decodes to Verbose.
 */
package com.selviren.mobile.sdk.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How much the SDK logs. Also read from the config's console override ("off", "error",
 * "verbose").
 */
@Serializable
enum class KlarnaLoggingLevel {
    @SerialName("off")
    Off,

    @SerialName("error")
    Error,

    @SerialName("verbose")
    Verbose,
}

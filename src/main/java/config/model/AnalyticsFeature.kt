/*
 * Serializable config entry holding only an optional analytics log level.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When the field is missing from the input, it decodes as null.
 */
@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.configuration.model.config.AnalyticsFeature")
data class AnalyticsFeature(val logLevel: LogLevel? = null)

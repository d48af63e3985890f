/*
 * Holds analytics overrides: an optional log level plus two optional lists of event strings, one
 * to force-log and one to block.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.configuration.model.config.ConfigOverrideAnalytics")
data class ConfigOverrideAnalytics(
    val level: LogLevel? = null,
    val forceLogEvents: ArrayList<String>? = null,
    val blockEvents: ArrayList<String>? = null,
)

/*
 * Holds console logging overrides: an optional logging level and an optional privacy setting, each
 * null when missing from the input.
 */
package config.model

import com.selviren.mobile.sdk.api.KlarnaLoggingLevel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.configuration.model.config.ConfigOverrideConsole")
data class ConfigOverrideConsole(
    val level: KlarnaLoggingLevel? = null,
    val privacy: Privacy? = null,
)

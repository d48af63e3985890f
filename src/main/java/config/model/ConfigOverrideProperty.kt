/*
 * Decodes optional override settings, where every field defaults to null, so omitted keys decode
 * as null.
 */
package config.model

import kotlinx.serialization.Serializable

@Serializable
data class ConfigOverrideProperty(
    val console: ConfigOverrideConsole? = null,
    val analytics: ConfigOverrideAnalytics? = null,
    val disabled: Boolean? = null,
    val signInWithKlarnaTokenizationTimeout: Int? = null
)

/*
 * Holds console logging settings, where each field is optional and null when absent.
 */
package config.model

import kotlinx.serialization.Serializable

@Serializable
data class Console(
    val level: String? = null,
    val privacy: String? = null,
    val logEndpointUrl: String? = null
)

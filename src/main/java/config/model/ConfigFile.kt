/*
 * Serializable root of a configuration document: a required meta block plus the settings read from
 * the "config" key.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.configuration.model.ConfigFile")
data class ConfigFile(
    val meta: Meta,
    @SerialName("config")
    val configuration: Configuration
)

/*
 * Carries one locale entry from configuration JSON; every field is nullable, so absent keys decode
 * as null.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.configuration.model.config.Localization")
data class Localization(
    val default: Boolean? = null,
    val locale: String? = null,
    val language: String? = null,
    val region: String? = null,
    val value: String? = null
)

/*
 * Optional version and schema labels of a configuration file, each null when absent from input.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.configuration.model.Meta")
data class Meta(
    val version: String? = null,
    val schema: String? = null
)

/*
 * Decodes one feature's on/off flag; a missing flag stays null rather than false.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.configuration.model.config.FeatureState")
data class FeatureState(
    val enabled: Boolean? = null
)

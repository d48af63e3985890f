/*
 * Pairs an override condition with the override properties it applies; both fields are nullable
 * and become null when missing from the input.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.configuration.model.config.ConfigOverride")
data class ConfigOverride(
    val condition: ConfigOverrideCondition? = null,
    val override: ConfigOverrideProperty? = null,
)

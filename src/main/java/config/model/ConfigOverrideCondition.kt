/*
 * Describes when an override applies, as optional lists of app, OS, SDK and integration entries;
 * the items inside each list may also be null.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In the serialized form these fields use the short keys app, os, sdk and integration.
 */
@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.configuration.model.config.ConfigOverrideCondition")
data class ConfigOverrideCondition(
    @SerialName("app")
    val appOverrides: ArrayList<AppOverride?>? = null,
    @SerialName("os")
    val osOverrides: ArrayList<OsOverride?>? = null,
    @SerialName("sdk")
    val sdkOverrides: ArrayList<SdkOverride?>? = null,
    @SerialName("integration")
    val integrationOverrides: ArrayList<String?>? = null,
)

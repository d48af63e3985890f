/*
 * Serializable settings body where every section is nullable and defaults to null, so decoding
 * accepts documents that omit any section.
 */
package config.model

import java.util.ArrayList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The overrides list alone may also hold null entries.
 */
@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.configuration.model.Configuration")
data class Configuration(
    val sdkVersions: SdkVersions? = null,
    val assets: ArrayList<Urls>? = null,
    val analytics: ArrayList<Urls>? = null,
    val apis: ArrayList<Urls>? = null,
    val featureToggles: FeatureToggles? = null,
    val debugToggles: DebugToggles? = null,
    val overrides: ArrayList<ConfigOverride?>? = null,
    val texts: ArrayList<TextItem>? = null
)

/*
 * Pairs an optional os string with an optional VersionRange; both default to null, so either may
 * be left out.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.configuration.model.config.SdkOverride")
data class SdkOverride(val os: String? = null, val version: VersionRange? = null)

/*
 * Wraps a nullable version name that has no default, so every constructor call must supply it,
 * even if only as null.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.configuration.model.config.SdkVersion")
data class SdkVersion(val versionName: String?)

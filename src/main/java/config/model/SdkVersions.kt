/*
 * Holds the android SdkVersion, which is nullable but has no default, so callers must pass it.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.configuration.model.config.SdkVersions")
data class SdkVersions(val android: SdkVersion?)

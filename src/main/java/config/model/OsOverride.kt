/*
 * Pairs an operating system name with an optional version range; absent keys decode as null.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.configuration.model.config.OsOverride")
data class OsOverride(
    val name: String? = null,
    val version: VersionRange? = null
)

/*
 * Serializable config entry describing an app by package name, OS and version range, each of which
 * may be omitted.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name, not the Kotlin class name, identifies this type in serialized form.
 */
@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.configuration.model.config.AppOverride")
data class AppOverride(
    val packageName: String? = null,
    val os: String? = null,
    val version: VersionRange? = null,
)

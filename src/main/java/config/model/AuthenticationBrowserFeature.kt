/*
 * Holds this feature's optional whitelistedUrls list, decoded by kotlinx.serialization; a missing
 * field decodes to null.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized data names this type by the serial name below, not by the Kotlin class name.
 */
@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.configuration.model.config.BelmeVoFeature")
data class AuthenticationBrowserFeature(val whitelistedUrls: List<String>? = null)

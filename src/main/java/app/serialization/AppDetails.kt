/*
 * Serializable record of the host app's name, version and package name, each of which may be null.
 */
package app.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selviren.mobile.sdk.core.natives.models.AppDetails")
internal data class AppDetails(
    val name: String?,
    val version: String?,
    val packageName: String?
)

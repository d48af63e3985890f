/*
 * Serializable browser record whose name defaults to a fixed web-view label; version and type may
 * be null.
 */
package app.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selviren.mobile.sdk.core.natives.models.BrowserDetails")
internal data class BrowserDetails(
    val name: String = "android_web_view",
    val version: String?,
    val type: String?
)

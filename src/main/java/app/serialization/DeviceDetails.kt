/*
 * Serializable record of the device's environment, OS, OS version and model; any of them may be
 * null.
 */
package app.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selviren.mobile.sdk.core.natives.models.DeviceDetails")
data class DeviceDetails(
    val environment: String?,
    val os: String?,
    val osVersion: String?,
    val model: String?
)

/*
 * Describes the host device under the identifier "device": create fixes system to "android" and
 * takes the model and OS version from DeviceInfo, and toMap passes all three values through
 * unchanged.
 */
package app.webresource

import app.util.DeviceInfo

data class DeviceInfoPayload(
    val system: String?,
    val model: String?,
    val osVersion: String?,
) : Payload {
    override val identifier = "device"
    override fun toMap(): Map<String, String?> = mapOf(
        "system" to system,
        "model" to model,
        "osVersion" to osVersion,
    )

    companion object {
        fun create(): DeviceInfoPayload {
            val model = DeviceInfo.INSTANCE.getModel()
            val osVersion = DeviceInfo.INSTANCE.getOsVersion()
            return DeviceInfoPayload(
                system = "android",
                model,
                osVersion,
            )
        }
    }
}

/*
 * Serializable enum whose wire form is a lowercase name per constant under a fixed class serial
 * name, independent of the Kotlin identifiers.
 */
package app.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Whether the SDK runs on a physical device, an emulator or a simulator. value is the serial name.
 */
@Serializable
@SerialName("com.selviren.mobile.sdk.core.natives.models.MobileDeviceEnvironment")
enum class MobileDeviceEnvironment(val value: String) {
    @SerialName("physical")
    PHYSICAL("physical"),

    @SerialName("emulator")
    EMULATOR("emulator"),

    @SerialName("simulator")
    SIMULATOR("simulator")
}

/*
 * Describes the host app for payloads; create fills the description from DeviceInfo.
 */
package app.webresource

import app.util.DeviceInfo

/**
 * The host app: its package name, label and version name.
 */
data class MerchantPayload(
    val packageName: String?,
    val appName: String?,
    val appVersion: String?,
) : Payload {
    override val identifier = "merchant"
    override fun toMap(): Map<String, String?> = mapOf(
        "packageName" to packageName,
        "appName" to appName,
        "appVersion" to appVersion,
    )

    companion object {
        // Each lookup has its own runCatching, so a failing one leaves only its own field null
        // while the others are still filled.
        fun create(): MerchantPayload {
            return MerchantPayload(
                runCatching { DeviceInfo.INSTANCE.getPackageName() }.getOrNull(),
                runCatching { DeviceInfo.INSTANCE.getAppLabel() }.getOrNull(),
                runCatching { DeviceInfo.INSTANCE.getVersionName() }.getOrNull(),
            )
        }
    }
}

/*
 * Describes the running SDK. create reads the version from DeviceInfo itself and joins the items,
 * so callers supply only the integration and the items.
 */
package app.webresource

import app.integration.Integration
import app.util.DeviceInfo

/**
 * The SDK: its version, the integration it runs as and the store's items (comma-separated).
 */
data class SdkPayload(
    val version: String?,
    val integration: Integration?,
    val items: String?,
) : Payload {
    override val identifier = "sdk"
    override fun toMap(): Map<String, String?> = mapOf(
        "version" to version,
        "integration" to integration?.name?.value,
        "items" to items,
    )

    companion object {
        fun create(integration: Integration?, items: Collection<*>?): SdkPayload {
            // Each item is written with its toString, so the items [a, b] give "a,b". An empty
            // collection gives an empty string, and a null collection gives null.
            return SdkPayload(
                DeviceInfo.INSTANCE.getSdkVersion(),
                integration,
                items?.joinToString(","),
            )
        }
    }
}

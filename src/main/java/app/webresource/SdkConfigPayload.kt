/*
 * Reports the config version. create only forwards its argument to the constructor, and a null
 * version is kept as a null map entry.
 */
package app.webresource

/**
 * The version of the config file the SDK runs with.
 */
data class SdkConfigPayload(
    val configVersion: String?,
) : Payload {
    override val identifier = "sdkConfig"
    override fun toMap(): Map<String, String?> = mapOf(
        "configVersion" to configVersion,
    )

    companion object {
        fun create(configVersion: String?): SdkConfigPayload {
            return SdkConfigPayload(configVersion)
        }
    }
}

package app.webresource

import app.integration.Integration

internal data class CommonSdkControllerPayload(
    val instanceId: String?,
    val integration: Integration?,
) : Payload {
    override val identifier = "commonSdkController"
    /**
     * Only the integration's name is sent, not the object. A null integration gives a null value.
     */
    override fun toMap(): Map<String, String?> = mapOf(
        "instanceId" to instanceId,
        "integration" to integration?.name?.value,
    )

    companion object {
        fun create(instanceId: String?, integration: Integration?): CommonSdkControllerPayload {
            return CommonSdkControllerPayload(
                instanceId,
                integration,
            )
        }
    }
}

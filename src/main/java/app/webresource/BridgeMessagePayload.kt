/*
 * Flattens a bridge message into a payload tagged "bridgeMessage": create reads the action,
 * receiver name, bridge version and four staging and production endpoint URLs out of the nested
 * message, and toMap turns them into a string map keyed by the property names. Every field is
 * nullable, so a missing message, or a missing level inside it, yields null entries rather than an
 * exception.
 */
package app.webresource

import klarna.webview.BridgeMessage

data class BridgeMessagePayload(
    val action: String?,
    val receiverName: String?,
    val bridgeVersion: String?,
    val bridgeEndpointsAnalyticEndpointStaging: String?,
    val bridgeEndpointsAnalyticEndpointProduction: String?,
    val bridgeEndpointsDeviceInfoStaging: String?,
    val bridgeEndpointsDeviceInfoProduction: String?,
) : Payload {
    override val identifier = "bridgeMessage"
    override fun toMap(): Map<String, String?> = mapOf(
        "action" to action,
        "receiverName" to receiverName,
        "bridgeVersion" to bridgeVersion,
        "bridgeEndpointsAnalyticEndpointStaging" to bridgeEndpointsAnalyticEndpointStaging,
        "bridgeEndpointsAnalyticEndpointProduction" to bridgeEndpointsAnalyticEndpointProduction,
        "bridgeEndpointsDeviceInfoStaging" to bridgeEndpointsDeviceInfoStaging,
        "bridgeEndpointsDeviceInfoProduction" to bridgeEndpointsDeviceInfoProduction,
    )

    companion object {
        // A null message, or a null bridgeData or endpoints level, leaves every field below that
        // level null; for example, a message with no endpoints still carries its action, name and
        // version.
        fun create(bridgeMessage: BridgeMessage?): BridgeMessagePayload {
            val action = bridgeMessage?.action
            val receiverName = bridgeMessage?.name
            val bridgeVersion = bridgeMessage?.bridgeData?.version
            val analyticEndpointStaging = bridgeMessage?.bridgeData?.endpoints?.analyticEndpoint?.staging
            val analyticEndpointProduction = bridgeMessage?.bridgeData?.endpoints?.analyticEndpoint?.production
            val deviceInfoStaging = bridgeMessage?.bridgeData?.endpoints?.deviceInfo?.staging
            val deviceInfoProduction = bridgeMessage?.bridgeData?.endpoints?.deviceInfo?.production
            return BridgeMessagePayload(
                action,
                receiverName,
                bridgeVersion,
                analyticEndpointStaging,
                analyticEndpointProduction,
                deviceInfoStaging,
                deviceInfoProduction,
            )
        }
    }
}

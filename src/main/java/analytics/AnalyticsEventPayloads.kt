/*
 * Gathers the payload objects that describe one analytics event and turns them into a nested
 * string map keyed by each payload's identifier. The secondary constructor fills the six required
 * payloads and the integration payload from a dependency container and leaves the other optional
 * payloads null. Callers can set those optional fields afterwards, because every property is a
 * var, and then call toMap.
 */
package analytics

import app.webresource.BridgeMessagePayload
import app.webresource.DeviceInfoPayload
import app.webresource.ErrorPayload
import app.webresource.IntegrationPayload
import app.webresource.MerchantPayload
import app.webresource.MessageBridgePayload
import app.webresource.MessagePayload
import app.webresource.MessageQueueControllerPayload
import app.webresource.MetadataPayload
import app.webresource.SdkConfigPayload
import app.webresource.SdkPayload
import app.webresource.WebViewMessagePayload
import app.webresource.WebViewPayload
import app.webresource.WebViewWrapperPayload
import di.DependencyContainer
import payload.KlarnaComponentPayload
import kotlinx.serialization.Serializable

/**
 * Serialization goes through PayloadsSerializer rather than a generated serializer. Only the first
 * six properties are required; the rest default to null.
 */
@Serializable(with = PayloadsSerializer::class)
data class AnalyticsEventPayloads(
    var metadata: MetadataPayload,
    var device: DeviceInfoPayload,
    var merchant: MerchantPayload,
    var sdk: SdkPayload,
    var component: KlarnaComponentPayload,
    var sdkConfig: SdkConfigPayload,
    var messageBridge: MessageBridgePayload? = null,
    var webView: WebViewPayload? = null,
    var webViewWrapper: WebViewWrapperPayload? = null,
    var message: MessagePayload? = null,
    var webViewMessage: WebViewMessagePayload? = null,
    var bridgeMessage: BridgeMessagePayload? = null,
    var messageQueueControllerPayload: MessageQueueControllerPayload? = null,
    var errorPayload: ErrorPayload? = null,
    var integrationPayload: IntegrationPayload? = null,
) {

    /**
     * A null container is accepted. Every value read through it then becomes null, and the
     * matching payloads are built from nulls. The device and merchant payloads never read the
     * container at all.
     */
    constructor(
        dependencyContainer: DependencyContainer?,
        name: String,
        level: EventLevel,
    ) : this(
        metadata = MetadataPayload.create(
            level = level,
            name = name,
            sessionId = dependencyContainer?.componentBridge?.getSessionId(),
            integrationId = dependencyContainer?.componentBridge?.integrationId
        ),
        device = DeviceInfoPayload.create(),
        merchant = MerchantPayload.create(),
        sdk = SdkPayload.create(
            dependencyContainer?.componentBridge?.integration,
            dependencyContainer?.store?.items,
        ),
        component = KlarnaComponentPayload(
            dependencyContainer?.componentBridge?.products,
            dependencyContainer?.componentBridge?.region,
            dependencyContainer?.componentBridge?.environment,
            dependencyContainer?.componentBridge?.theme,
            dependencyContainer?.componentBridge?.loggingLevel,
            dependencyContainer?.componentBridge?.resourceEndpoint,
            dependencyContainer?.componentBridge?.returnUrl,
        ),
        sdkConfig = SdkConfigPayload.create(dependencyContainer?.sdkInstance?.configuration?.meta?.version),
        integrationPayload = dependencyContainer?.componentBridge?.let {
            // This payload is built only when componentBridge is present. Otherwise
            // integrationPayload stays null.
            IntegrationPayload(
                it.integration,
                it.returnUrl,
                it.region,
                it.environment,
                it.theme,
                it.loggingLevel,
                it.getSessionId(),
                it.integrationId
            )
        }
    )

    // The integration payload is not part of the map.
    fun toMap(): Map<String, Map<String, String?>> {
        // The six required entries come first, and then any non-null optional payloads are added;
        // null ones are skipped by listOfNotNull. If two payloads share an identifier, the later
        // one overwrites the earlier. For example, if only errorPayload is set and all identifiers
        // differ, the result has seven entries.
        return mapOf(
            metadata.identifier to metadata.toMap(),
            device.identifier to device.toMap(),
            merchant.identifier to merchant.toMap(),
            sdk.identifier to sdk.toMap(),
            component.identifier to component.toMap(),
            sdkConfig.identifier to sdkConfig.toMap(),
        ).plus(
            listOfNotNull(
                messageBridge,
                webView,
                webViewWrapper,
                webViewMessage,
                bridgeMessage,
                message,
                messageQueueControllerPayload,
                errorPayload,
            ).associate { it.identifier to it.toMap() }
        )
    }
}

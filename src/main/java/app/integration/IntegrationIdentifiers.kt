package app.integration

import java.util.UUID

/**
 * The identifiers a component reports with its events and requests: [sessionId] for the SDK
 * session, [integrationId] for this component. Each is a new random UUID unless given.
 */
data class IntegrationIdentifiers(
    val sessionId: String = UUID.randomUUID().toString(),
    val integrationId: String = UUID.randomUUID().toString(),
)

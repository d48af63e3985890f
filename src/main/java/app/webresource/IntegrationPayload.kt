/*
 * Payload that flattens a component's integration, settings and identifiers into a string map
 * under the identifier integration.
 */
package app.webresource

import app.integration.Integration
import com.selviren.mobile.sdk.api.KlarnaEnvironment
import com.selviren.mobile.sdk.api.KlarnaLoggingLevel
import com.selviren.mobile.sdk.api.KlarnaRegion
import com.selviren.mobile.sdk.api.KlarnaTheme

/**
 * The integration a component runs in, with the component settings and identifiers.
 */
data class IntegrationPayload(
    val integration: Integration?,
    val returnUrl: String?,
    val region: KlarnaRegion?,
    val environment: KlarnaEnvironment?,
    val theme: KlarnaTheme?,
    val loggingLevel: KlarnaLoggingLevel?,
    val sessionId: String?,
    val integrationId: String?,
) : Payload {
    override val identifier = "integration"
    /**
     * Every key is always present, with null for a missing part. The integration appears only by
     * wire name, so Payments(true) gives "payments" and its deprecated flag is not sent. Region
     * and environment use their config identifier value; theme and logging level use their
     * toString.
     */
    override fun toMap(): Map<String, String?> = mapOf(
        "integration" to integration?.name?.value,
        "returnUrl" to returnUrl,
        "region" to region?.configIdentifier?.value,
        "environment" to environment?.configIdentifier?.value,
        "theme" to theme?.toString(),
        "loggingLevel" to loggingLevel?.toString(),
        "sessionId" to sessionId,
        "integrationId" to integrationId,
    )
}

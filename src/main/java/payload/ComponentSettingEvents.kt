/*
 * Wraps one component setting per class as a payload whose map has a single key named after the
 * setting. A null setting, or a null identifier inside it, gives a null value instead of failing.
 */
package payload

import app.webresource.Payload
import com.selviren.mobile.sdk.api.KlarnaEnvironment
import com.selviren.mobile.sdk.api.KlarnaRegion
import com.selviren.mobile.sdk.api.KlarnaResourceEndpoint
import com.selviren.mobile.sdk.api.KlarnaTheme

// One component setting each, sent when the merchant sets it; values as KlarnaComponentPayload
// gives them.

/** The environment set on a component. */
data class EnvironmentEvent(val environment: KlarnaEnvironment?) : Payload {
    override val identifier: String = "environment"

    override fun toMap(): Map<String, String?> = mapOf("environment" to environment?.configIdentifier?.value)
}

/** The region set on a component. */
data class RegionEvent(val region: KlarnaRegion?) : Payload {
    override val identifier: String = "region"

    override fun toMap(): Map<String, String?> = mapOf("region" to region?.configIdentifier?.value)
}

/** The resource endpoint set on a component. */
data class ResourceEndpointEvent(val resourceEndpoint: KlarnaResourceEndpoint?) : Payload {
    override val identifier: String = "resourceEndpoint"

    /**
     * The endpoint is reported by its alternative's value rather than by a config identifier.
     */
    override fun toMap(): Map<String, String?> = mapOf("resourceEndpoint" to resourceEndpoint?.alternative?.value)
}

/** The theme set on a component. */
data class ThemeEvent(val theme: KlarnaTheme?) : Payload {
    override val identifier: String = "theme"

    /**
     * The theme is written with toString, so its text is whatever the type's toString gives.
     */
    override fun toMap(): Map<String, String?> = mapOf("theme" to theme?.toString())
}

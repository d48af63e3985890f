/*
 * Carries optional Klarna component settings and flattens them into a string map keyed by setting
 * name. Each unset setting maps to null rather than being left out. Equality and hashing cover all
 * seven properties, so payloads with the same settings behave alike in sets or as map keys.
 */
package payload

import app.webresource.Payload
import com.selviren.mobile.sdk.api.KlarnaEnvironment
import com.selviren.mobile.sdk.api.KlarnaLoggingLevel
import com.selviren.mobile.sdk.api.KlarnaProduct
import com.selviren.mobile.sdk.api.KlarnaRegion
import com.selviren.mobile.sdk.api.KlarnaResourceEndpoint
import com.selviren.mobile.sdk.api.KlarnaTheme

/**
 * Payload which contains configuration for Klarna components.
 */
class KlarnaComponentPayload(
    val products: Collection<KlarnaProduct>?,
    val region: KlarnaRegion?,
    val environment: KlarnaEnvironment?,
    val theme: KlarnaTheme?,
    val loggingLevel: KlarnaLoggingLevel?,
    val resourceEndpoint: KlarnaResourceEndpoint?,
    val returnUrl: String?
) : Payload {
    companion object {}

    /**
     * Same value for every instance, whatever settings it holds.
     */
    override val identifier: String = "component"

    override fun toMap(): Map<String, String?> {
        // Products are joined by their value with commas and no spaces, so products with values a
        // and b give "a,b"; a null collection yields a null entry.
        val productValueTransform = { product: KlarnaProduct -> product.value }
        return mapOf("products" to products?.joinToString(",", transform = productValueTransform),
                "region" to region?.configIdentifier?.value,
                "environment" to environment?.configIdentifier?.value,
                "theme" to theme?.toString(),
                "loggingLevel" to loggingLevel?.toString(),
                "resourceEndpoint" to resourceEndpoint?.alternative?.value,
                "returnUrl" to returnUrl)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KlarnaComponentPayload) return false

        // Uses the collection's own equals, so whether product order matters depends on the
        // collection type passed in.
        if (products != other.products) return false
        if (region != other.region) return false
        if (environment != other.environment) return false
        if (theme != other.theme) return false
        if (loggingLevel != other.loggingLevel) return false
        if (resourceEndpoint != other.resourceEndpoint) return false
        if (returnUrl != other.returnUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // Null properties contribute 0, in step with equals treating two nulls as equal.
        var result = products?.hashCode() ?: 0
        result = 31 * result + (region?.hashCode() ?: 0)
        result = 31 * result + (environment?.hashCode() ?: 0)
        result = 31 * result + (theme?.hashCode() ?: 0)
        result = 31 * result + (loggingLevel?.hashCode() ?: 0)
        result = 31 * result + (resourceEndpoint?.hashCode() ?: 0)
        result = 31 * result + (returnUrl?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints each property's own toString, unlike toMap, which uses nested identifier values for
     * region, environment and resource endpoint.
     */
    override fun toString(): String = buildString {
        append("KlarnaComponentPayload(")
        append("products=$products, ")
        append("region=$region, ")
        append("environment=$environment, ")
        append("theme=$theme, ")
        append("loggingLevel=$loggingLevel, ")
        append("resourceEndpoint=$resourceEndpoint, ")
        append("returnURL=$returnUrl")
        append(")")
    }
}

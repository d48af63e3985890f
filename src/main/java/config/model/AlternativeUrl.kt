/*
 * Holds one serializable config entry that ties an endpoint to lists of alternatives, environments
 * and regions, with a fallback flag that defaults to false.
 */
package config.model

import config.endpoint.EndPointUrl
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the serialized type name stable if the class is renamed or moved.
 */
@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.configuration.model.config.AlternativeUrl")
data class AlternativeUrl(
    val isFallback: Boolean = false,
    val alternatives: List<String>,
    val environments: List<String>,
    val regions: List<String>,
    val endpoint: EndPointUrl
)

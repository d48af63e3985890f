package config.endpoint

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps encoded data stable if this class moves.
 */
@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.configuration.model.config.endpoints.EndPointUrl")
data class EndPointUrl(
    val scheme: String? = null,
    val host: String? = null,
    val path: String? = null
)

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
) {
    companion object {
        /**
         * "scheme://host/path"; the scheme defaults to https, a missing path leaves just the host.
         * Null when there is no host.
         */
        fun format(endpoint: EndPointUrl): String? {
            val host = endpoint.host?.takeIf { it.isNotBlank() } ?: return null
            val scheme = endpoint.scheme?.takeIf { it.isNotBlank() } ?: "https"
            val path = endpoint.path?.takeIf { it.isNotBlank() }?.let { if (it.startsWith("/")) it else "/$it" } ?: ""
            return "$scheme://$host$path"
        }
    }
}

/*
 * runCatching turns the exception URL throws on bad text into null, so callers only check for
 * null.
 */
package config.endpoint

import java.net.URL

object EndpointUrls {
    /**
     * The endpoint as a URL, or null when it has no host or doesn't form a valid URL.
     */
    @JvmStatic
    fun toUrl(endpoint: EndPointUrl): URL? =
        EndPointUrl.format(endpoint)?.let { runCatching { URL(it) }.getOrNull() }
}

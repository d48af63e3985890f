/*
 * Wraps a URL as an analytics payload whose map grows only as far as its optional fields are set.
 */
package payload

import app.webresource.Payload

/**
 * The URL an action works on; for the authentication browser also whether that feature is on and
 * the SDK's redirect URI.
 */
data class UrlPayload @JvmOverloads constructor(
    val url: String?,
    val authenticationBrowserEnabled: Boolean? = null,
    val redirectUri: String? = null,
) : Payload {
    override val identifier: String = "url"

    override fun toMap(): Map<String, String?> = buildMap {
        put("url", url)
        if (authenticationBrowserEnabled != null) put("belmeVoEnabled", authenticationBrowserEnabled.toString())
        // Either optional field brings in redirectUri, even as null; for example UrlPayload("u")
        // maps only url, while UrlPayload("u", false) maps url, belmeVoEnabled "false" and
        // redirectUri null.
        if (authenticationBrowserEnabled != null || redirectUri != null) put("redirectUri", redirectUri)
    }

    companion object {
        fun create(url: String?, authenticationBrowserEnabled: Boolean, redirectUri: String?): UrlPayload =
            UrlPayload(url, authenticationBrowserEnabled, redirectUri)
    }
}

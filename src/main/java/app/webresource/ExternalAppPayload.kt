/*
 * Pairs an external app's URL with its availability under the identifier "externalApp"; toMap
 * sends the availability as its toString text, or null when it is absent.
 */
package app.webresource

import app.util.Availability

internal data class ExternalAppPayload(
    val url: String?,
    val availability: Availability?,
) : Payload {
    override val identifier = "externalApp"
    override fun toMap(): Map<String, String?> = mapOf(
        "url" to url,
        "availability" to availability?.toString(),
    )

    companion object {
        fun create(url: String?, availability: Availability?) : ExternalAppPayload {
            return ExternalAppPayload(
                url,
                availability,
            )
        }
    }
}

/*
 * Holds an event's name, level, session and integration. toMap reports the level by its enum
 * constant name, so a null level gives a null entry.
 */
package app.webresource

import analytics.EventLevel

/**
 * An event's name and level, the session it belongs to and the integration id. The session id is
 * set again when the event is enriched.
 */
data class MetadataPayload(
    val name: String?,
    val level: EventLevel?,
    var sessionId: String?,
    val integrationId: String?,
) : Payload {
    override val identifier = "metadata"
    override fun toMap(): Map<String, String?> = mapOf(
        "name" to name,
        "level" to level?.name,
        "sessionId" to sessionId,
        "integrationId" to integrationId,
    )

    companion object {
        // create takes the level first, while the constructor takes the name first. create
        // reorders them, so callers must follow this parameter order and not the constructor's.
        fun create(level: EventLevel?, name: String?, sessionId: String?, integrationId: String?): MetadataPayload {
            return MetadataPayload(name, level, sessionId, integrationId)
        }
    }
}

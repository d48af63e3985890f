package app.webresource

/**
 * Content attached to a bridge message: a string map built by [toMap],
 * tagged with a fixed [identifier].
 */
interface Payload {
    val identifier: String
    /**
     * Values may be null, so consumers must handle each key without data.
     */
    fun toMap(): Map<String, String?>
}

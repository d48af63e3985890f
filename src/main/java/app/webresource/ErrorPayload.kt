/*
 * Carries an error name and message under the identifier "error"; create and toMap pass both
 * values through unchanged, nulls included.
 */
package app.webresource

data class ErrorPayload(
    val name: String?,
    val message: String?,
) : Payload {
    override val identifier = "error"
    override fun toMap(): Map<String, String?> = mapOf(
        "name" to name,
        "message" to message,
    )

    companion object {
        fun create(name: String?, message: String?): ErrorPayload {
            return ErrorPayload(
                name,
                message,
            )
        }
    }
}

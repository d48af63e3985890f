/*
 * Reports a Throwable under the identifier "exception", keeping only the simple name of its class
 * and its message.
 */
package app.webresource

internal class ExceptionPayload(
    val name: String?,
    val message: String?,
) : Payload {
    override val identifier = "exception"
    override fun toMap(): Map<String, String?> = mapOf(
        "name" to name,
        "message" to message,
    )

    companion object {
        // A null throwable gives a payload with both fields null.
        fun create(e: Throwable?): ExceptionPayload {
            val name = e?.javaClass?.kotlin?.simpleName
            val message = e?.message

            return ExceptionPayload(name, message)
        }
    }
}

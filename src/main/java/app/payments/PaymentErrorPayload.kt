/*
 * Carries the details of a failed payment action as a Payload under the identifier
 * "paymentsError", flattened by toMap into string values.
 */
package app.payments

import app.util.JsonUtils
import app.webresource.Payload
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation
import payments.ActionType

data class PaymentErrorPayload(
    val action: ActionType?,
    val invalidFields: List<*>?,
    val isFatal: Boolean?,
    val isPublic: Boolean?,
) : Payload {
    override val identifier: String = "paymentsError"

    /**
     * invalidFields becomes a JSON array and then its JSON text; a null list stays null rather
     * than turning into an empty array.
     */
    override fun toMap(): Map<String, String?> = mapOf(
        "action" to action?.methodName,
        "invalidFields" to invalidFields?.let { JsonUtils.toJsonArray(it) }
            ?.let { JSONArrayInstrumentation.toString(it) },
        "isFatal" to isFatal?.toString(),
        "isPublic" to isPublic?.toString(),
    )

    companion object {}
}

/*
 * Holds the fields of one payment action as a Payload and flattens them into a string map under
 * the identifier "payments". Callers build it through create, which needs only the action and
 * leaves every other field null unless named, then read it back through toMap.
 */
package app.payments

import app.webresource.Payload
import payments.ActionType

/**
 * Every field is nullable, so any subset may be left unset; data class equality and copy cover all
 * ten fields.
 */
data class PaymentActionPayload(
    val action: ActionType?,
    val sessionId: String?,
    val merchantName: String?,
    val purchaseCountry: String?,
    val sessionData: String?,
    val autoFinalize: Boolean?,
    val authToken: String?,
    val showForm: Boolean?,
    val approved: Boolean?,
    val finalizeRequired: Boolean?,
): Payload {
    override val identifier: String = "payments"

    /**
     * Every key is always present; a null field maps to a null value, Booleans become "true" or
     * "false", and action is sent as its method name.
     */
    override fun toMap(): Map<String, String?> = mapOf(
        "action" to action?.methodName,
        "sessionId" to sessionId,
        "merchantName" to merchantName,
        "purchaseCountry" to purchaseCountry,
        "sessionData" to sessionData,
        "autoFinalize" to autoFinalize?.toString(),
        "authToken" to authToken,
        "showForm" to showForm?.toString(),
        "approved" to approved?.toString(),
        "finalizeRequired" to finalizeRequired?.toString(),
    )

    companion object {
        // Passes its arguments to the constructor in the same order; with named arguments a caller
        // can set, for example, only sessionId and approved while the rest stay null.
        fun create(
            action: ActionType?,
            sessionId: String? = null,
            merchantName: String? = null,
            purchaseCountry: String? = null,
            sessionData: String? = null,
            autoFinalize: Boolean? = null,
            authToken: String? = null,
            showForm: Boolean? = null,
            approved: Boolean? = null,
            finalizeRequired: Boolean? = null,
        ): PaymentActionPayload = PaymentActionPayload(
            action,
            sessionId,
            merchantName,
            purchaseCountry,
            sessionData,
            autoFinalize,
            authToken,
            showForm,
            approved,
            finalizeRequired,
        )
    }
}

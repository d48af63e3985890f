/*
 * Wraps one action name as a payload whose map has the single key actionName.
 */
package payload

import app.webresource.Payload

/**
 * The name of an action.
 */
data class ActionNamePayload(val actionName: String?) : Payload {
    override val identifier: String = "actionName"

    override fun toMap(): Map<String, String?> = mapOf("actionName" to actionName)
}

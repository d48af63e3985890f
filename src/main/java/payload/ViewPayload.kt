package payload

import android.view.View
import app.ui.findActivity
import app.util.ObjectUtils
import app.webresource.Payload
import viewutil.isAttachedToViewHierarchy

/**
 * Payload which contains information about a particular view of the Android app.
 *
 * @property attached whether the view is attached
 * @property instanceId unique identifier of the view instance
 * @property windowClassName the full class name of the activity hosting the view
 */
internal class ViewPayload(val attached: Boolean, val instanceId: String, val windowClassName: String?) : Payload {

    override val identifier: String = "view"

    override fun toMap(): Map<String, String?> {
        // attached is sent as the string "true" or "false", because every map value must be a
        // String.
        return mapOf("attached" to attached.toString(), "instanceId" to instanceId, "windowClassName" to windowClassName)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewPayload) return false

        if (attached != other.attached) return false
        if (instanceId != other.instanceId) return false
        if (windowClassName != other.windowClassName) return false

        return true
    }

    /**
     * The null windowClassName hashes to 0, matching equals, which treats two nulls as equal.
     */
    override fun hashCode(): Int {
        var result = attached.hashCode()
        result = 31 * result + instanceId.hashCode()
        result = 31 * result + (windowClassName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = buildString {
        append("ViewPayload(")
        append("attached=$attached, ")
        append("instanceId=$instanceId, ")
        append("windowClassName=$windowClassName")
        append(")")
    }

    companion object {
        /**
         * Every field is a snapshot taken when this runs. Later attach or detach of the view is
         * not reflected in the payload.
         */
        fun create(view: View): ViewPayload {
            return ViewPayload(
                attached = view.isAttachedToViewHierarchy(),
                instanceId = ObjectUtils.hashCodeString(view),
                windowClassName = view.findActivity()?.javaClass?.name
            )
        }
    }
}

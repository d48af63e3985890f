package payload

import app.util.ObjectUtils
import app.webresource.Payload

/**
 * Payload which contains information about a particular callback class.
 *
 * @property className - simple name of the callback class
 * @property instanceId - identifier derived from the callback class
 */
internal class MerchantCallbackInstancePayload private constructor(
  val className: String,
  val instanceId: String
) : Payload {

  override val identifier: String = "merchantCallbackInstance"

  override fun toMap(): Map<String, String?> {
    return mapOf(
      "className" to className,
      "instanceId" to instanceId
    )
  }

  companion object {
    /**
     * instanceId comes from the class object, so all instances of one class share it. simpleName
     * is empty for anonymous classes.
     */
    fun create(classObject: Class<*>): MerchantCallbackInstancePayload {
      return MerchantCallbackInstancePayload(
        className = classObject.simpleName,
        instanceId = ObjectUtils.hashCodeString(classObject)
      )
    }
  }
}

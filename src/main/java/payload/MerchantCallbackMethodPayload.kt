package payload

import app.util.ObjectUtils
import app.webresource.Payload

/**
 * Payload which contains information about a particular callback method.
 *
 * @property className - simple name of the callback class
 * @property instanceId - identifier derived from the callback class
 * @property method - name of the callback method
 * @property eventName - name of the event
 */
internal class MerchantCallbackMethodPayload private constructor(
  val className: String,
  val instanceId: String,
  val method: String?,
  val eventName: String?
) : Payload {

  override val identifier: String = "merchantCallbackMethod"

  override fun toMap(): Map<String, String?> {
    return mapOf(
      "className" to className,
      "instanceId" to instanceId,
      "method" to method,
      "eventName" to eventName
    )
  }

  companion object {
    /**
     * instanceId is derived from the class object, not from a callback instance. Every callback of
     * the same class therefore gets the same identifier.
     */
    fun create(classObject: Class<*>, method: String?, eventName: String?): MerchantCallbackMethodPayload {
      // A null method or eventName stays null in toMap.
      return MerchantCallbackMethodPayload(
        className = classObject.simpleName,
        instanceId = ObjectUtils.hashCodeString(classObject),
        method = method,
        eventName = eventName
      )
    }
  }
}

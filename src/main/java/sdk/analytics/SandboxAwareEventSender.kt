package sdk.analytics

import callback.CompletionListener
import core.ServiceLocator

/**
 * SandboxAwareEventSender forwards events either to the sandbox or to the production event sender.
 *
 * @param sandboxMode indicates the environment (production or sandbox) events should be sent to.
 */
class SandboxAwareEventSender(private val sandboxMode: Boolean = false) : EventSender {

  override fun trackEvent(
    eventName: String,
    parameters: Map<String, Any?>?,
    listener: CompletionListener?
  ) {

    // The sender is looked up on every call rather than cached, so the event goes to whichever
    // sender the locator holds at that moment.
    val eventSenderComponent = when (sandboxMode) {
      true -> ServiceLocator.getInstance().getSandboxSender()
      else -> ServiceLocator.getInstance().getProductionSender()
    }
    eventSenderComponent.trackEvent(eventName, parameters, listener)
  }

}

/*
 * Forwards push registration, token handling and message-handler setup to the sandbox or
 * production client from ServiceLocator, depending on sandboxMode. The class keeps no state of its
 * own beyond that flag.
 */
package sdk.push

import callback.CompletionListener
import core.ServiceLocator
import handler.MessageEventHandler

/**
 * PushRegistrar is responsible for handling push notification registration logic
 *
 * @param sandboxMode selects the push client (production or sandbox) the calls are forwarded to.
 */
open class PushRegistrar(
  private val sandboxMode: Boolean = false
) : PushService {

  override fun setNotificationEventHandler(notificationEventHandler: MessageEventHandler) {
    getHClient().setNotificationEventHandler(notificationEventHandler)
  }

  override fun setSilentMessageHandler(silentMessageEventHandler: MessageEventHandler) {
    getHClient().setSilentMessageHandler(silentMessageEventHandler)
  }

  override fun setPushToken(token: String?) {
    // A null token throws a NullPointerException here. No completion listener is passed.
    getHClient().registerPushToken(token!!, null)
  }

  override fun registerPushToken(pushToken: String, completionListener: CompletionListener?) {
    getHClient().registerPushToken(pushToken, completionListener)
  }

  override fun refreshPushToken(completionListener: CompletionListener) {
    getHClient().refreshPushToken(completionListener)
  }

  override fun getPushToken(): String? {
    return getHClient().getPushToken()
  }

  /**
   * The client is looked up again on every call, so handlers and tokens go to whichever instance
   * ServiceLocator returns at that moment.
   */
  private fun getHClient() = when (sandboxMode) {
    true -> ServiceLocator.getInstance().getSandboxClient()
    else -> ServiceLocator.getInstance().getProductionClient()
  }
}

/*
 * Base for consent handlers, where subclasses apply a granted flag with a variant and report
 * success. Failures are logged against name, and isGranted defaults to false.
 */
package app.consent

import ads.mediation.MediationGranularConsent
import logging.LogSink

abstract class ConsentAction(
  open val name: String,
  open val logger: LogSink,
  open val level: Int? = null
) {

  fun reportFailure(ex: Exception) {
    logger.log("Failed to apply consent to $name", ex)
  }

  abstract fun applyConsent(granted: Boolean, consent: ConsentVariant): Boolean

  open fun isGranted(granularConsent: MediationGranularConsent): Boolean {
    return false
  }
}

/*
 * orEmpty turns a missing filter list into an empty one, so callers iterate without null checks;
 * the level stays nullable when unset.
 */
package config.model

/**
 * Reads the event filters of an analytics override; absent lists are empty.
 */
object ModelHelpers {
    fun blockedEvents(filters: ConfigOverrideAnalytics): List<String> = filters.blockEvents.orEmpty()

    fun allowedEvents(filters: ConfigOverrideAnalytics): List<String> = filters.forceLogEvents.orEmpty()

    fun logLevelFrom(filters: ConfigOverrideAnalytics): LogLevel? = filters.level
}

/*
 * Holds the one level that every Logger call reads.
 */
package log

import com.selviren.mobile.sdk.api.KlarnaLoggingLevel

/**
 * The process-wide logging level of the SDK, shared by every component; off until set.
 */
object LoggerConfig {
    /**
     * Volatile, so a level set on one thread is seen at once when other threads log.
     */
    @Volatile
    private var level: KlarnaLoggingLevel = KlarnaLoggingLevel.Off

    fun getLoggingLevel(): KlarnaLoggingLevel = level

    fun setLoggingLevel(loggingLevel: KlarnaLoggingLevel, source: LogSource) {
        level = loggingLevel
        Logger.debug(this, "Logging level set to $loggingLevel by $source")
    }
}

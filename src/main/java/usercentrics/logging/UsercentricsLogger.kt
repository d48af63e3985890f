/*
 * Prints SDK log lines to standard output, filtered by the level passed to the constructor.
 */
package usercentrics.logging

import config.LogLevel
import exceptions.ThrowableUtils
import log.LogSink

/**
 * LogSink interface implementation
 */
class UsercentricsLogger(private val level: LogLevel) : LogSink {

    companion object

    // MARK: - LogSink

    override fun debug(message: String, error: Throwable?) {
        // Debug lines print only when the level equals DEBUG exactly, not by ordinal comparison.
        if (level == LogLevel.DEBUG) printLog(LogLevel.DEBUG, message, error)
    }

    override fun warning(message: String, error: Throwable?) {
        // Prints when the configured level's ordinal is at least WARNING's, so the order in which
        // LogLevel is declared decides which levels pass.
        if (level.ordinal >= LogLevel.WARNING.ordinal) printLog(LogLevel.WARNING, message, error)
    }

    override fun error(message: String, error: Throwable?) {
        if (level.ordinal >= LogLevel.ERROR.ordinal) printLog(LogLevel.ERROR, message, error)
    }

    // MARK: - Private

    private fun printLog(logLevel: LogLevel, message: String, error: Throwable?) {
        println("[USERCENTRICS_UI][${logLevel.name}] $message${formatCause(error)}")
    }

    /**
     * Returns an empty string for a null error. Otherwise it gives " | cause: " and the
     * ThrowableUtils description, which printLog appends.
     */
    private fun formatCause(error: Throwable?): String = error?.let { " | cause: ${ThrowableUtils.describe(it)}"} ?: ""
}

/*
 * Writes the SDK's log lines to the Android log under a tag taken from the caller. It checks the
 * shared level in LoggerConfig on every call, so a new level takes effect at once.
 */
package log

import android.util.Log
import com.selviren.mobile.sdk.api.KlarnaLoggingLevel

/**
 * The SDK's one logger, over android.util.Log. [from] names the tag: a String is taken as it is,
 * any other object gives its class's simple name. The level set in [LoggerConfig] decides what is
 * written: Off nothing, Error errors only, Verbose every line.
 */
object Logger {
    private const val DEFAULT_TAG = "KlarnaMobileSDK"

    /**
     * A null caller gives the default tag, and so does an object whose class has an empty simple
     * name, such as an anonymous class.
     */
    private fun tag(from: Any?): String = when (from) {
        null -> DEFAULT_TAG
        is String -> from
        else -> from.javaClass.simpleName.ifEmpty { DEFAULT_TAG }
    }

    private val verbose: Boolean get() = LoggerConfig.getLoggingLevel() == KlarnaLoggingLevel.Verbose

    @JvmStatic
    @JvmOverloads
    fun debug(from: Any?, message: String?, error: Throwable? = null) {
        // A null message is written as an empty string.
        if (verbose) Log.d(tag(from), message.orEmpty(), error)
    }

    @JvmStatic
    @JvmOverloads
    fun info(from: Any?, message: String?, error: Throwable? = null) {
        if (verbose) Log.i(tag(from), message.orEmpty(), error)
    }

    @JvmStatic
    @JvmOverloads
    fun warn(from: Any?, message: String?, error: Throwable? = null) {
        if (verbose) Log.w(tag(from), message.orEmpty(), error)
    }

    @JvmStatic
    @JvmOverloads
    fun error(from: Any?, message: String?, error: Throwable? = null) {
        if (LoggerConfig.getLoggingLevel() != KlarnaLoggingLevel.Off) Log.e(tag(from), message.orEmpty(), error)
    }
}

package log

import android.util.Log

/**
 * The SDK's one logger, over android.util.Log. [from] names the tag: a String is taken as it is,
 * any other object gives its class's simple name.
 */
object Logger {
    private const val DEFAULT_TAG = "KlarnaMobileSDK"

    private fun tag(from: Any?): String = when (from) {
        null -> DEFAULT_TAG
        is String -> from
        else -> from.javaClass.simpleName.ifEmpty { DEFAULT_TAG }
    }

    @JvmStatic
    @JvmOverloads
    fun debug(from: Any?, message: String?, error: Throwable? = null) {
        Log.d(tag(from), message.orEmpty(), error)
    }

    @JvmStatic
    @JvmOverloads
    fun info(from: Any?, message: String?, error: Throwable? = null) {
        Log.i(tag(from), message.orEmpty(), error)
    }

    @JvmStatic
    @JvmOverloads
    fun warn(from: Any?, message: String?, error: Throwable? = null) {
        Log.w(tag(from), message.orEmpty(), error)
    }

    @JvmStatic
    @JvmOverloads
    fun error(from: Any?, message: String?, error: Throwable? = null) {
        Log.e(tag(from), message.orEmpty(), error)
    }
}

/*
 * A ResourceInterceptor that does nothing: both intercept overloads discard what they get, and
 * getHeaders adds no headers. Its companion DebugHelper reads the debuggable flag from the
 * application held by the SDK's common object. ResourceInterceptor.Settings asks DebugHelper
 * whether to log and whether staging is used.
 */
package webview

import android.content.Context
import android.content.pm.ApplicationInfo
import android.webkit.WebResourceRequest
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import di.DependencyContainer
import java.util.HashMap
import messagequeue.Message

internal class NoOpResourceInterceptor(dependencyContainer: DependencyContainer) : ResourceInterceptor {

    override fun intercept(request: WebResourceRequest?) {
    }

    override fun intercept(message: Message?) {
    }

    override fun getHeaders(context: Context): HashMap<String, String>? {
        return null
    }

    /**
     * Named companion, so Java calls it statically as NoOpResourceInterceptor.DebugHelper.
     */
    companion object DebugHelper {

        /**
         * Reports false when no application is set.
         */
        fun isDebuggable() =
            KlarnaMobileSDKCommon.application?.let { (it.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0 }
                ?: false

        /**
         * Always false, so isDebugMode is always false whatever the debuggable flag says.
         */
        fun isEnabled() = false

        fun isDebugMode() = isDebuggable() && isEnabled()
    }

}

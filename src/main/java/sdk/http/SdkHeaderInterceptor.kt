/*
 * Adds two identification headers to every outgoing OkHttp request. `intercept` takes the request
 * and merges the headers from `buildHeaders` into its existing ones. It then proceeds with the
 * rebuilt request. `buildHeaders` turns the name-to-values map from `buildHeaderMap` into OkHttp
 * `Headers`. That map holds a client-type string built from device, app, web view and SDK details,
 * plus the session id. Nothing is cached, so these values are read again on each request.
 */
package sdk.http

import app.integration.Integration
import app.serialization.MobileDeviceEnvironment
import app.serialization.BrowserType
import app.util.DeviceInfo
import app.util.StringUtils
import app.util.WebViewUtils
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

internal class SdkHeaderInterceptor(
    private val integration: Integration?,
    private val sessionId: String?
): Interceptor {
    /**
     * Uses `addUnsafeNonAscii` so that values with non-ASCII characters, such as a model name, are
     * kept instead of being rejected by the builder's check.
     */
    fun buildHeaders(): Headers {
        val headers = Headers.Builder()
        for ((name, values) in buildHeaderMap())
            for (value in values)
                headers.addUnsafeNonAscii(name, value)
        return headers.build()
    }
    /**
     * `addAll` appends and does not replace, so a header name already on the request ends up
     * twice, with the original value first.
     */
    fun mergeHeaders(original: Headers, additional: Headers) =
        original.newBuilder().addAll(additional).build()
    /**
     * Each segment's fields have "/" stripped and are then joined by "/", so the separator stays
     * unambiguous. The four segments are joined by spaces, giving
     * "device/android/<os>/<model>/<env> app/<label>/<package>/<version> browser/…
     * sdk/true/msdk/<integration>/<version>".
     */
    fun buildHeaderMap(): Map<String, List<String>> {
        val clientType = listOf(
            listOf(
                "device",
                "android",
                DeviceInfo.INSTANCE.osVersion,
                DeviceInfo.INSTANCE.model,
                if (DeviceInfo.INSTANCE.isEmulator) MobileDeviceEnvironment.EMULATOR.value else MobileDeviceEnvironment.PHYSICAL.value,
            ).map { StringUtils.removeChar(it,"/") }.joinToString("/"),
            listOf(
                "app",
                DeviceInfo.INSTANCE.appLabelAscii,
                DeviceInfo.INSTANCE.packageNameOrNa,
                DeviceInfo.INSTANCE.versionNameOrNa,
            ).map { StringUtils.removeChar(it,"/") }.joinToString("/"),
            listOf(
                "browser",
                BrowserType.WEB_VIEW.toString(),
                "android_web_view",
                WebViewUtils.INSTANCE.getVersionNameOrDefault(KlarnaMobileSDKCommon.application?.applicationContext),
            ).map { StringUtils.removeChar(it,"/") }.joinToString("/"),
            listOf(
                "sdk",
                "true",
                "msdk",
                integration?.name?.value,
                "2.7.1",
            ).map {
                // A missing integration, or a null result from removeChar, becomes "not-available"
                // so the field count stays fixed.
                when (it) {
                    null -> "not-available"
                    else -> StringUtils.removeChar(it,"/") ?: "not-available"
                }
            }
                .joinToString("/")
        ).joinToString(" ")
        // A null session id is sent as "not-available", so the header is always present.
        return mutableMapOf(
            "klarna-client-type" to listOf(clientType),
            "klarna-msdk-session-id" to listOf(sessionId ?: "not-available"),
        )
    }
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val newBuilder = original.newBuilder()
        val originalHeaders = original.headers()
        // Headers the request already carries are kept, and the two built headers are added after
        // them.
        newBuilder.headers(mergeHeaders(originalHeaders, buildHeaders()))
        // The request is produced through the instrumentation wrapper's build call rather than
        // `newBuilder.build()`.
        return chain.proceed(OkHttp3Instrumentation.build(newBuilder))
    }

    companion object
}

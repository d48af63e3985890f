/*
 * Serializable enum in which each constant travels as its snake_case serial name; value repeats
 * that string, so code can get it without a serializer.
 */
package app.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Which kind of SDK web view a page runs in. value is the serial name.
 */
@Serializable
@SerialName("com.selviren.mobile.sdk.core.natives.models.SDKWebViewType")
enum class SdkWebViewType(val value: String) {
    @SerialName("main")
    MAIN("main"),

    @SerialName("internal_browser")
    INTERNAL_BROWSER("internal_browser"),

    @SerialName("separate_fullscreen")
    SEPARATE_FULLSCREEN("separate_fullscreen")
}

/*
 * The serial names, not the constant names, go on the wire, so renaming a constant keeps the
 * format; the class's own serial name is fixed too.
 */
package app.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The kind of browser a page runs in (also read as the SDK's product type in headers). value is
 * the serial name.
 */
@Serializable
@SerialName("com.selviren.mobile.sdk.core.natives.models.BrowserType")
enum class BrowserType(val value: String) {
    @SerialName("browser")
    BROWSER("browser"),

    @SerialName("web_view")
    WEB_VIEW("web_view")
}

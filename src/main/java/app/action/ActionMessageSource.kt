/*
 * Serializable record of the web view role, which may be null, that an action message came from.
 */
package app.action

import klarna.webview.WebViewRole
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selviren.mobile.sdk.core.action.ActionMessageSource")
data class ActionMessageSource(val role: WebViewRole?)

/*
 * Captures a wrapper's state at the moment an event is built. create copies the target name, role,
 * page URL and disabled flag into fields that do not change afterwards.
 */
package app.webresource

import klarna.webview.WebViewWrapper

/**
 * A web view wrapper: its bus target name, role, page URL and whether it is disabled.
 */
data class WebViewWrapperPayload(
    val targetName: String?,
    val role: String?,
    val pageUrl: String?,
    val disabled: Boolean?,
) : Payload {
    override val identifier = "webViewWrapper"
    override fun toMap(): Map<String, String?> = mapOf(
        "targetName" to targetName,
        "role" to role,
        "pageUrl" to pageUrl,
        "disabled" to disabled?.toString(),
    )

    companion object {
        fun create(wrapper: WebViewWrapper?): WebViewWrapperPayload {
            // The role is reported by its enum name and disabled as "true" or "false". A null
            // wrapper gives all-null entries.
            return WebViewWrapperPayload(
                wrapper?.getTargetName(),
                wrapper?.role?.name,
                wrapper?.getPageUrl(),
                wrapper?.disabled,
            )
        }
    }
}

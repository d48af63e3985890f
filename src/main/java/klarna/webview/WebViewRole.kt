/*
 * Tags each web view with its role and the type it reports as. Both primary roles share the main
 * type, so only the fullscreen role maps to the separate-fullscreen type.
 */
package klarna.webview

import app.serialization.SdkWebViewType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The part a web view plays for the SDK. An owned primary web view is held strongly, an unowned
 * one (the merchant's) only weakly; a fullscreen web view is the SDK's own separate fullscreen.
 */
@Serializable
@SerialName("com.selviren.mobile.sdk.core.webview.WebViewRole")
enum class WebViewRole(val webViewType: SdkWebViewType) {
    PRIMARY_OWNED(SdkWebViewType.MAIN),
    PRIMARY_UNOWNED(SdkWebViewType.MAIN),
    FULLSCREEN(SdkWebViewType.SEPARATE_FULLSCREEN)
}

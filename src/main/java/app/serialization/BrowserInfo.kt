/*
 * Assembles a serializable snapshot of app, browser, device and SDK details. The create factory
 * reads the app and device parts from the DeviceInfo singleton and the web-view version from
 * WebViewUtils. It takes the SDK part from the caller's flag, web-view type, product set and
 * integration. It then bundles the four records into one BrowserInfo.
 */
package app.serialization

import android.content.Context
import app.integration.Integration
import app.util.DeviceInfo
import app.util.WebViewUtils
import com.selviren.mobile.sdk.api.KlarnaProduct
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selviren.mobile.sdk.core.natives.models.BrowserInfo")
    internal data class BrowserInfo(
        val appDetails: AppDetails,
        val browserDetails: BrowserDetails,
        val deviceDetails: DeviceDetails,
        val sdkDetails: SDKDetails
    ) {
        companion object {
            /**
             * context is passed only to the web-view version lookup; the app and device details
             * come from DeviceInfo, so a null context does not change them.
             */
            fun create(
                context: Context?,
                isSDKWebView: Boolean,
                sdkWebViewType: SdkWebViewType,
                products: Set<KlarnaProduct>?,
                integration: Integration?
            ): BrowserInfo {
                val appDetails = AppDetails(
                    name = DeviceInfo.INSTANCE.getAppLabelAscii(),
                    version = DeviceInfo.INSTANCE.getVersionNameOrNa(),
                    packageName = DeviceInfo.INSTANCE.getPackageNameOrNa()
                )

                // The browser name is left at its default, so only version and type are set here.
                val browserDetails = BrowserDetails(
                    version = WebViewUtils.INSTANCE.getVersionNameOrDefault(
                        context
                    ),
                    type = BrowserType.WEB_VIEW.value
                )

                // The emulator check picks the environment: on an emulator it is the EMULATOR
                // value, on any other device the PHYSICAL constant. os is always "android".
                val deviceDetails = DeviceDetails(
                    environment = if (DeviceInfo.INSTANCE.isEmulator()) {
                        MobileDeviceEnvironment.EMULATOR.value
                    } else {
                        MobileDeviceEnvironment.PHYSICAL.toString()
                    },
                    os = "android",
                    osVersion = DeviceInfo.INSTANCE.getOsVersion(),
                    model = DeviceInfo.INSTANCE.getModel()
                )

                // A null products set becomes an empty list, so enabledProducts is never null.
                val sdkDetails = SDKDetails(
                    version = "2.7.1",
                    isSDKWebView = isSDKWebView,
                    type = sdkWebViewType.toString(),
                    enabledProducts = products.orEmpty().map { it.toString() },
                    integration = integration
                )

                // Arguments follow the constructor order: app, browser, device, then SDK details.
                return BrowserInfo(
                    appDetails, browserDetails, deviceDetails, sdkDetails
                )
            }
        }
    }

package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import androidx.webkit.WebViewCompat;

import app.ui.WebViewExtensions;
import app.serialization.WebViewInfoBridge;

public final class WebViewUtils {
    public static final WebViewUtils INSTANCE = new WebViewUtils();

    /**
     * Returns "not-available" when the context or the package info is missing.
     */
    public final String getVersionNameOrDefault(Context context) {
        String packageVersionName = getPackageVersionName(context);
        return packageVersionName == null ? "not-available" : packageVersionName;
    }

    public final String getPackageVersionName(Context context) {
        if (context == null) {
            return null;
        }

        PackageInfo packageInfo = WebViewCompat.getCurrentWebViewPackage(context);

        if (packageInfo != null) {
            return packageInfo.versionName;
        }

        return null;
    }

    /**
     * Does nothing unless both arguments are non-null. The bridge becomes visible to page scripts
     * as __KlarnaInAppSDKInfoGetter and hands them info.
     */
    public final void addInfoGetter(WebView webView, String info) {
        if (info != null && webView != null) {
            webView.addJavascriptInterface(new WebViewInfoBridge(info), "__KlarnaInAppSDKInfoGetter");
        }
    }

    public final void evaluateInfoScript(WebView webView, String info) {
        if (info != null && webView != null) {
            // info is inserted as a raw JavaScript expression, so it must already be a valid
            // literal such as JSON.
            WebViewExtensions.evaluateJs(webView, "window.__KlarnaInAppSDKWebViewInfo=" + info + ";", null);
        }
    }
}

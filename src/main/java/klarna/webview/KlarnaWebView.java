/*
 * Configures a WebView for hosted web content: JavaScript, DOM storage and media autoplay without
 * a user gesture are on, and overscroll is off. The user agent gets SDK, app and version details
 * appended. The Integration passed in is only stored and handed back by getIntegration, and the
 * constructor does all setup, so a new instance is ready to load pages.
 */
package klarna.webview;

import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.integration.Integration;

import kotlin.jvm.internal.Intrinsics;

import app.util.DeviceInfo;

public class KlarnaWebView extends WebView {
   public final Integration integration;

   public KlarnaWebView(Context context, Integration integration) {
      super(context);
      Intrinsics.checkNotNullParameter(context, "context");
      this.integration = integration;
      WebSettings settings = this.getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setDomStorageEnabled(true);
      // No overscroll glow or bounce is drawn.
      this.setOverScrollMode(View.OVER_SCROLL_NEVER);
      settings.setMediaPlaybackRequiresUserGesture(false);
      // Normal cache rules apply.
      settings.setCacheMode(WebSettings.LOAD_DEFAULT);
      // This method is static, so it turns remote debugging off for every WebView in the process,
      // not only this one.
      setWebContentsDebuggingEnabled(false);

      try {
         String userAgent = WebSettings.getDefaultUserAgent(this.getContext());
         // The result is the default agent, a space, a fixed SDK token with a slash, then SDK
         // version, app label and version name separated by slashes.
         StringBuilder userAgentBuilder = new StringBuilder();
         userAgentBuilder.append(userAgent);
         userAgentBuilder.append(" KlarnaMobileSDK/");
         userAgentBuilder.append(DeviceInfo.INSTANCE.getSdkVersion());
         userAgentBuilder.append("/");
         userAgentBuilder.append(DeviceInfo.INSTANCE.getAppLabel());
         userAgentBuilder.append("/");
         userAgentBuilder.append(DeviceInfo.INSTANCE.getVersionNameOrNa());
         settings.setUserAgentString(userAgentBuilder.toString());
      } catch (Throwable ignored) {
         // the default user agent stays in place when it can't be extended
      }

      // Third-party cookie acceptance is set per WebView, so this applies to this instance only.
      CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
   }

   public final Integration getIntegration() {
      return this.integration;
   }
}

/*
 * Exposes a fixed info string to page JavaScript through the @JavascriptInterface getter.
 */
package app.serialization;

import android.webkit.JavascriptInterface;

public final class WebViewInfoBridge {
   public final String info;

   public WebViewInfoBridge(String info) {
      this.info = info;
   }

   @JavascriptInterface
   public final String getWebViewInfo() {
      return this.info;
   }
}

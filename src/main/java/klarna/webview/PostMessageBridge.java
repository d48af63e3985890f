/*
 * Entry point that page JavaScript calls to hand the SDK one message as a string.
 */
package klarna.webview;

import android.webkit.JavascriptInterface;

/**
 * The annotation makes postMessage callable from page JavaScript once the object is added as a
 * JavaScript interface.
 */
public interface PostMessageBridge {
   @JavascriptInterface
   void postMessage(String message);
}

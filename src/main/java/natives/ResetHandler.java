/*
 * Clears the back history of the web view held by the bridge's components. It always answers the
 * sender with whether a web view was there.
 */
package natives;

import android.webkit.WebView;

import app.messaging.MessageHandler;
import app.messaging.NativeBridge;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import messagequeue.Message;

/**
 * Resets the component's web view history at the page's request: "reset" gets "resetResponse"
 * {success}; false when the bridge has no web view.
 */
public final class ResetHandler implements MessageHandler {
    public static final String ACTION = "reset";
    public static final String RESPONSE_ACTION = "resetResponse";

    @Override
    public boolean canHandle(Message message) {
        return ACTION.equals(message.getAction());
    }

    @Override
    public void handle(Message message, NativeBridge nativeBridge) {
        // No components, or no web view, gives null, and the reply then reports failure.
        WebView webView = nativeBridge.components != null ? nativeBridge.components.getWebView() : null;
        if (webView != null) {
            webView.clearHistory();
        }
        // Reuses the request's messageId; success is "true" exactly when a web view was found and
        // cleared.
        nativeBridge.sendMessageToQueue(new Message(RESPONSE_ACTION, nativeBridge.getTargetName(), message.getSender(),
                message.getMessageId(), MapsKt.mapOf(TuplesKt.to("success", String.valueOf(webView != null))), null));
    }
}

/*
 * Converts a bus message into an action message. It copies the addressing fields and params
 * across, and reduces the source web view wrapper to just its role.
 */
package messagequeue;

import app.action.ActionMessage;
import app.action.ActionMessageSource;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import klarna.webview.WebViewWrapper;

public abstract class MessageMapper {
    public static final ActionMessage toActionMessage(Message message) {
        // A null message throws here, before any field is read.
        Intrinsics.checkNotNullParameter(message, "<this>");
        String action = message.getAction();
        String messageId = message.getMessageId();
        String receiver = message.getReceiver();
        String sender = message.getSender();
        Map params = message.getParams();
        WebViewWrapper source = message.getSource();
        // The source role is null when the message carries no source web view.
        return new ActionMessage(action, messageId, receiver, sender, params, new ActionMessageSource(source != null ? source.getRole() : null));
    }
}

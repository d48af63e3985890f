/*
 * Routes fullscreen-related bridge messages to a moving fullscreen controller fetched from the
 * NativeBridge on every call. canHandle claims four fullscreen actions, plus heightChanged when
 * enabled. handle either applies a height change directly or runs three gates in order: a message
 * queue controller must exist, the controller must accept the sender, and the controller must
 * accept the action. It answers false at the first failure. A message that passes goes to the hook
 * matching the controller's current state, and these hooks write the controller's creator field
 * before dispatching. sendResponse turns each request action into its response action and queues a
 * reply carrying the success flag.
 */
package app.natives;

import app.fullscreen.FullscreenState;
import log.Logger;
import app.messaging.MessageHandler;
import app.messaging.NativeBridge;
import messaging.MessageParams;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import messagequeue.Message;

/**
 * Declares no abstract methods; the state hooks and sendResponse stay overridable, so subclasses
 * can add the replies the default hooks omit.
 */
public abstract class BaseMovingFullscreenDelegate implements MessageHandler {

    /**
     * Fixed at construction; when false, heightChanged is neither claimed by canHandle nor
     * processed by handle.
     */
    public final boolean heightChangeEnabled;

    public BaseMovingFullscreenDelegate(boolean heightChangeEnabled) {
        this.heightChangeEnabled = heightChangeEnabled;
    }

    @Override
    public boolean canHandle(Message message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // Exact match on the action string; any other action, including the response actions that
        // sendResponse produces, returns false.
        switch (message.getAction()) {
            case "fullscreenReplaceOverlay": case "fullscreenRestoreWebView": case "fullscreenReplaceWebView": case "fullscreenMoveWebView":
                return true;
            case "heightChanged":
                return this.heightChangeEnabled;
            default:
                return false;
        }
    }

    @Override
    public void handle(Message message, NativeBridge nativeBridge) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(nativeBridge, "nativeBridge");
        // Height updates bypass the fullscreen state checks below
        if (this.heightChangeEnabled && Intrinsics.areEqual(message.getAction(), "heightChanged")) {
            Unit unit;
            // A missing height gives null; a present Number is narrowed to float, e.g. an integer
            // 320 becomes 320.0f.
            Number number = MessageParams.getHeight(message.getParams());
            if (number != null) {
                setHeight(nativeBridge, number.floatValue());
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
            // unit only records whether setHeight ran; either way heightChanged gets no reply, and
            // a missing value is only logged.
            if (unit == null) {
                Logger.debug(this, "MovingFullscreenDelegate: Failed to change height. Error: Missing height value");
                return;
            }
            return;
        }
        // Each failing gate logs, replies success=false and returns, so later gates and the state
        // hooks never see that message.
        boolean hasMessageQueue = hasMessageQueue(nativeBridge);
        if (!hasMessageQueue) {
            Logger.debug(this, "MovingFullscreenDelegate: Missing message queue controller for fullscreen.");
            sendResponse(false, message, nativeBridge);
            return;
        }
        // Checked before isValidMessage, so a message from the wrong sender is reported as such
        // even when its action is also invalid.
        boolean isFromCreator = isFromCreator(nativeBridge, message);
        if (!isFromCreator) {
            Logger.debug(this, "MovingFullscreenDelegate: Moving fullscreen message was sent from a different component than the creator.");
            sendResponse(false, message, nativeBridge);
            return;
        }
        boolean isValidMessage = isValidMessage(nativeBridge, message);
        if (!isValidMessage) {
            Logger.debug(this, "MovingFullscreenDelegate: Invalid moving fullscreen message with action " + message.getAction() + " was sent when fullscreen is in state " + getFullscreenState(nativeBridge) + ".");
            sendResponse(false, message, nativeBridge);
            return;
        }
        // A state other than these four falls to default, which neither dispatches nor replies.
        FullscreenState fullscreenState = getFullscreenState(nativeBridge);
        switch (fullscreenState) {
            case Gone:
                onGone(message, nativeBridge);
                return;
            case ReplacedWebView:
                onReplacedWebView(message, nativeBridge);
                return;
            case PresentingFullscreen:
                onPresentingFullscreen(message, nativeBridge);
                return;
            case ReplacedOverlay:
                onReplacedOverlay(message, nativeBridge);
                return;
            default:
                return;
        }
    }

    /**
     * Validity is judged by the moving fullscreen controller, which owns the fullscreen state.
     * This class keeps no state of its own.
     */
    public final boolean isValidMessage(NativeBridge nativeBridge, Message message) {
        Intrinsics.checkNotNullParameter(nativeBridge, "nativeBridge");
        Intrinsics.checkNotNullParameter(message, "message");
        return nativeBridge.getMovingFullscreenController().isAllowedAction(message);
    }

    public final FullscreenState getFullscreenState(NativeBridge nativeBridge) {
        Intrinsics.checkNotNullParameter(nativeBridge, "nativeBridge");
        // Reads the controller's state field on every call and keeps no copy, so handle sees the
        // value current at each read.
        return nativeBridge.getMovingFullscreenController().state;
    }

    public final boolean isFromCreator(NativeBridge nativeBridge, Message message) {
        Intrinsics.checkNotNullParameter(nativeBridge, "nativeBridge");
        Intrinsics.checkNotNullParameter(message, "message");
        return nativeBridge.getMovingFullscreenController().isSourceCorrect(message.getSender());
    }

    public final boolean hasMessageQueue(NativeBridge nativeBridge) {
        Intrinsics.checkNotNullParameter(nativeBridge, "nativeBridge");
        // Fails the first gate in handle when get() on the queue controller holder yields null.
        return nativeBridge.getMessageQueueController().get() != null;
    }

    public final void sendToController(NativeBridge nativeBridge, Message message) {
        Intrinsics.checkNotNullParameter(nativeBridge, "nativeBridge");
        // Last step of every default hook, so any creator change made just before is already in
        // place when the controller receives the message.
        nativeBridge.getMovingFullscreenController().dispatch(message);
    }

    /**
     * The default hooks only forward the message to the moving fullscreen controller and send no
     * response. Subclasses are expected to answer the caller.
     */
    public void onReplacedWebView(Message message, NativeBridge nativeBridge) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(nativeBridge, "nativeBridge");
        sendToController(nativeBridge, message);
    }

    public final void setHeight(NativeBridge nativeBridge, float height) {
        Intrinsics.checkNotNullParameter(nativeBridge, "nativeBridge");
        // Only the heightChanged path in handle calls this, so height changes skip the sender and
        // action gates.
        nativeBridge.getMovingFullscreenController().changeHeight(height);
    }

    public void onPresentingFullscreen(Message message, NativeBridge nativeBridge) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(nativeBridge, "nativeBridge");
        sendToController(nativeBridge, message);
    }

    /**
     * In the Gone state, the sender is stored as the moving fullscreen controller's creator before
     * dispatch. This happens before the message reaches that controller.
     */
    public void onGone(Message message, NativeBridge nativeBridge) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(nativeBridge, "nativeBridge");
        setCreator(nativeBridge, message.getSender());
        sendToController(nativeBridge, message);
    }

    public void sendResponse(boolean success, Message message, NativeBridge nativeBridge) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(nativeBridge, "nativeBridge");
        // Each fullscreen request action is answered with its matching response action
        String responseAction;
        switch (message.getAction()) {
            case "fullscreenRestoreWebView":
                responseAction = "fullscreenRestoreWebViewResponse";
                break;
            case "fullscreenMoveWebView":
                responseAction = "fullscreenMoveWebViewResponse";
                break;
            case "fullscreenReplaceWebView":
                responseAction = "fullscreenReplaceWebViewResponse";
                break;
            case "fullscreenReplaceOverlay":
                responseAction = "fullscreenReplaceOverlayResponse";
                break;
            // Any other action, e.g. heightChanged, leaves responseAction null, and nothing is
            // queued.
            default:
                responseAction = null;
                break;
        }
        if (responseAction != null) {
            // The reply goes back to the original sender under the same message id and comes from
            // the bridge's target name; success travels as the string "true" or "false".
            nativeBridge.sendMessageToQueue(
                new Message(responseAction, nativeBridge.getTargetName(),
                    message.getSender(), message.getMessageId(), MapsKt.mapOf(
                    TuplesKt.to("success",
                    String.valueOf(success))
                    ), null)
            );
        }
    }

    public void onReplacedOverlay(Message message, NativeBridge nativeBridge) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(nativeBridge, "nativeBridge");
        // Entering through ReplacedOverlay clears the creator to null, the reverse of onGone,
        // which records the sender.
        setCreator(nativeBridge, null);
        sendToController(nativeBridge, message);
    }

    public final void setCreator(NativeBridge nativeBridge, String creator) {
        Intrinsics.checkNotNullParameter(nativeBridge, "nativeBridge");
        // Writes the controller's creator field directly; null is accepted.
        nativeBridge.getMovingFullscreenController().creator = creator;
    }
}

/*
 * Defines what every bridge offers: deciding whether it takes an action, handling it with a
 * receiver for replies, marking a message consumed, and sending analytics. MessageBridgeHelper
 * holds the shared logic that implementations delegate to. Its send passes builders to the
 * bridge's EventListener, and the report methods wrap an ActionMessage as an analytics payload.
 * respond builds a reply, delivers it, and only then consumes the original.
 */
package app.action;

import java.util.Map;

import analytics.EventListener;
import analytics.AnalyticsEventType;

import analytics.AnalyticsEvent;

import log.Logger;

import logging.LogMapper;

import payload.ActionMessagePayload;

/**
 * All the bridge implement this interface to perform cross platform environment
 * communication.
 */
public interface MessageBridge {
    EventListener getAnalyticsLogger();

    boolean canHandle(String action);

    void consume(ActionMessage actionMessage);

    void handleAction(ActionMessage actionMessage, ActionReceiver actionReceiver);

    /**
     * Implementations can hand this to MessageBridgeHelper.send, which drops the event when no
     * logger is set.
     */
    void send(AnalyticsEvent.Builder builder);

    abstract class MessageBridgeHelper {

        /**
         * If the controller is null, the event is dropped without any error.
         */
        public static void send(MessageBridge messageBridge, AnalyticsEvent.Builder builder) {
            EventListener controller = messageBridge.getAnalyticsLogger();
            if (controller != null) {
                controller.onEvent(builder);
            }
        }

        /**
         * Writes the error to the local log first, then sends an actionMessageInvalid event
         * carrying the whole message.
         */
        public static void reportInvalid(MessageBridge messageBridge, String error, ActionMessage actionMessage) {
            // The local log entry is written even when the bridge has no analytics logger and the
            // event below is dropped.
            Logger.error(messageBridge, error);
            messageBridge.send(
                    LogMapper
                            .fromMessage("actionMessageInvalid", error)
                            .addPayload(ActionMessagePayload.Companion.create(actionMessage)));
        }

        /**
         * Sends the fixed ACTION_MESSAGE_HANDLED type, a Debug-level event, with the whole message
         * as its payload.
         */
        public static void reportHandled(MessageBridge messageBridge, ActionMessage actionMessage) {
            messageBridge.send(
                    LogMapper
                            .toLogEntry(AnalyticsEventType.ACTION_MESSAGE_HANDLED)
                            .addPayload(ActionMessagePayload.Companion.create(actionMessage)));
        }

        /**
         * Same as reportHandled, but uses ACTION_MESSAGE_RESPONDED.
         */
        public static void reportResponded(MessageBridge messageBridge, ActionMessage actionMessage) {
            messageBridge.send(
                    LogMapper
                            .toLogEntry(AnalyticsEventType.ACTION_MESSAGE_RESPONDED)
                            .addPayload(ActionMessagePayload.Companion.create(actionMessage)));
        }

        /**
         * The reply keeps the original messageId and source, goes back to the original sender, and
         * has Native as its sender. The reply is handed to the receiver first, and only then is
         * the original consumed.
         */
        public static void respond(
                MessageBridge messageBridge,
                ActionMessage message,
                String responseAction,
                Map params,
                ActionReceiver sender) {
            String messageId = message.getMessageId();
            // The original sender becomes the reply's receiver. For example, message {id 7, sender
            // S} yields a reply {action responseAction, id 7, receiver S, sender Native}, with the
            // original source.
            String receiver = message.getSender();
            ActionMessageSource source = message.getSource();
            ActionMessage responseMessage = new ActionMessage(
                    responseAction,
                    messageId,
                    receiver,
                    "Native",
                    params,
                    source);
            sender.handle(responseMessage);
            // Runs only after handle returns, so if handle throws, the original message stays
            // unconsumed.
            messageBridge.consume(message);
        }
    }

}

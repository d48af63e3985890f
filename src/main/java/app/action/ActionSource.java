/*
 * Lets any action source report a missing controller: the helper reads the source's analytics
 * logger and sends it a tagged entry carrying the action name.
 */
package app.action;

import analytics.EventListener;

import logging.LogMapper;

import payload.ActionNamePayload;

public interface ActionSource {
    EventListener getAnalyticsLogger();

    abstract class ActionSourceHelper {

        public static void reportMissingController(ActionSource actionSource, String errorMessage, String actionName) {
            EventListener controller = actionSource.getAnalyticsLogger();
            // With no logger, the report is silently dropped.
            if (controller != null) {
                controller.onEvent(
                        LogMapper
                                .fromMessage("actionHandlerMissingController", errorMessage)
                                .addPayload(new ActionNamePayload(actionName)));
            }
        }
    }
}

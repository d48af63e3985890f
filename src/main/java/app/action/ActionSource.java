package app.action;

import analytics.AnalyticsLoggerDelegate;

import logging.LogMapper;

import payload.ActionNamePayload;

public interface ActionSource {
    AnalyticsLoggerDelegate getController();

    abstract class ActionSourceHelper {

        /**
         * Logs an actionHandlerMissingController event tagged with the action name through the
         * source's own controller. Does nothing when that controller is null.
         */
        public static void reportMissingController(ActionSource actionSource, String errorMessage, String actionName) {
            AnalyticsLoggerDelegate controller = actionSource.getController();
            if (controller != null) {
                controller.onEvent(
                        LogMapper
                                .fromMessage("actionHandlerMissingController", errorMessage)
                                .addPayload(new ActionNamePayload(actionName)));
            }
        }
    }
}

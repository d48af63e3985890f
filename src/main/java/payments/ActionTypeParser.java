/*
 * Reads the "actionType" entry of message parameters and maps it to an ActionType, giving null
 * when the entry is absent.
 */
package payments;

import java.util.Map;

public abstract class ActionTypeParser {

    public static final ActionType parseActionType(Map<String, String> params) {
        String actionType = params.get("actionType");
        if (actionType != null) {
            return ActionType.Companion.fromValue(actionType);
        }
        return null;
    }
}

package payments;

import java.util.Map;

public abstract class ActionTypeParser {

    /**
     * Returns null when the params have no actionType key.
     */
    public static final ActionType parseActionType(Map<String, String> map) {
        String str = map.get("actionType");
        if (str != null) {
            return ActionType.Companion.fromValue(str);
        }
        return null;
    }
}

package messaging;

import java.util.Map;

/**
 * Reads the named fields of a message's params; a missing field gives null.
 */
public final class MessageParams {
    private MessageParams() {
    }

    public static String getKey(Map params) {
        return getString(params, "key");
    }

    public static String getValue(Map params) {
        return getString(params, "value");
    }

    /**
     * Null when the height is missing or not a number.
     */
    public static Float getHeight(Map params) {
        String height = getString(params, "height");
        if (height == null) {
            return null;
        }
        try {
            return Float.valueOf(height.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String getString(Map params, String name) {
        if (params == null) {
            return null;
        }
        Object value = params.get(name);
        return value != null ? value.toString() : null;
    }
}

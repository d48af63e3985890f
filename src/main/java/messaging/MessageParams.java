/*
 * Reads typed values out of a message's params map by fixed key: strings through toString, the
 * height as a float, and two flags as booleans. A null map or a missing key gives null rather than
 * an error, so callers must handle every field being absent.
 */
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
            // Trimmed first, so " 120.5 " gives 120.5, while "auto" throws and gives null.
            return Float.valueOf(height.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String getUrl(Map params) {
        return getString(params, "url");
    }

    public static String getPlacement(Map params) {
        return getString(params, "placement");
    }

    public static String getBackgroundColor(Map params) {
        return getString(params, "backgroundColor");
    }

    public static Boolean getOverlayEnabled(Map params) {
        return getBoolean(params, "overlayEnabled");
    }

    public static Boolean getDismissible(Map params) {
        return getBoolean(params, "dismissible");
    }

    /**
     * "true" or "false" (any case); anything else gives null.
     */
    private static Boolean getBoolean(Map params, String name) {
        String value = getString(params, name);
        // equalsIgnoreCase is false for null, so a missing flag falls through both tests to null.
        if ("true".equalsIgnoreCase(value)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(value)) {
            return Boolean.FALSE;
        }
        return null;
    }

    private static String getString(Map params, String name) {
        if (params == null) {
            return null;
        }
        Object value = params.get(name);
        // Non-string values are turned into text, so a number 3 gives "3".
        return value != null ? value.toString() : null;
    }
}

/*
 * Static readers for the browser actions' url, hideOnUrls and launchOption parameters. A null map
 * or a missing key gives null, except for launchOption, which then gives false.
 */
package params;

import java.util.Map;

/**
 * Reads the browser actions' parameters from a message's params map.
 */
public final class ParamsExtensions {

    private ParamsExtensions() {
    }

    private static String getString(Map params, String key) {
        if (params == null) {
            return null;
        }
        Object value = params.get(key);
        // Any value is read through toString.
        return value != null ? value.toString() : null;
    }

    /**
     * The "url" parameter, or null.
     */
    public static String getUrl(Map params) {
        return getString(params, "url");
    }

    /**
     * The "hideOnUrls" parameter (a JSON array of URLs, as the page sends it), or null.
     */
    public static String getHideOnUrls(Map params) {
        return getString(params, "hideOnUrls");
    }

    /**
     * The "launchOption" parameter: true only for "true" (any case).
     */
    public static boolean getLaunchOption(Map params) {
        // parseBoolean treats null and any text other than "true" as false; for example, "yes"
        // gives false.
        return Boolean.parseBoolean(getString(params, "launchOption"));
    }
}

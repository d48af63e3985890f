/*
 * Constant flag data: isFlagEnabled always returns false, and both name getters return the same
 * class name string. getCurrentTimeMillis returns wall-clock milliseconds since the Unix epoch.
 */
package consent;

public abstract class PredefinedUiFlagBridge {
    public static final boolean flagEnabled = false;
    public static final String flagClassName = "com.usercentrics.sdk.bridge.UCPredefinedUIFlag";
    public static final String flagBridgeName = "com.usercentrics.sdk.bridge.UCPredefinedUIFlag";

    public static final long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static final boolean isFlagEnabled() {
        return flagEnabled;
    }

    public static final String getFlagName() {
        return flagClassName;
    }

    public static final String getFlagBridgeName() {
        return flagBridgeName;
    }
}

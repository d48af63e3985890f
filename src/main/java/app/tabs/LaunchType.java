/*
 * A two-way choice with no data; callers branch on the constant.
 */
package app.tabs;

/**
 * How a custom tab is launched: with a prebuilt intent, or through a custom-tabs service session.
 */
public enum LaunchType {
    DIRECT_INTENT,
    SERVICE_CONNECTION
}

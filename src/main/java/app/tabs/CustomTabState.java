/*
 * Listed in lifecycle order; the enum itself enforces no transitions.
 */
package app.tabs;

/**
 * State of a custom tab, from its preparation to the end of its service connection.
 */
public enum CustomTabState {
    PREPARED,
    WARMED_UP,
    LAUNCHED,
    SHOWN,
    HIDDEN,
    MINIMIZED,
    DISCONNECTED
}

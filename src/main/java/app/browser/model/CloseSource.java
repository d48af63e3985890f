/*
 * Callers tell the two close paths apart by this value alone.
 */
package app.browser.model;

/**
 * What closed the internal browser: its source (the user, the component or the opener), or a
 * hide-on URL.
 */
public enum CloseSource {
    SOURCE,
    HIDE_ON_URL
}

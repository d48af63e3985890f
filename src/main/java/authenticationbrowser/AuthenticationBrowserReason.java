/*
 * Each reason carries the text that goes into the message, and getValue returns it, so the message
 * holds that lower-camel text and not the constant's name.
 */
package authenticationbrowser;

/**
 * The reason sent with a "showBelmeVoResponse".
 */
public enum AuthenticationBrowserReason {
    REDIRECTED("redirected"),
    FAILED("failed"),
    ALREADY_IN_PROGRESS("alreadyInProgress"),
    USER_CANCELED("userCanceled");

    private final String value;

    AuthenticationBrowserReason(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}

package belmevo;

/**
 * The reason sent with a "showBelmeVoResponse".
 */
public enum BelmeVoReason {
    REDIRECTED("redirected"),
    FAILED("failed"),
    ALREADY_IN_PROGRESS("alreadyInProgress"),
    USER_CANCELED("userCanceled");

    private final String value;

    BelmeVoReason(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}

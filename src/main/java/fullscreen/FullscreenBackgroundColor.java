/*
 * getDialogTheme compares the param with these values exactly; only Transparent gets its own
 * style.
 */
package fullscreen;

/**
 * The separate fullscreen's background; value is the "backgroundColor" param's value.
 */
public enum FullscreenBackgroundColor {
    Transparent("transparent"),
    Darken("darken");

    public final String value;

    FullscreenBackgroundColor(String value) {
        this.value = value;
    }
}

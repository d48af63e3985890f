/*
 * Placement strings are compared exactly; a null or unknown one gets no alignment, like Full.
 */
package fullscreen;

/**
 * Where the separate fullscreen's WebView sits; value is the "placement" param's value.
 */
public enum FullscreenPosition {
    Full("full"),
    Top("top"),
    Bottom("bottom");

    public final String value;

    FullscreenPosition(String value) {
        this.value = value;
    }
}

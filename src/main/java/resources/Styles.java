/*
 * Copies one style id from the SDK's generated R class into a named constant.
 */
package resources;

import com.selviren.mobile.sdk.R;

/**
 * Themes of the SDK's dialogs.
 */
public final class Styles {
    public static final int dialogTheme = R.style.internalBrowserTheme;

    private Styles() {
    }
}
